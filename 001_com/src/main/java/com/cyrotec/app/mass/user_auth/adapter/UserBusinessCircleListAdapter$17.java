/*
 * Opens the dynamic detail screen inside the app rather than through a link. After the
 * dynamic_go_click stat, it builds an intent from the entity's dynamic_id and lets the adapter
 * attach its stag data for the entity. It then starts the intent from the adapter's activity.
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

// 直接前往动态详情
public class UserBusinessCircleListAdapter$17 implements View.OnClickListener {
    /**
     * Static redirect read by PatchProxy.proxy. When it reports isSupported, the body below does
     * not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserBusinessCircleListAdapter adapter;
    final UserBusinessCircleEntity entity;

    UserBusinessCircleListAdapter$17(com.cyrotec.app.mass.user_auth.adapter.UserBusinessCircleListAdapter adapter, com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9665, new Class[]{View.class}, Void.TYPE).isSupported) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                LocalLog.log(v, "com/cyrotec/app/mass/user_auth/adapter/UserBusinessCircleListAdapter$17");
                StatServiceUtil.trackEvent("dynamic_go_click", "click", this.entity.style, this.adapter.source, (String) null);
                // Both dynamic_id and the adapter's activity must be non-null. If either is
                // missing, no intent is built and the tap ends after the stat.
                if (!(this.entity.dynamic_id == null || this.adapter.activity == null)) {
                    Intent intent = UserDynamicDetailActivity.createIntent(this.entity.dynamic_id);
                    // Whatever putStag writes into the intent is already in place when the detail
                    // activity starts.
                    this.adapter.putStag(intent, this.entity);
                    this.adapter.activity.startActivity(intent);
                }
                NBSActionInstrumentation.onClickEventExit();
        }
    }
}
