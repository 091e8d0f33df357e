/*
 * Click handler for a BankListDialog control. It makes the auth code field focusable before
 * requesting focus, so the focus request can take effect, then runs checkAuthCode without looking
 * at the canPay flag.
 */
package com.garlevel.securepay.token.widget.dialog;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class FocusAndRecheckClickListener implements View.OnClickListener {
    final BankListDialog bankListDialog;

    FocusAndRecheckClickListener(BankListDialog paramRegularSmsDialog) {
        this.bankListDialog = paramRegularSmsDialog;
    }

    @Override
    public void onClick(View paramView) {
        NBSActionInstrumentation.onClickEventEnter(paramView);
        this.bankListDialog.authCodeView.setFocusable(true);
        this.bankListDialog.authCodeView.requestFocus();
        this.bankListDialog.checkAuthCode();
        NBSActionInstrumentation.onClickEventExit();
    }
}
