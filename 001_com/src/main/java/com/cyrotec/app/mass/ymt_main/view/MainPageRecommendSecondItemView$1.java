/*
 * Handles a tap on a recommended list item by recording an analytics event and then opening the
 * item's target URL. The constructor captures the owning view, the item's position, a source
 * suffix and the data entity. onClick reads these together with the app-wide current tab id. Any
 * exception from tracking or navigation is logged and swallowed, so a bad entity does not crash
 * the click.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.ymt_main.YmtMainApp;
import com.cyrotec.app.plugin.common.entity.MainPageListDataEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class MainPageRecommendSecondItemView$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MainPageRecommendSecondItemView owner;
    final int position;
    final String source;
    final MainPageListDataEntity entity;

    MainPageRecommendSecondItemView$1(MainPageRecommendSecondItemView itemView, int position, String source, MainPageListDataEntity entity) {
        this.owner = itemView;
        this.position = position;
        this.source = source;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // If the patch proxy reports the call as supported, the original body is skipped; this
        // return comes before the instrumentation enter call, so no exit call follows it.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 16115, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/MainPageRecommendSecondItemView$1");
        try {
            // Position 2 is reported under "buyer_main_page" and every other position under
            // "seller_home", with the same pairs; for example tab id 3 and source "_rec" give
            // "channel_3_rec".
            if (this.position == 2) {
                StatServiceUtil.trackEventWithPairs("buyer_main_page", "source", "channel_" + YmtMainApp.currentTabId + this.source, "related_id", "" + this.entity.id, "source", this.entity.target_url);
            } else {
                StatServiceUtil.trackEventWithPairs("seller_home", "source", "channel_" + YmtMainApp.currentTabId + this.source, "related_id", "" + this.entity.id, "source", this.entity.target_url);
            }
            // Navigation runs only after tracking, so an exception thrown while tracking also
            // skips the jump.
            PluginWorkHelper.jump(this.entity.target_url);
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageRecommendSecondItemView$1");
            e.printStackTrace();
        }

        // Placed after the try/catch, so the exit event fires whether the jump succeeded or
        // failed.
        NBSActionInstrumentation.onClickEventExit();
    }
}
