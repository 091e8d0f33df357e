/*
 * Click handler for the small camera-switch control. It records an analytics event and then tells
 * the activity's pusher to switch camera.
 */
package com.cyrotec.app.mass.live.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class LivePlayerActivity$26 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final LivePlayerActivity activity;

    LivePlayerActivity$26(LivePlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // If a patch handles the call, neither the event nor the camera switch happens.
        // trackViewOnClick has already run.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1753, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/live/activity/LivePlayerActivity$26");
        // The event is recorded before switching, so it is logged even if switchCamera throws.
        StatServiceUtil.trackEvent("page_live_player", "function", "small_switch_camera_click");
        // This is the same pusher that LivePlayerActivity$22$1 starts pushing with.
        activity.pusher.switchCamera();
        NBSActionInstrumentation.onClickEventExit();
    }
}
