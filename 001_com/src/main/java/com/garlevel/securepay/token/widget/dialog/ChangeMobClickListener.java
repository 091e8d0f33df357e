/*
 * Closes the retry prompt and opens ChangeMobBindActivity with the selected card under "bankcard".
 * It uses request code 2, so the dialog's context must be an Activity for the cast. The NBS calls
 * bracket the click.
 */
package com.garlevel.securepay.token.widget.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.garlevel.securepay.token.activity.ChangeMobBindActivity;
import com.garlevel.securepay.token.util.UiHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 修改手机号
 */
@NBSInstrumented
class ChangeMobClickListener implements View.OnClickListener {

    final BankListDialog owner;

    ChangeMobClickListener(BankListDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        UiHelper.dismissSafely(owner.messageDialog);
        Intent intent = new Intent(owner.context, ChangeMobBindActivity.class);
        intent.putExtra("bankcard", owner.selectedCard);
        ((Activity) owner.context).startActivityForResult(intent, 2);
        NBSActionInstrumentation.onClickEventExit();
    }
}
