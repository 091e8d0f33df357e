/*
 * Dismiss listener that holds a reference to its dialog but does nothing when the dialog is
 * dismissed.
 */
package com.cyrotec.app.mass.order.view;

import android.content.DialogInterface;

class BuyerDisputesDialog$3 implements DialogInterface.OnDismissListener {
    final BuyerDisputesDialog dialog;

    BuyerDisputesDialog$3(BuyerDisputesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
    }
}
