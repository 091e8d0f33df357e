/*
 * Click handler for the camera-switch control of the live publisher screen. It logs a
 * CREATE_EVT_CHANGE_CAMERA info event through LiveManager and asks the pusher to switch camera.
 */
package com.cyrotec.app.mass.live.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.live.manager.LiveManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class LivePublisherActivity$3 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final LivePublisherActivity activity;

    LivePublisherActivity$3(LivePublisherActivity livePublisherActivity) {
        this.activity = livePublisherActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Sensors tracking runs before the patch check, so the click is recorded even when a patch
        // replaces the body.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1861, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The enter and exit calls bracket the work so the NBS agent can attribute it to this
        // click.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/live/activity/LivePublisherActivity$3");
        LiveManager.sendLiveLog("INFO", 2, 2, "CREATE_EVT_CHANGE_CAMERA", "");
        this.activity.pusher.switchCamera();
        NBSActionInstrumentation.onClickEventExit();
    }
}
