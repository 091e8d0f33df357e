/*
 * Click handler that opens the circle's target URL only when one is set. With a non-empty URL it
 * reports a click event carrying the style and color string and then jumps. With a null or empty
 * URL the click does nothing beyond the logging and instrumentation hooks. The circle and color
 * string are captured at construction.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.entity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class BusinessCirclePublishDynamicView$4 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserBusinessCircleEntity circleEntity;
    final String bizColor;
    final BusinessCirclePublishDynamicView outerView;

    BusinessCirclePublishDynamicView$4(final BusinessCirclePublishDynamicView view, final UserBusinessCircleEntity entity, final String color) {
        outerView = view;
        circleEntity = entity;
        bizColor = color;
    }
    @Override
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        // Checked before the enter hook, so a patched click never calls the exit hook either.
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 13882, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view,"com/cyrotec/app/mass/ymt_main/feedView/BusinessCirclePublishDynamicView$4");
        // TextUtils.isEmpty treats both null and "" as empty, so either one skips the report and
        // the jump together; a URL of " " passes and is jumped to.
        if (!TextUtils.isEmpty(circleEntity.target_url)) {
            StatServiceUtil.trackEventFull("dynamic_go_click", "click", circleEntity.style, bizColor, null);
            PluginWorkHelper.jump(circleEntity.target_url);
        }
        // Runs on both branches, keeping it paired with the enter hook even when nothing was
        // opened.
        NBSActionInstrumentation.onClickEventExit();
    }
}
