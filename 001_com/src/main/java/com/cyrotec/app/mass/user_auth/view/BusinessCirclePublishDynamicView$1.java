/*
 * Click handler for the image/video publish button. It records the click for analytics and gives
 * an installed hot patch the chance to replace the body. Otherwise it logs the view, sends a
 * publish_dynamic_view statistic and opens the URL held in the entity's dynamic_button. The entity
 * is kept by reference, so that URL is read at click time.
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

public class BusinessCirclePublishDynamicView$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onClick(View v) {
        // Runs before the patch check, so the click is recorded even when a patch takes over the
        // rest of the method.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 10777, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/user_auth/view/BusinessCirclePublishDynamicView$1");
        StatServiceUtil.trackEventWithValidation("publish_dynamic_view", "function", "image_video_button");
        PluginWorkHelper.jump(entity.dynamic_button.url);
        NBSActionInstrumentation.onClickEventExit();
    }

    final BusinessCirclePublishDynamicView outerView;
    final UserBusinessCircleEntity entity;

    BusinessCirclePublishDynamicView$1(BusinessCirclePublishDynamicView outerView, UserBusinessCircleEntity entity) {
        this.outerView = outerView;
        this.entity = entity;
    }
}
