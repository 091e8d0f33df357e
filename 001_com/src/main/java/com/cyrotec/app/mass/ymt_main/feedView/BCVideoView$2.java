/*
 * Handles a tap by opening the entity's target_url. The click is reported to the auto-track
 * helper, and the patch proxy may take over. Otherwise the jump runs between the NBS enter and
 * exit calls.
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

public class BCVideoView$2 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BCVideoView videoView;
    final UserBusinessCircleEntity entity;

    BCVideoView$2(BCVideoView aVideoView, UserBusinessCircleEntity userBusinessCircleEntity) {
        this.videoView = aVideoView;
        this.entity = userBusinessCircleEntity;
    }

    @Override
    public void onClick(View view) {
        // This runs before the patch check, so the click is tracked even when a patch handles it.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 13786, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/feedView/BCVideoView$2");
        // entity is read without a null check, so it must be non-null; a null or empty URL causes
        // no jump but still reaches the exit call.
        if (!TextUtils.isEmpty(this.entity.target_url)) {
            PluginWorkHelper.jump(this.entity.target_url);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
