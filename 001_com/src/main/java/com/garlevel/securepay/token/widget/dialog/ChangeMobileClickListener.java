/*
 * Handles the change-mobile button of SignDialog's retry dialog. It first dismisses that retry
 * dialog, then starts ChangeMobBindActivity for a result with request code 2, putting the
 * session-built BankCard under the "bankcard" extra.
 */
package com.garlevel.securepay.token.widget.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.garlevel.securepay.token.activity.ChangeMobBindActivity;
import com.garlevel.securepay.token.util.UiHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ChangeMobileClickListener implements View.OnClickListener {
    final SignDialog signDialog;

    ChangeMobileClickListener(SignDialog paramSignDialog) {
        this.signDialog = paramSignDialog;
    }

    @Override
    public void onClick(View paramView) {
        NBSActionInstrumentation.onClickEventEnter(paramView);
        UiHelper.dismissSafely(this.signDialog.loadingDialog);
        Intent localIntent = new Intent(this.signDialog.context, ChangeMobBindActivity.class);
        localIntent.putExtra("bankcard", this.signDialog.buildBankCard());
        ((Activity) this.signDialog.context).startActivityForResult(localIntent, 2);
        NBSActionInstrumentation.onClickEventExit();
    }
}
