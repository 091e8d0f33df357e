/*
 * Handles a tap on one sub-function item. It hides the item's red number badge and red dot and
 * sends a tracking event carrying the entry's title. When the entry has a target URL, it jumps
 * there. It stores the tap time in preferences under the given key. Clearing of the unread count
 * is scheduled just before the jump and runs a second later.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.entity.MainPageListDataEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.RxPrefrences;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class MainPageDiamondAreaView$MainPageSubFunctionItemView$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    final MainPageDiamondAreaView.MainPageSubFunctionItemView itemView;
    final MainPageListDataEntity entity;
    /**
     * Preference key under which the time of each tap is written.
     */
    final String statKey;

    MainPageDiamondAreaView$MainPageSubFunctionItemView$1(MainPageDiamondAreaView.MainPageSubFunctionItemView mainPageSubFunctionItemView, MainPageListDataEntity mainPageListDataEntity, String str) {
        this.itemView = mainPageSubFunctionItemView;
        this.entity = mainPageListDataEntity;
        this.statKey = str;
    }

    @Override
    public void onClick(View view) {
        // Tracking runs before the PatchProxy check, so the click is recorded even when a patch
        // takes over the method.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 15907, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        // Pairs with onClickEventExit at the end. The early return above happens before this call,
        // so that path needs no exit.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/view/MainPageDiamondAreaView$MainPageSubFunctionItemView$1");
        // The badge is emptied and hidden before any navigation, so it is gone even when no URL is
        // set or the jump fails.
        itemView.redNumView.setText("");
        itemView.redNumView.setVisibility(View.GONE);
        StatServiceUtil.trackEventWithValidation("main_page_channel_section", "function", this.entity.title);
        String url = this.entity.target_url;
        // Entries without a target URL get no jump and no unread clearing, but they still lose
        // their badges and get a timestamp.
        if (!TextUtils.isEmpty(url)) {
            try {
                // Queued before the jump, so the clearing still runs a second later even if jump
                // throws.
                itemView.unreadView.postDelayed(new MainPageDiamondAreaView$MainPageSubFunctionItemView$1$1(this), 1000L);
                PluginWorkHelper.jump(url);
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageDiamondAreaView$MainPageSubFunctionItemView$1");
                e.printStackTrace();
            }
        }
        itemView.redDot.setVisibility(View.GONE);
        // The item view shares the diamond area's context
        RxPrefrences.create(itemView.getContext()).put(statKey, System.currentTimeMillis());
        NBSActionInstrumentation.onClickEventExit();
    }
}
