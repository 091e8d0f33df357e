/*
 * Click handler that records a "dynamic_go_click" statistics event with the bound entity's style
 * and the source string captured at construction. It then navigates to the entity's target URL,
 * using its title. Analytics and the patch hook run first, and enter/exit instrumentation brackets
 * the body.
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

public class BusinessCircleMiddlePicView$2 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BusinessCircleMiddlePicView picView;
    final UserBusinessCircleEntity entity;
    /**
     * Passed unchanged into the stat event; set once when the listener is built.
     */
    final String source;

    BusinessCircleMiddlePicView$2(BusinessCircleMiddlePicView businessCircleMiddlePicView, UserBusinessCircleEntity userBusinessCircleEntity, String str) {
        this.picView = businessCircleMiddlePicView;
        this.entity = userBusinessCircleEntity;
        this.source = str;
    }

    @Override
    public void onClick(final View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // A supported patch result returns early, skipping the stat event, the jump and both
        // instrumentation calls.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 13854, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleMiddlePicView$2");

        StatServiceUtil.trackEvent("dynamic_go_click", "click", entity.style, source, null);
        // Navigation follows the tracking call and uses the entity's target_url and title as they
        // stand.
        PluginWorkHelper.jump(entity.target_url, entity.title);

        NBSActionInstrumentation.onClickEventExit();
    }
}
