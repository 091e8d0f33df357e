/*
 * Event callback that calls the activity's restartPlayerDelayed when the reported result is true;
 * false does nothing.
 */
package com.cyrotec.app.mass.live.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.plugin.common.interfaces.SimpleEventCallback;

public class LivePlayerActivity$6 extends SimpleEventCallback {

    public static ChangeQuickRedirect changeQuickRedirect;
    final LivePlayerActivity activity;

    LivePlayerActivity$6(LivePlayerActivity livePlayerActivity) {
        activity = livePlayerActivity;
    }

    @Override
    public void onCallback(Object obj) {
        // The object must be a Boolean or the cast throws. A null value reaches booleanValue and
        // throws NullPointerException unless a patch handles the call.
        onResult((Boolean) obj);
    }

    public void onResult(Boolean boolean1) {
        if (!PatchProxy.proxy(new Object[]{boolean1}, this, changeQuickRedirect, false, 1762, new Class[]{Boolean.class}, Void.TYPE).isSupported && boolean1.booleanValue()) {
            activity.restartPlayerDelayed();
            return;
        } else {
            return;
        }
    }
}
