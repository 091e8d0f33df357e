/*
 * Negative-button handler for the set-default-account confirmation dialog. It records the click
 * with the analytics helper, then dismisses the dialog without changing any account, unless the
 * patch proxy reports the call as handled.
 */
package com.cyrotec.app.mass.pay.manager;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class ReceivingBankAccountManager$1 implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ReceivingBankAccountManager manager;

    ReceivingBankAccountManager$1(ReceivingBankAccountManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        // A supported proxy result skips the normal body, so the dismiss below would not run.
        if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 3402, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        dialog.dismiss();
    }
}
