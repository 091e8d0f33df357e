/*
 * Handles a tap by opening the URL stored at construction through PluginWorkHelper and logging a
 * new_main_page_follow event whose value is the stored title. Analytics calls surround the work:
 * the click is tracked before the Robust guard, and onClickEventEnter is paired with
 * onClickEventExit at the end.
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

public class FollowPhoneBookView$2 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final FollowPhoneBookView outerView;
    final String jumpUrl;
    final String jumpTitle;

    FollowPhoneBookView$2(FollowPhoneBookView view, String url, String title) {
        this.outerView = view;
        this.jumpUrl = url;
        this.jumpTitle = title;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 14112, new Class[]{View.class}, Void.TYPE).isSupported) {
            // This early return happens before onClickEventEnter, so no exit call is left without
            // its matching enter call.
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/FollowPhoneBookView$2");
        PluginWorkHelper.jump(this.jumpUrl);
        // A null title is sent as an empty string, so the event is still recorded.
        StatServiceUtil.trackEventWithValidation("new_main_page_follow", "function", this.jumpTitle == null ? "" : this.jumpTitle);
        NBSActionInstrumentation.onClickEventExit();
    }
}
