/*
 * Touch listener that closes the activity's channel popup if it is showing. It then returns false,
 * so the touched view still receives and handles the event as usual.
 */
package com.cyrotec.app.mass.user_auth.activity;

import android.view.MotionEvent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class LiveChannelActivity$3 implements View.OnTouchListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final LiveChannelActivity activity;

    LiveChannelActivity$3(LiveChannelActivity liveChannelActivity) {
        this.activity = liveChannelActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // This hook returns a boolean: a patched result is unboxed and returned in place of the
        // normal false.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, 8799, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The null check covers the case where the popup has not been created yet.
        if (this.activity.channelPopup != null && this.activity.channelPopup.isShowing()) {
            this.activity.channelPopup.dismiss();
        }
        return false;
    }
}
