/*
 * Sends the same detail statistic as BCVideoView$8, built from the entity's style and the
 * constructor tag, then jumps to target_url unconditionally.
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

public class BCVideoView$9 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BCVideoView videoView;
    final UserBusinessCircleEntity entity;
    /**
     * Set in the constructor and passed to trackDetailEvent unchanged on each click.
     */
    final String tag;

    BCVideoView$9(BCVideoView aVideoView, UserBusinessCircleEntity userBusinessCircleEntity, String str) {
        this.videoView = aVideoView;
        this.entity = userBusinessCircleEntity;
        this.tag = str;
    }

    @Override
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 13793, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/feedView/BCVideoView$9");
        // entity is dereferenced for style before the jump, so it must be non-null.
        StatServiceUtil.trackDetailEvent("dynamic_go_click", "click", this.entity.style, this.tag, null);
        // target_url is passed without an emptiness check, so null or empty values go to jump as
        // they are.
        PluginWorkHelper.jump(this.entity.target_url);
        NBSActionInstrumentation.onClickEventExit();
    }
}
