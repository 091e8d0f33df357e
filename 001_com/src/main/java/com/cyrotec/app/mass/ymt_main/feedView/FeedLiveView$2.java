/*
 * Handles taps on a feed item's link. After the patch check, it records a "dynamic_go_click" event
 * tagged with the entity's style and the source captured at construction. It then passes
 * entity.target_url to the plugin jump helper, wrapped in the click instrumentation's enter and
 * exit calls.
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

public class FeedLiveView$2 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final FeedLiveView liveView;
    final UserBusinessCircleEntity entity;
    /**
     * Sent as the event's source argument.
     */
    final String source;

    FeedLiveView$2(FeedLiveView liveView, UserBusinessCircleEntity entity, String source) {
        this.liveView = liveView;
        this.entity = entity;
        this.source = source;
    }

    @Override
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        // A supporting patch replaces the whole body, so neither tracking nor navigation runs.
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 13963, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/feedView/FeedLiveView$2");
        // The event is recorded before the jump begins.
        StatServiceUtil.trackEvent("dynamic_go_click", "click", entity.style, source, null);
        PluginWorkHelper.jump(entity.target_url);
        NBSActionInstrumentation.onClickEventExit();
    }
}
