/*
 * Click handler for the image-and-video publish button: it logs the click, reports a publish event
 * tagged with the button kind, and opens the URL configured for that button on the circle entity.
 * Only the circle is captured; no color string is involved.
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

public class BusinessCirclePublishDynamicView$1 implements View.OnClickListener {
    /**
     * Static, so one patch slot serves every instance; while it holds no patch, the proxy check
     * reports unsupported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserBusinessCircleEntity circleEntity;
    final BusinessCirclePublishDynamicView outerView;

    BusinessCirclePublishDynamicView$1(final BusinessCirclePublishDynamicView view, final UserBusinessCircleEntity entity) {
        outerView = view;
        circleEntity = entity;
    }
    @Override
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 13879, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view,"com/cyrotec/app/mass/ymt_main/feedView/BusinessCirclePublishDynamicView$1");
        // The third argument names which publish button was pressed; the live-button handlers pass
        // "live_button" instead.
        StatServiceUtil.trackEventWithValidation("publish_dynamic_view", "function", "image_video_button");

        // Reads the URL from the circle's dynamic button object, so that object must be non-null
        // when the click fires, or the call throws a NullPointerException.
        PluginWorkHelper.jump(circleEntity.dynamic_button.url);
        NBSActionInstrumentation.onClickEventExit();
    }
}
