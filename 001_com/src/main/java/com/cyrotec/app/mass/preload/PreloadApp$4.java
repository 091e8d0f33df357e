/*
 * Runnable that calls refreshUpdates on the owning PreloadApp each time it runs, unless a Robust
 * patch reports the call as supported and handles it instead.
 */
package com.cyrotec.app.mass.preload;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PreloadApp$4
implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PreloadApp app;

    PreloadApp$4(PreloadApp preloadApp) {
        this.app = preloadApp;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3842, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.app.refreshUpdates();
    }
}
