/*
 * Runnable that sets GroundPlayerActivity.isFirstReport to true when it runs.
 */
package com.cyrotec.app.mass.user_auth.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GroundPlayerActivity$12 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    final GroundPlayerActivity activity;

    GroundPlayerActivity$12(GroundPlayerActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        // A supported Robust redirect skips the assignment and leaves isFirstReport unchanged.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8690, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.activity.isFirstReport = true;
    }
}
