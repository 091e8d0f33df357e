/*
 * Runnable that showRemoteUser posts to the UI thread, carrying the activity and the remote uid.
 * When it runs, it marks the call connected, shows the small localView, and gives the remote uid's
 * camera track to remoteCanvas. It then rebinds the camera preview from the full-size remoteView
 * onto localView.
 */
package com.cyrotec.app.mass.rtc.activity;

import android.view.View;

import com.alivc.rtc.AliRtcEngine;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VideoChatActivity$1 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final VideoChatActivity activity;
    final String uid;

    VideoChatActivity$1(VideoChatActivity videoChatActivity, String str) {
        this.activity = videoChatActivity;
        this.uid = str;
    }

    @Override
    public void run() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3558, new Class[0], Void.TYPE).isSupported) {
            this.activity.onCallConnected();
            this.activity.localView.setVisibility(View.VISIBLE);
            this.activity.rtcManager.setRemoteView(this.activity.remoteCanvas, this.uid, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
            VideoChatActivity activity = this.activity;
            activity.bindLocalCanvas(activity.localView);
        }
    }
}
