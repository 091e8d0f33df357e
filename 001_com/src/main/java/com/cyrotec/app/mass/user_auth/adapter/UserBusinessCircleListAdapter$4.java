/*
 * Sends the user to a circle entry's destination URL when its view is tapped. It records a
 * "circle_click_dest" event that carries the adapter's source and the target URL, then passes that
 * URL to PluginWorkHelper.jump. Both calls sit inside a try block, so a failure in tracking or
 * navigation is logged and swallowed rather than ending the click handler.
 */
package com.cyrotec.app.mass.user_auth.adapter;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class UserBusinessCircleListAdapter$4 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserBusinessCircleListAdapter adapter;
    /**
     * Circle entry whose target_url is both recorded and navigated to.
     */
    final UserBusinessCircleEntity entity;

    UserBusinessCircleListAdapter$4(UserBusinessCircleListAdapter adapter, UserBusinessCircleEntity userBusinessCircleEntity) {
        this.adapter = adapter;
        this.entity = userBusinessCircleEntity;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9684, new Class[]{View.class}, Void.TYPE).isSupported) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            LocalLog.log(v, "com/cyrotec/app/mass/user_auth/adapter/UserBusinessCircleListAdapter$4");
            // If trackClickEvent throws, the jump is skipped too, because both calls share this
            // try block.
            try {
                StatServiceUtil.trackClickEvent("circle_click_dest", "", "", this.adapter.source, this.entity.target_url);
                PluginWorkHelper.jump(this.entity.target_url);
            } catch (Exception e) {
                // The exception is only logged and printed. Execution then continues to
                // onClickEventExit, so the instrumentation exit still runs after a failure.
                LocalLog.log(e, "com/cyrotec/app/mass/user_auth/adapter/UserBusinessCircleListAdapter$4");
                e.printStackTrace();
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
