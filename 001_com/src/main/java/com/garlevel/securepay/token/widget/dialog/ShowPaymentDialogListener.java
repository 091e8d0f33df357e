/*
 * Opens a fresh PaymentDialog for card selection from a BankListDialog click. If the previous
 * dialog held in pendingRequest is still showing, it is dismissed first, so only one card list is
 * on screen. The new dialog shares the BankListDialog's cardCallback and closes on a touch outside
 * it.
 */
package com.garlevel.securepay.token.widget.dialog;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ShowPaymentDialogListener implements View.OnClickListener {
    final BankListDialog bankListDialog;

    ShowPaymentDialogListener(BankListDialog bankListDialog) {
        this.bankListDialog = bankListDialog;
    }

    @Override
    public void onClick(View paramView) {
        NBSActionInstrumentation.onClickEventEnter(paramView);
        if ((bankListDialog.pendingRequest != null) && (bankListDialog.pendingRequest.isShowing())) {
            bankListDialog.pendingRequest.dismiss();
        }
        PaymentDialog paymentDialog = new PaymentDialog(bankListDialog.context, bankListDialog.cardCallback);
        bankListDialog.pendingRequest = paymentDialog;
        bankListDialog.pendingRequest.show();
        bankListDialog.pendingRequest.setCanceledOnTouchOutside(true);
        NBSActionInstrumentation.onClickEventExit();
    }
}
