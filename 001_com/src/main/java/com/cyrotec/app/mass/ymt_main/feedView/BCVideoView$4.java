/*
 * Jumps to the source item's target_url when tapped. The jump is wrapped in the same click
 * tracking, patch check and NBS enter and exit calls as the other click listeners.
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
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class BCVideoView$4 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BCVideoView videoView;
    final UserBusinessCircleEntity entity;

    BCVideoView$4(BCVideoView aVideoView, UserBusinessCircleEntity userBusinessCircleEntity) {
        this.videoView = aVideoView;
        this.entity = userBusinessCircleEntity;
    }

    @Override
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 13788, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Enter and exit both come after the patch check, so an early return calls neither and
        // they stay paired.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/feedView/BCVideoView$4");
        // The negated OR jumps only when entity and source_info are non-null and the URL is not
        // empty; any failing case falls through to the exit call.
        if (!(this.entity == null || this.entity.source_info == null || TextUtils.isEmpty(this.entity.source_info.target_url))) {
            PluginWorkHelper.jump(this.entity.source_info.target_url);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
