/*
 * Click handler for the live publish button, built from the enclosing view and the circle: it
 * reports a publish event tagged "live_button" and opens the live button's URL, bracketed by the
 * enter and exit instrumentation hooks.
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

public class BusinessCirclePublishDynamicView$3 implements View.OnClickListener {
    final UserBusinessCircleEntity circleEntity;
    final BusinessCirclePublishDynamicView outerView;

    BusinessCirclePublishDynamicView$3(final BusinessCirclePublishDynamicView view, final UserBusinessCircleEntity entity) {
        outerView = view;
        circleEntity = entity;
    }
    /**
     * Static, so one patch slot serves every instance; while it holds no patch, the check in the
     * click method reports unsupported and the normal body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onClick(View view) {
        // The auto-track hook runs before the patch check, so the click is tracked even when a
        // patch replaces the body.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 13881, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view,"com/cyrotec/app/mass/ymt_main/feedView/BusinessCirclePublishDynamicView$3");
        StatServiceUtil.trackEventWithValidation("publish_dynamic_view", "function", "live_button");
        // Requires a non-null live button object on the circle; a null one throws a
        // NullPointerException before the exit hook runs, leaving the enter hook unmatched.
        PluginWorkHelper.jump(circleEntity.live_button.url);
        NBSActionInstrumentation.onClickEventExit();
    }
}
