/*
 * Navigates to a circle entry's target URL with its title when its view is tapped. It follows the
 * same steps as the other title-passing listener: analytics hooks, a patch check, a
 * "dynamic_go_click" event with the entry's style and the adapter's source, then the two-argument
 * PluginWorkHelper.jump.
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

public class UserBusinessCircleListAdapter$7 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserBusinessCircleListAdapter adapter;
    /**
     * Circle entry read at click time for style, target_url and title.
     */
    final UserBusinessCircleEntity entity;

    UserBusinessCircleListAdapter$7(UserBusinessCircleListAdapter adapter, UserBusinessCircleEntity userBusinessCircleEntity) {
        this.adapter = adapter;
        this.entity = userBusinessCircleEntity;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // The remaining steps are skipped when PatchProxy reports that a patch handled the click.
        if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9687, new Class[]{View.class}, Void.TYPE).isSupported) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            LocalLog.log(v, "com/cyrotec/app/mass/user_auth/adapter/UserBusinessCircleListAdapter$7");
            StatServiceUtil.trackClickEvent("dynamic_go_click", "click", this.entity.style, this.adapter.source, null);
            // The null title is normalised to an empty string before jump; the URL is passed
            // unchecked.
            PluginWorkHelper.jump(this.entity.target_url, this.entity.title == null ? "" : this.entity.title);
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
