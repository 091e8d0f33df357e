/*
 * Click listener on the follow header built from follow_info. It records a click_follow_info event
 * and opens the follow list.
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

public class DynamicNewDBCacheFragment$6 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final DynamicNewDBCacheFragment fragment;

    DynamicNewDBCacheFragment$6(DynamicNewDBCacheFragment dynamicNewDBCacheFragment) {
        this.fragment = dynamicNewDBCacheFragment;
    }

    @Override
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        // The patch early return leaves before onClickEventEnter is called, so no exit call is
        // owed on that path.
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 9982, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The enter and exit calls bracket the tracking event and navigation.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/user_auth/fragment/DynamicNewDBCacheFragment$6");
        StatServiceUtil.trackEvent("click_follow_info", "", "");
        PluginWorkHelper.goFollowMeList();
        NBSActionInstrumentation.onClickEventExit();
    }
}
