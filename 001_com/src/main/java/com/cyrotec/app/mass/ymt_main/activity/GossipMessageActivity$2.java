/*
 * Handles taps on the feedback button of GossipMessageActivity by recording a stat event under the
 * gossip_list page and then opening a fixed in-app page route through PluginWorkHelper.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class GossipMessageActivity$2 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final GossipMessageActivity activity;

    GossipMessageActivity$2(GossipMessageActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        // Unless an installed patch takes over this method, the body runs between
        // onClickEventEnter and onClickEventExit, so the two calls are skipped together or run
        // together.
        if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 12714, new Class[]{View.class}, Void.TYPE).isSupported) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/activity/GossipMessageActivity$2");
            StatServiceUtil.trackEvent("gossip_list", "function", "反馈按钮点击");
            // The route is a constant, so the target page never depends on the activity's state or
            // on the clicked view.
            PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/capacitor?url=https://cms-ng.example?code=Piw9BuTe");
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
