/*
 * Click handler for a published business-circle entry. It reports a dynamic_go_click event tagged
 * with the entity's style and the source string. It then opens UserDynamicDetailActivity for the
 * entity's dynamic_id, passes the entity's stag as an extra, and starts the activity through the
 * owning view's context.
 */
package com.cyrotec.app.mass.user_auth.view;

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

public class BusinessCircleListNewPublishView$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The entity and source are captured at construction, so a click uses the values from bind
     * time rather than the view's later state.
     */
    final UserBusinessCircleEntity entity;
    final String source;
    final BusinessCircleListNewPublishView publishView;

    BusinessCircleListNewPublishView$1(BusinessCircleListNewPublishView publishView, UserBusinessCircleEntity userBusinessCircleEntity, String str) {
        this.publishView = publishView;
        this.entity = userBusinessCircleEntity;
        this.source = str;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // A supporting patch replaces the whole click, including the analytics event and the
        // navigation.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 10697, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/user_auth/view/BusinessCircleListNewPublishView$1");
        // The last argument is null because this event carries no target URL, unlike the
        // destination click in BusinessCircleListNewPublishView$2.
        StatServiceUtil.trackEventFull("dynamic_go_click", "click", this.entity.style, this.source, null);
        Intent intent = UserDynamicDetailActivity.createIntent(this.entity.dynamic_id);
        intent.putExtra("stag", this.entity.getStag());
        this.publishView.context.startActivity(intent);
        NBSActionInstrumentation.onClickEventExit();
    }
}
