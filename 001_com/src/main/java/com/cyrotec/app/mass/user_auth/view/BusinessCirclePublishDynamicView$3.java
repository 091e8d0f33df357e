/*
 * Listener that passes each click to the analytics helper and then lets a hot patch take over if
 * one is registered. Without a patch, it logs the view, sends a publish_dynamic_view statistic
 * tagged live_button and jumps to entity.live_button.url.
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

    public class BusinessCirclePublishDynamicView$3 implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            // The Object and Class arrays carry the argument v and its type so a patch can be
            // called with the same input, false marks an instance method and void.class matches
            // the return type.
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 10779, new Class[]{View.class},
                    void.class).isSupported) {
                return;
            }
            NBSActionInstrumentation.onClickEventEnter(v, this);
            LocalLog.log(v, "com/cyrotec/app/mass/user_auth/view/BusinessCirclePublishDynamicView$3");
            StatServiceUtil.trackEventWithValidation("publish_dynamic_view", "function", "live_button");
            // The statistic is sent before the jump, so it is recorded wherever the jump leads.
            PluginWorkHelper.jump(entity.live_button.url);
            NBSActionInstrumentation.onClickEventExit();
        }

        final BusinessCirclePublishDynamicView outerView;
        final UserBusinessCircleEntity entity;

        BusinessCirclePublishDynamicView$3(BusinessCirclePublishDynamicView outerView, UserBusinessCircleEntity entity) {
            this.outerView = outerView;
            this.entity = entity;
        }
    }
