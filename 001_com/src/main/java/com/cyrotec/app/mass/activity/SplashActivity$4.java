/*
 * Handles cancelling the dialog: it dismisses the dialog, then asks the activity to finish the
 * app.
 */
package com.cyrotec.app.mass.activity;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SplashActivity$4 implements DialogInterface.OnCancelListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SplashActivity activity;

    SplashActivity$4(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public void onCancel(DialogInterface dialogInterface) {
        if (PatchProxy.proxy(new Object[]{dialogInterface}, this, changeQuickRedirect, false, 1389, new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
            return;
        }
        // Dismissal comes first, so the dialog is closed before finishApp tears down the activity.
        dialogInterface.dismiss();
        this.activity.finishApp();
    }
}
