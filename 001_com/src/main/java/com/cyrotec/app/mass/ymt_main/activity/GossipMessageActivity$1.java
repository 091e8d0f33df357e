/*
 * Handles clicks on a view of GossipMessageActivity. Each click is first passed to click tracking
 * and instrumentation, and only a quick double click does real work: it records a stat event under
 * gossip_list and has the activity scroll to the top and refresh its list.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class GossipMessageActivity$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final GossipMessageActivity activity;

    GossipMessageActivity$1(GossipMessageActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        // When the patch proxy reports a supported patch for this method, the whole body is
        // skipped, including the paired enter and exit instrumentation calls.
        if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 12713, new Class[]{View.class}, Void.TYPE).isSupported) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/activity/GossipMessageActivity$1");
            // A single click only gets tracked and logged here; the stat event and the scroll and
            // refresh run only when this helper returns true for the 500 argument.
            if (OnSingleClickListenerUtil.isQuickDoubleClick(500)) {
                StatServiceUtil.trackEvent("gossip_list", "function", "双击置顶");
                this.activity.scrollToTopAndRefresh();
            }

            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
