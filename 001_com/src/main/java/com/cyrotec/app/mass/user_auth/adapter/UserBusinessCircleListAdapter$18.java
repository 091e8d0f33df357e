/*
 * Opens the dynamic detail screen from dynamic_id, with the adapter's stag data, after the
 * dynamic_go_click stat. The two checks are separate: the intent is built and tagged whenever
 * dynamic_id is set, and only the start waits on the adapter's activity.
 */
package com.cyrotec.app.mass.user_auth.adapter;

import android.content.Intent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.user_auth.activity.UserDynamicDetailActivity;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class UserBusinessCircleListAdapter$18 implements View.OnClickListener {
    /**
     * Static redirect shared by all instances. A supported result from the proxy skips the stat
     * and the navigation.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserBusinessCircleListAdapter adapter;
    final UserBusinessCircleEntity entity;

    UserBusinessCircleListAdapter$18(com.cyrotec.app.mass.user_auth.adapter.UserBusinessCircleListAdapter adapter, com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9666, new Class[]{View.class}, Void.TYPE).isSupported) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                LocalLog.log(v, "com/cyrotec/app/mass/user_auth/adapter/UserBusinessCircleListAdapter$18");
                StatServiceUtil.trackEvent("dynamic_go_click", "click", this.entity.style, this.adapter.source, (String) null);
                // A null dynamic_id ends the tap after the stat.
                if (this.entity.dynamic_id != null) {
                    Intent intent = UserDynamicDetailActivity.createIntent(this.entity.dynamic_id);
                    // Tagging happens before the activity check, so putStag runs even when the
                    // intent is never started.
                    this.adapter.putStag(intent, this.entity);
                    // With no activity, the prepared intent is dropped and nothing opens.
                    if (this.adapter.activity != null) {
                        this.adapter.activity.startActivity(intent);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
        }
    }
}
