/*
 * Handles taps on the publish button of GossipMessageActivity. It clears the activity's
 * shouldRefreshOnResume flag, records a stat event and jumps to the buy_url of the gossip response
 * that was captured when this listener was built.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.ymt_main.api.MainPageApi;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class GossipMessageActivity$4 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final GossipMessageActivity activity;
    /**
     * The same captured response is read on every click. It and its data must be non-null when the
     * button is tapped, or the jump line throws.
     */
    final MainPageApi.GossipMessageResponse response;

    GossipMessageActivity$4(GossipMessageActivity activity, MainPageApi.GossipMessageResponse response) {
        this.activity = activity;
        this.response = response;
    }

    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 12717, new Class[]{View.class}, Void.TYPE).isSupported) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/activity/GossipMessageActivity$4");
            // Cleared before the jump, so the activity reads false for this flag when it resumes
            // after the user comes back from the opened page.
            this.activity.shouldRefreshOnResume = false;
            StatServiceUtil.trackEvent("gossip_list", "function", "发布按钮点击");
            PluginWorkHelper.jump(this.response.data.buy_url);
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
