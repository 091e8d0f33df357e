/*
 * Runs the deferred app update check at most once per pending request, using the owning
 * PreloadApp's updatePending flag as the gate.
 */
package com.cyrotec.app.mass.preload;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PreloadApp$3
implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PreloadApp app;

    PreloadApp$3(PreloadApp preloadApp) {
        this.app = preloadApp;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3841, new Class[0], Void.TYPE).isSupported || !this.app.updatePending) {
            return;
        }
        PreloadApp preloadApp = this.app;
        // The flag is cleared before checkAppUpdate runs, so a second run finds it false and
        // returns early.
        preloadApp.updatePending = false;
        preloadApp.checkAppUpdate();
    }
}
