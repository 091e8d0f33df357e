/*
 * Handles auth-code input events for a BankListDialog. A confirm runs the dialog's checkAuthCode
 * only while its canPay flag is set; otherwise a short toast is built on the dialog's context and
 * passed to ShadowToast.a.
 */
package com.garlevel.securepay.token.widget.dialog;

import android.widget.Toast;

import com.didiglobal.booster.instrument.ShadowToast;
import com.garlevel.securepay.token.widget.AuthCodeListener;

class AuthCodeCallback implements AuthCodeListener {
    final BankListDialog bankListDialog;

    AuthCodeCallback(BankListDialog paramRegularSmsDialog) {
        this.bankListDialog = paramRegularSmsDialog;
    }

    @Override
    public void onConfirm() {
        if (this.bankListDialog.canPay) {
            this.bankListDialog.checkAuthCode();
            return;
        }
        ShadowToast.a(Toast.makeText(this.bankListDialog.context, "请获取短信验证码后再进行支付", Toast.LENGTH_SHORT));
    }

    @Override
    public void onDisable() {
        this.bankListDialog.resendButton.setEnabled(false);
        // Both events leave the pay button enabled; only the resend button follows the enable or
        // disable state.
        this.bankListDialog.payButton.setEnabled(true);
    }

    @Override
    public void onEnable() {
        this.bankListDialog.resendButton.setEnabled(true);
        this.bankListDialog.payButton.setEnabled(true);
    }
}
