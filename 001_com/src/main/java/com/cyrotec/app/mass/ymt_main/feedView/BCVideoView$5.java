/*
 * Jumps to the source item's target_url on tap, with the same null and emptiness checks as
 * BCVideoView$4. It differs only in its proxy id and the class path it hands to LocalLog.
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

public class BCVideoView$5 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BCVideoView videoView;
    final UserBusinessCircleEntity entity;

    BCVideoView$5(BCVideoView aVideoView, UserBusinessCircleEntity userBusinessCircleEntity) {
        this.videoView = aVideoView;
        this.entity = userBusinessCircleEntity;
    }

    @Override
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        // If the proxy reports isSupported, the method returns before the enter call and leaves
        // the work to the patch.
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 13789, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // LocalLog receives the view together with this class's own path, which differs between
        // the listeners.
        LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/feedView/BCVideoView$5");
        // entity, source_info and the URL are checked in that order, so a null entity never
        // reaches source_info; a null or empty URL means no jump.
        if (!(this.entity == null || this.entity.source_info == null || TextUtils.isEmpty(this.entity.source_info.target_url))) {
            PluginWorkHelper.jump(this.entity.source_info.target_url);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
