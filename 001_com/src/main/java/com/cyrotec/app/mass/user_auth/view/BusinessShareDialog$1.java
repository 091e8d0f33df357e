/*
 * Dismisses the captured dialog and catches any Exception that dismiss throws. The exception goes
 * to LocalLog instead of propagating to whatever runs this Runnable.
 */
package com.cyrotec.app.mass.user_auth.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class BusinessShareDialog$1 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BusinessShareDialog dialog;

    BusinessShareDialog$1(BusinessShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // If PatchProxy reports this call as supported, the method returns before the dialog is
        // dismissed.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10866, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        try {
            dialog.dismiss();
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/view/BusinessShareDialog$1");
        }
    }
}
