/*
 * Red-packet bubble that provides its own layout and statistics page name and adds the topic
 * suffix to its show function. It loads imageUrl into the main image only when that URL is
 * non-empty.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup;

import android.content.Context;
import android.text.TextUtils;

import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.PopupResult;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;

/**
 * @Description: 红包气泡弹窗
 */
public class BusSecondTabRedPackagePopup extends BusSecondTabPopupImpl {
    public BusSecondTabRedPackagePopup(Context context) {
        super(context);
    }

    @Override
    protected String getStatPage() {
        return "每日财运_红包气泡框";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_bus_secondtab_popup_red_package;
    }

    /**
     * Needs no views beyond those the base class looks up.
     */
    @Override
    protected void initCustomView() {
    }

    @Override
    protected String getShowFunction() {
        return "展示气泡框" + topicSuffix;
    }

    @Override
    protected void bindCustomData(PopupResult popupResult) {
        if (!TextUtils.isEmpty(popupResult.imageUrl)) {
            ImageLoadManager.loadImage(context, popupResult.imageUrl, mainImage);
        }
    }
}
