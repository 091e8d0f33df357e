/*
 * Wraps the fragment's cancel() in a Runnable so that cancelling can be scheduled instead of
 * called directly.
 */
package com.cyrotec.app.sdk.media.tool.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CancelTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ShootVideoFragment shootFragment;

    CancelTask(ShootVideoFragment shootVideoFragment) {
        this.shootFragment = shootVideoFragment;
    }

    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25886, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The task holds a strong reference to the fragment until it runs.
        this.shootFragment.cancel();
    }
}
