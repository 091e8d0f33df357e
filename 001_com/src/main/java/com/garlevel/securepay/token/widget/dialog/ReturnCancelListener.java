package com.garlevel.securepay.token.widget.dialog;

import android.content.DialogInterface;

/**
 * Cancelling the SMS dialog cancels the payment.
 */
class ReturnCancelListener implements DialogInterface.OnCancelListener {
    final SignDialog dialog;

    ReturnCancelListener(SignDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface d) {
        dialog.returnCancel();
    }
}
