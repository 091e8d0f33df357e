/*
 * Links SignDialog's code field to the dialog. Confirm runs validateAndVerify, and the enable and
 * disable events switch the confirm button, so it can be clicked only while the field reports
 * enabled.
 */
package com.garlevel.securepay.token.widget.dialog;

import com.garlevel.securepay.token.widget.AuthCodeListener;

class SignDialogCallback implements AuthCodeListener {
    final SignDialog signDialog;

    SignDialogCallback(SignDialog paramSignDialog) {
        this.signDialog = paramSignDialog;
    }

    @Override
    public void onConfirm() {
        this.signDialog.validateAndVerify();
    }

    @Override
    public void onDisable() {
        this.signDialog.confirmButton.setEnabled(false);
    }

    @Override
    public void onEnable() {
        this.signDialog.confirmButton.setEnabled(true);
    }
}
