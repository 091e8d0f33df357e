/*
 * Sends a statistics event and opens the feed entry's target_url when the attached view is
 * clicked. Besides the entity, it keeps a caller-supplied style string, so the event carries both
 * the entity's own style and this one. The order is analytics tracking, hot-patch check,
 * instrumentation enter, local log, event, jump, then instrumentation exit.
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

public class FeedVideoView$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final FeedVideoView hostView;
    final UserBusinessCircleEntity entity;
    /**
     * Caller-supplied value, passed to trackEvent right after entity.style.
     */
    final String style;

    FeedVideoView$1(FeedVideoView hostView, UserBusinessCircleEntity userBusinessCircleEntity, String str) {
        this.hostView = hostView;
        this.entity = userBusinessCircleEntity;
        this.style = str;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 13986, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/FeedVideoView$1");
        //埋点
        StatServiceUtil.trackEvent("dynamic_go_click", "click", this.entity.style, this.style, null);
        PluginWorkHelper.jump(this.entity.target_url);
        NBSActionInstrumentation.onClickEventExit();
    }
}
