/*
 * Dismiss listener for the login guide dialog built in OneKeyLoginActivity$4. Whenever that dialog
 * is dismissed, by the user or by code, it calls finishWithResult on the activity, unless a patch
 * takes over.
 */
package com.cyrotec.app.mass.user.activity;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OneKeyLoginActivity$4$1 implements DialogInterface.OnDismissListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final OneKeyLoginActivity$4 callback;

    OneKeyLoginActivity$4$1(OneKeyLoginActivity$4 callback) {
        this.callback = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 7282, new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
            return;
        }
        // It reaches the activity through the enclosing callback's field rather than keeping its
        // own reference.
        this.callback.activity.finishWithResult();
    }
}
