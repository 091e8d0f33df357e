/*
 * Click handler for SignDialog's confirm button. It runs validateAndVerify, which either shows a
 * toast for a code of the wrong length or sends the code off for verification.
 */
package com.garlevel.securepay.token.widget.dialog;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ConfirmClickListener implements View.OnClickListener {
    final SignDialog signDialog;

    ConfirmClickListener(SignDialog paramSignDialog) {
        this.signDialog = paramSignDialog;
    }

    @Override
    public void onClick(View paramView) {
        NBSActionInstrumentation.onClickEventEnter(paramView);
        this.signDialog.validateAndVerify();
        NBSActionInstrumentation.onClickEventExit();
    }
}
