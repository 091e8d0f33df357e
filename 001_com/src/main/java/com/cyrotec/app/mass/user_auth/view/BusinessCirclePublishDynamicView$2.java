/*
 * Handles a tap on the live button. After the analytics hook and the hot-patch check, it writes a
 * local log entry, sends the publish_dynamic_view statistic tagged live_button and jumps to the
 * URL of the entity's live_button.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class BusinessCirclePublishDynamicView$2 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // When a loaded patch reports that it handled the call, the method returns before
        // onClickEventEnter, so no enter/exit pair is opened and nothing below runs.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 10778, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/user_auth/view/BusinessCirclePublishDynamicView$2");
        StatServiceUtil.trackEventWithValidation("publish_dynamic_view", "function", "live_button");
        PluginWorkHelper.jump(entity.live_button.url);
        NBSActionInstrumentation.onClickEventExit();
    }

    final BusinessCirclePublishDynamicView outerView;
    /**
     * Held by reference, so live_button.url is looked up only when the button is tapped.
     */
    final UserBusinessCircleEntity entity;

    BusinessCirclePublishDynamicView$2(BusinessCirclePublishDynamicView outerView, UserBusinessCircleEntity entity) {
        this.outerView = outerView;
        this.entity = entity;
    }
}
