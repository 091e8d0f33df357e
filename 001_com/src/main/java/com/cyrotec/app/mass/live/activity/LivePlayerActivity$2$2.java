/*
 * Runnable posted one second after a double tap that triggered a praise. Clearing isLoaded lets
 * the next double tap praise again.
 */
package com.cyrotec.app.mass.live.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LivePlayerActivity$2$2 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final LivePlayerActivity$2 gestureListener;

    LivePlayerActivity$2$2(LivePlayerActivity$2 gestureListener) {
        this.gestureListener = gestureListener;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1739, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Same reset as LivePlayerActivity$2$1, but posted from the praise branch of
        // onDoubleTapEvent.
        gestureListener.activity.isLoaded = false;
    }
}
