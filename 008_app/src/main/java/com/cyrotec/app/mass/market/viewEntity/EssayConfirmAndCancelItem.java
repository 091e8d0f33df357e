/*
 * Essay item with a cancel button and a confirm button that post event_reedit and event_submit on
 * RxEvents. Both clicks first pass through the logging listeners in the
 * EssayConfirmAndCancelItem$$Lambda classes.
 */
package com.cyrotec.app.mass.market.viewEntity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cyrotec.app.mass.market.R;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;
import com.cyrotec.app.rxbus.RxEvents;

/**
 * 确认+ 取消
 */
public class EssayConfirmAndCancelItem extends StructuredEssayItem {

    public EssayConfirmAndCancelItem() {
        this.index = Integer.MAX_VALUE;
    }

    @Override
    public View onCreateView(Context mContext) {
        View view = View.inflate(mContext, R.layout.view_confirm_and_camcel_item, null);
        // Inflated with a null parent, so the layout's own size attributes are not applied; the
        // width is set to the screen width here instead.
        view.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtil.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void onConfigView(View view) {
        // Shared listeners, so no per-item state is captured.
        ViewHolderUtil.get(view, R.id.bt_cancel).setOnClickListener(EssayConfirmAndCancelItem$$Lambda$1.create());
        ViewHolderUtil.get(view, R.id.bt_confirm).setOnClickListener(EssayConfirmAndCancelItem$$Lambda$2.create());
    }

    static void reeditClick(View view) {
        RxEvents.getInstance().post("event_reedit", "");
    }

    static void submitClick(View view) {
        RxEvents.getInstance().post("event_submit", "");
    }
}
