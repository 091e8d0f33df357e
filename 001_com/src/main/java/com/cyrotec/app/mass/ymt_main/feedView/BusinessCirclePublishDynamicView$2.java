/*
 * Click handler for the live publish button: after the patch check it logs the click, reports a
 * publish event tagged "live_button", and opens the URL of the circle's live button. The enter and
 * exit instrumentation hooks bracket the logging, the report and the jump.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.entity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class BusinessCirclePublishDynamicView$2 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserBusinessCircleEntity circleEntity;
    final BusinessCirclePublishDynamicView outerView;

    BusinessCirclePublishDynamicView$2(final BusinessCirclePublishDynamicView view, final UserBusinessCircleEntity entity) {
        outerView = view;
        circleEntity = entity;
    }
    @Override
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        // A supported patch skips everything below, so neither the enter hook nor its matching
        // exit hook runs.
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 13880, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view,"com/cyrotec/app/mass/ymt_main/feedView/BusinessCirclePublishDynamicView$2");
        // Same event name and key as the image-and-video handler; only the value tells the two
        // buttons apart.
        StatServiceUtil.trackEventWithValidation("publish_dynamic_view", "function", "live_button");
        // The circle's live button object must be non-null here; otherwise dereferencing it for
        // the URL throws a NullPointerException.
        PluginWorkHelper.jump(circleEntity.live_button.url);
        NBSActionInstrumentation.onClickEventExit();
    }
}
