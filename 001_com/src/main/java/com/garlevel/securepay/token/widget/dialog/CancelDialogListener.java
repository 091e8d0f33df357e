package com.garlevel.securepay.token.widget.dialog;

import android.content.DialogInterface;

/**
 * Cancelling the pay dialog cancels the payment: the merchant gets CODE1006.
 */
class CancelDialogListener implements DialogInterface.OnCancelListener {
    final BankListDialog dialog;

    CancelDialogListener(BankListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface d) {
        dialog.stopCountdown();
        dialog.returnToMerchant();
    }
}
