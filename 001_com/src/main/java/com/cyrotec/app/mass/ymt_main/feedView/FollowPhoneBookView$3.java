/*
 * Handles a tap by opening the stored URL through PluginWorkHelper, then logging a
 * new_main_page_follow event with the stored title as its value. The click is tracked before the
 * Robust guard, and the instrumentation enter and exit calls wrap the jump and the event.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class FollowPhoneBookView$3 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final FollowPhoneBookView outerView;
    final String jumpUrl;
    final String jumpTitle;

    FollowPhoneBookView$3(FollowPhoneBookView view, String url, String title) {
        this.outerView = view;
        this.jumpUrl = url;
        this.jumpTitle = title;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 14113, new Class[]{View.class}, Void.TYPE).isSupported) {
            // Returning here skips onClickEventEnter as well, so the exit call never runs without
            // its enter call.
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/FollowPhoneBookView$3");
        PluginWorkHelper.jump(this.jumpUrl);
        // A null title becomes an empty string rather than a null value in the event.
        StatServiceUtil.trackEventWithValidation("new_main_page_follow", "function", this.jumpTitle == null ? "" : this.jumpTitle);
        NBSActionInstrumentation.onClickEventExit();
    }
}
