/*
 * Runnable posted one second after a double tap that arrives while the throttle is active. It
 * clears the activity's isLoaded flag so the next double tap is handled again.
 */
package com.cyrotec.app.mass.live.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LivePlayerActivity$2$1 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final LivePlayerActivity$2 gestureListener;

    LivePlayerActivity$2$1(LivePlayerActivity$2 gestureListener) {
        this.gestureListener = gestureListener;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1738, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Reaches the activity through the gesture listener that created this runnable.
        gestureListener.activity.isLoaded = false;
    }
}
