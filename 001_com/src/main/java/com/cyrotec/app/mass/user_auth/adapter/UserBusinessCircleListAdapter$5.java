/*
 * Navigates to a circle entry's target URL when its view is tapped. When no patch handles the
 * click, it records a "dynamic_go_click" event with the entry's style and the adapter's source,
 * then passes target_url as-is to PluginWorkHelper.jump, with no title and no check of the URL.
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

public class UserBusinessCircleListAdapter$5 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserBusinessCircleListAdapter adapter;
    /**
     * Circle entry supplying the style for tracking and the URL for navigation.
     */
    final UserBusinessCircleEntity entity;

    UserBusinessCircleListAdapter$5(UserBusinessCircleListAdapter adapter, UserBusinessCircleEntity userBusinessCircleEntity) {
        this.adapter = adapter;
        this.entity = userBusinessCircleEntity;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // The body runs only when PatchProxy does not report the click as handled by a patch.
        if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9685, new Class[]{View.class}, Void.TYPE).isSupported) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            LocalLog.log(v, "com/cyrotec/app/mass/user_auth/adapter/UserBusinessCircleListAdapter$5");
            // The event is recorded before the jump, so it is logged even if navigation does
            // nothing with the URL.
            StatServiceUtil.trackClickEvent("dynamic_go_click", "click", this.entity.style, this.adapter.source, null);
            PluginWorkHelper.jump(this.entity.target_url);
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
