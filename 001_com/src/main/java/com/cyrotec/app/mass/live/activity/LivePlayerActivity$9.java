/*
 * Runnable that hides one view of the activity by setting it to View.GONE (8), which also frees
 * its layout space, unless a patch handles the call.
 */
package com.cyrotec.app.mass.live.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LivePlayerActivity$9 implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    final LivePlayerActivity activity;

    LivePlayerActivity$9(LivePlayerActivity livePlayerActivity) {
        activity = livePlayerActivity;
    }

    @Override
    public void run() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1769, new Class[0], Void.TYPE).isSupported) {
            activity.findViewById(0x7f090a85).setVisibility(8);
            return;
        }
    }
}
