/*
 * Dismiss listener that resets CancleTradingOrderDialog so that the next showing starts blank. It
 * empties the extra reason text, drops the chosen reason and unchecks the radio group.
 */
package com.cyrotec.app.mass.pay.view;

import android.content.DialogInterface;
import android.widget.RadioGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CancleTradingOrderDialog$5 implements DialogInterface.OnDismissListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final /* synthetic */ CancleTradingOrderDialog dialog;
    final /* synthetic */ RadioGroup group;

    CancleTradingOrderDialog$5(CancleTradingOrderDialog dialog, RadioGroup radioGroup) {
        this.dialog = dialog;
        this.group = radioGroup;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // If a patch handles the dismiss, none of the resets below happen.
        if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 3594, new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
            return;
        }
        // The parameter named dialog shadows the field, so this.dialog is needed to reach the
        // outer dialog.
        this.dialog.et_extra_reason.setText("");
        this.dialog.cheched_reason = null;
        // Clearing the check keeps the on-screen selection in step with the null cheched_reason.
        this.group.clearCheck();
    }
}
