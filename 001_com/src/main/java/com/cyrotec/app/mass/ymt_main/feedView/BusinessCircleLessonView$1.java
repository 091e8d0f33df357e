/*
 * Handles a click on a lesson item in the business-circle feed. It records the click through the
 * tracking and logging helpers, then sends a "dynamic_go_click" event with the entity's style and
 * the captured stat source. It then passes the entity's target_url to PluginWorkHelper.jump
 * unchecked, with no branch for an empty URL. The constructor fixes the owner, entity and stat
 * source for the life of the listener.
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

public class BusinessCircleLessonView$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BusinessCircleLessonView owner;
    final UserBusinessCircleEntity entity;
    final String statSource;

    /**
     * The owner is stored, but onClick never reads it; only the entity and statSource feed the
     * handler.
     */
    BusinessCircleLessonView$1(BusinessCircleLessonView owner, UserBusinessCircleEntity entity, String statSource) {
        this.owner = owner;
        this.entity = entity;
        this.statSource = statSource;
    }

    @Override
    public void onClick(android.view.View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // The rest of the handler runs only when PatchProxy reports that no hot patch took over
        // this call.
        if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 13813, new Class[]{View.class}, Void.TYPE).isSupported) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleLessonView$1");
            // The event name and argument order match the left-picture handler, so both views
            // report under the same analytics key.
            StatServiceUtil.trackEvent("dynamic_go_click", "click", this.entity.style, this.statSource, null);
            PluginWorkHelper.jump(this.entity.target_url);
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
