/*
 * Handles the cancel button of SignDialog's retry dialog by dismissing only that retry dialog
 * through UiHelper.dismissSafely. The SignDialog, its countdown and any code already typed stay as
 * they are.
 */
package com.garlevel.securepay.token.widget.dialog;

import android.view.View;

import com.garlevel.securepay.token.util.UiHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class CloseVerifyClickListener implements View.OnClickListener {
    final SignDialog signDialog;

    CloseVerifyClickListener(SignDialog paramSignDialog) {
        this.signDialog = paramSignDialog;
    }

    @Override
    public void onClick(View paramView) {
        NBSActionInstrumentation.onClickEventEnter(paramView);
        UiHelper.dismissSafely(this.signDialog.loadingDialog);
        NBSActionInstrumentation.onClickEventExit();
    }
}
