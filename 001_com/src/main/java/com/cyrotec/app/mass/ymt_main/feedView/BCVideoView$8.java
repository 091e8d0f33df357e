/*
 * Sends a detail statistic built from the entity's style and a tag fixed at construction, then
 * opens target_url if it is not empty. The tag is the only state held besides the entity.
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

public class BCVideoView$8 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BCVideoView videoView;
    final UserBusinessCircleEntity entity;
    /**
     * Captured once in the constructor and sent as the fourth argument on every click.
     */
    final String tag;

    BCVideoView$8(BCVideoView aVideoView, UserBusinessCircleEntity userBusinessCircleEntity, String str) {
        this.videoView = aVideoView;
        this.entity = userBusinessCircleEntity;
        this.tag = str;
    }

    @Override
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 13792, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/feedView/BCVideoView$8");
        // The event name and action are fixed, style comes from the entity, and the last argument
        // is null; the event fires before the URL check.
        StatServiceUtil.trackDetailEvent("dynamic_go_click", "click", this.entity.style, this.tag, null);
        // A null or empty target_url means the click is counted but no jump happens.
        if (!TextUtils.isEmpty(this.entity.target_url)) {
            PluginWorkHelper.jump(this.entity.target_url);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
