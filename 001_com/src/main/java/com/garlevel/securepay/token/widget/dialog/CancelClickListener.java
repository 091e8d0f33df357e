/*
 * Listens for clicks on the PaymentDialog's root layout, so a tap there cancels the dialog, which
 * also runs any cancel listener set on it. The instrumentation enter and exit calls wrap the
 * action.
 */
package com.garlevel.securepay.token.widget.dialog;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class CancelClickListener implements View.OnClickListener {
    final PaymentDialog paymentDialog;

    CancelClickListener(PaymentDialog paymentDialog) {
        this.paymentDialog = paymentDialog;
    }

    @Override
    public void onClick(View paramView) {
        NBSActionInstrumentation.onClickEventEnter(paramView);
        paymentDialog.cancel();
        NBSActionInstrumentation.onClickEventExit();
    }
}
