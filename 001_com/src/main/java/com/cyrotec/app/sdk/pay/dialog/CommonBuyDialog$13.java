/*
 * Runnable that hides the dialog's tip through hideTip when run.
 */
package com.cyrotec.app.sdk.pay.dialog;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CommonBuyDialog$13
        implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CommonBuyDialog dialog;

    CommonBuyDialog$13(CommonBuyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // A supported patch redirect runs instead, and hideTip is then not called.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26633, new Class[0], Void.TYPE).isSupported) {
            return;
        } else {
            dialog.hideTip();
            return;
        }
    }
}
