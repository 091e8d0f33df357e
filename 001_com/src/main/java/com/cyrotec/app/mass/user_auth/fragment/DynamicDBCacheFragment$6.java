/*
 * Click handler for the follow-info header: it records a click_follow_info event and opens the
 * follow list through PluginWorkHelper.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class DynamicDBCacheFragment$6 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final DynamicDBCacheFragment fragment;

    DynamicDBCacheFragment$6(DynamicDBCacheFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Counted before the patch check, so even a click taken over by PatchProxy is tracked.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9807, new Class[]{View.class}, void.class).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/user_auth/fragment/DynamicDBCacheFragment$6");
        // Both extra statistics fields are sent as empty strings.
        StatServiceUtil.trackEvent("click_follow_info", "", "");
        PluginWorkHelper.goFollowMeList();
        NBSActionInstrumentation.onClickEventExit();
    }
}
