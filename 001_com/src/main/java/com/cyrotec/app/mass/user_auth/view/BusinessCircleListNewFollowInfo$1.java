/*
 * Reacts to a tap on the new-follower notice by recording a click_follow_info event and opening
 * the follow-me list through PluginWorkHelper. The view is used only for tracking.
 */
package com.cyrotec.app.mass.user_auth.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class BusinessCircleListNewFollowInfo$1 implements android.view.View.OnClickListener {

    final BusinessCircleListNewFollowInfo owner;


    public static ChangeQuickRedirect changeQuickRedirect;

    BusinessCircleListNewFollowInfo$1(final BusinessCircleListNewFollowInfo owner) {
        super();
        this.owner = owner;

    }

    @Override
    public void onClick(android.view.View view) {
        com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper.trackViewOnClick(view);
        // Returns early when a Robust patch handles the call, before the instrumentation enter, so
        // no exit call is left unpaired.
        if (PatchProxy.proxy(new Object[]{
                view
        }, this, changeQuickRedirect, false, 10685, new Class[]{
                android.view.View.class
        }, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/user_auth/view/BusinessCircleListNewFollowInfo$1");
        // The event carries empty strings for its two extra fields, so it records only that the
        // click happened.
        StatServiceUtil.trackEvent("click_follow_info", "", "");
        PluginWorkHelper.goFollowMeList();
        NBSActionInstrumentation.onClickEventExit();
    }
}
