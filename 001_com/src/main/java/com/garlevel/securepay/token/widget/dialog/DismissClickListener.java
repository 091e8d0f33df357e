/*
 * Click handler for SignDialog's left title icon. It dismisses the dialog, which also stops its
 * countdown, and then reports the fixed cancel result to the merchant through returnCancel.
 */
package com.garlevel.securepay.token.widget.dialog;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class DismissClickListener implements View.OnClickListener {
    final SignDialog signDialog;

    DismissClickListener(SignDialog paramSignDialog) {
        this.signDialog = paramSignDialog;
    }

    @Override
    public void onClick(View paramView) {
        NBSActionInstrumentation.onClickEventEnter(paramView);
        this.signDialog.dismiss();
        this.signDialog.returnCancel();
        NBSActionInstrumentation.onClickEventExit();
    }
}
