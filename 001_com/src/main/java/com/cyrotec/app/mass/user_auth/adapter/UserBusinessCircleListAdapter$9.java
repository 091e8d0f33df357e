/*
 * Opens the detail screen for one circle entry when its view is tapped. Every unpatched tap is
 * recorded as a "dynamic_go_click" event with the entry's style and the adapter's source. A detail
 * intent is then built from the entry's dynamic_id and given the adapter's extra data through
 * putStag. The adapter's activity launches it, provided both the id and the activity are present.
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

public class UserBusinessCircleListAdapter$9 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserBusinessCircleListAdapter adapter;
    /**
     * Circle entry bound to the tapped view; its dynamic_id chooses the detail screen.
     */
    final UserBusinessCircleEntity entity;

    UserBusinessCircleListAdapter$9(UserBusinessCircleListAdapter adapter, UserBusinessCircleEntity userBusinessCircleEntity) {
        this.adapter = adapter;
        this.entity = userBusinessCircleEntity;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9689, new Class[]{View.class}, Void.TYPE).isSupported) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            LocalLog.log(v, "com/cyrotec/app/mass/user_auth/adapter/UserBusinessCircleListAdapter$9");
            // Tracking precedes the null checks, so taps that cannot navigate are still counted.
            StatServiceUtil.trackClickEvent("dynamic_go_click", "click", this.entity.style, this.adapter.source, null);
            // With a null dynamic_id or no activity on the adapter, the tap ends here without
            // navigating.
            if (!(this.entity.dynamic_id == null || this.adapter.activity == null)) {
                Intent intent = UserDynamicDetailActivity.createIntent(this.entity.dynamic_id);
                // The intent is filled by putStag before launch, since extras added after
                // startActivity would not reach the detail screen.
                this.adapter.putStag(intent, this.entity);
                this.adapter.activity.startActivity(intent);
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
