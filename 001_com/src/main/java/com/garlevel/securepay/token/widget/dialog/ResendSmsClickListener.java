/*
 * Click handler for SignDialog's get-code button. It makes the auth code field focusable and
 * focuses it, then asks requestAuthCode to send a new SMS request and start the countdown, the
 * same steps FocusAndResendClickListener takes.
 */
package com.garlevel.securepay.token.widget.dialog;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ResendSmsClickListener implements View.OnClickListener {
    final SignDialog signDialog;

    ResendSmsClickListener(SignDialog paramSignDialog) {
        this.signDialog = paramSignDialog;
    }

    @Override
    public void onClick(View paramView) {
        NBSActionInstrumentation.onClickEventEnter(paramView);
        this.signDialog.authCodeView.setFocusable(true);
        this.signDialog.authCodeView.requestFocus();
        this.signDialog.requestAuthCode();
        NBSActionInstrumentation.onClickEventExit();
    }
}
