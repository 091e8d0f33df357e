/*
 * Runs the presenter's automatic send step through jumpAutoSend, but only when the presenter's
 * jumped flag is still false, so a jump that has already happened is not repeated.
 */
package com.cyrotec.app.mass.user.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CustomerNotificationPresenter$1 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CustomerNotificationPresenter presenter;

    CustomerNotificationPresenter$1(CustomerNotificationPresenter presenter) {
        this.presenter = presenter;
    }

    public void run() {
        // A supported patch replaces this body entirely.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8075, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!this.presenter.jumped) this.presenter.jumpAutoSend();
    }
}
