/*
 * Click handler bound to SignDialog's cancel button. It makes the auth code field focusable and
 * focuses it, then calls requestAuthCode, which sends a new SMS request and starts the countdown
 * again.
 */
package com.garlevel.securepay.token.widget.dialog;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class FocusAndResendClickListener implements View.OnClickListener {
    final SignDialog signDialog;

    FocusAndResendClickListener(SignDialog paramSignDialog) {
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
