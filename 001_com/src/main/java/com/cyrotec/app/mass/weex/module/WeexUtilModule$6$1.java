/*
 * Dismiss listener for the phone verification dialog opened by WeexUtilModule$6. It calls hideImm
 * when the host activity is a YmtPluginActivity. It then tells the script "success" if
 * PhoneNumberManager reports a verified number and "fail" otherwise.
 */
package com.cyrotec.app.mass.weex.module;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.plugin.common.YmtPluginActivity;

public class WeexUtilModule$6$1 implements DialogInterface.OnDismissListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final WeexUtilModule$6 host;

    WeexUtilModule$6$1(WeexUtilModule$6 host) {
        this.host = host;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 12208, new Class[]{DialogInterface.class}, Void.TYPE).isSupported)
            return;
        if (host.activity instanceof YmtPluginActivity) {
            ((YmtPluginActivity) host.activity).hideImm();
        }
        // The outcome is read from PhoneNumberManager when the dialog is dismissed. Any dismissal,
        // including closing the dialog without verifying, therefore reports "fail" unless a number
        // is already verified.
        if (PhoneNumberManager.getInstance().hasPhoneNumberVerified()) {
            host.callback.invoke("success");
        } else {
            host.callback.invoke("fail");
        }
    }
}
