/*
 * Click listener that opens one fixed CMS page through PluginWorkHelper.jump, wrapped in the click
 * analytics and instrumentation calls used by the other listeners on this view.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class FollowUserInfoView$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final FollowUserInfoView followView;

    FollowUserInfoView$1(FollowUserInfoView followUserInfoView) {
        this.followView = followUserInfoView;
    }

    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // When an installed hot patch handles this method, proxy reports isSupported and the
        // original body, including the enter/exit instrumentation pair, is skipped.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 14132, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/FollowUserInfoView$1");
        PluginWorkHelper.jump("https://cms.market.example/page/page/show?id=7227&no_head=1");
        // Closes the instrumentation span opened by onClickEventEnter.
        NBSActionInstrumentation.onClickEventExit();
    }
}
