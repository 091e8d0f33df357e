/*
 * Image-style theme bubble that supplies its own layout and statistics names. During custom
 * binding it sets TYPE_ALL rounding with the px_16 dimension when the layout's main image is a
 * CommonRoundImageView. It then loads imageUrl only when that URL is non-empty.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup;

import android.content.Context;
import android.text.TextUtils;

import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.PopupResult;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.view.CommonRoundImageView;

/**
 * @Description: 主题弹窗，图片形式
 */
public class BusSecondTabPopupTheme extends BusSecondTabPopupImpl {

    public BusSecondTabPopupTheme(Context context) {
        super(context);
    }

    @Override
    protected String getStatPage() {
        return "每日财运_主题气泡框";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_bus_secondtab_popup_theme;
    }

    @Override
    protected void initCustomView() {

    }

    @Override
    protected String getShowFunction() {
        // topicSuffix is filled in bindData, which runs before showInActivity reads this value for
        // the show event.
        return "展示气泡框" + topicSuffix;
    }

    @Override
    protected void bindCustomData(PopupResult popupResult) {

        // 设置不同圆角形状
        if (mainImage instanceof CommonRoundImageView) {
            ((CommonRoundImageView) mainImage).setRoundCircle(context.getResources().getDimensionPixelSize(R.dimen.px_16), context.getResources().getDimensionPixelSize(R.dimen.px_16), CommonRoundImageView.Type.TYPE_ALL);
        }

        // A null or empty image URL leaves the main image as the layout defines it.
        if (!TextUtils.isEmpty(popupResult.imageUrl)) {
            ImageLoadManager.loadImage(context, popupResult.imageUrl, mainImage);
        }
    }
}
