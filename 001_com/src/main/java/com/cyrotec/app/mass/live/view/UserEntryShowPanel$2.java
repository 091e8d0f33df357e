/*
 * Posted work that resets the panel's currentCid to -1, undoing the customer id recorded by the
 * task that shows an entry; a supported hot patch skips the reset.
 */
package com.cyrotec.app.mass.live.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UserEntryShowPanel$2 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserEntryShowPanel panel;

    UserEntryShowPanel$2(UserEntryShowPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2294, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.panel.currentCid = -1;
    }
}
