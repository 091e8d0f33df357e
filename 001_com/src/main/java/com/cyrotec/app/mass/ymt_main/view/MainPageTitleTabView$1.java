/*
 * Handles a click on one title tab and moves the single-selection highlight to that tab. The
 * owner's selectedIndicator and selectedText fields hold the current selection. A click on an
 * unselected tab logs a stat event, resets the old tab's look and shows this tab's look, then
 * stores it as the new selection. Last, it posts the tab's entity under "new_main_change_list".
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.entity.MainPageListTitleEntity;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class MainPageTitleTabView$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MainPageTitleTabView owner;
    final MainPageListTitleEntity titleEntity;
    final ImageView icon;
    final TextView titleView;

    MainPageTitleTabView$1(MainPageTitleTabView mainPageTitleTabView, ImageView imageView, MainPageListTitleEntity titleItem, TextView textView) {

        this.owner = mainPageTitleTabView;
        this.icon = imageView;
        this.titleEntity = titleItem;
        this.titleView = textView;
    }

    @Override
    public void onClick(View v) {
        // Tracking runs before the patch check, so clicks are tracked even when a patch handles
        // them.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 16289, new Class[]{View.class}, Void.TYPE).isSupported) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/MainPageTitleTabView$1");
            // Tabs are compared by reference, so a second click on the selected tab posts no
            // event.
            if (owner.selectedIndicator != icon) {
                //统计相关
                StatServiceUtil.trackEventWithValidation("buyer_main_page", "function", this.titleEntity.text);
                // Both fields are null before the first selection.
                if (null != owner.selectedIndicator) {
                    owner.selectedIndicator.setVisibility(View.GONE);
                }
                if (owner.selectedText != null) {
                    // Puts the old tab's text back to opaque dark grey.
                    owner.selectedText.setTextColor(0xFF333333);
                }
                titleView.setTextColor(0xFF00AC8B);
                icon.setVisibility(View.VISIBLE);
                owner.selectedIndicator = icon;
                owner.selectedText = titleView;
                RxEvents.getInstance().post("new_main_change_list", this.titleEntity);
            }
            // Pairs with onClickEventEnter and runs only on the path that called it.
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
