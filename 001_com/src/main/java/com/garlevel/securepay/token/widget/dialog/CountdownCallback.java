/*
 * Dismiss button of the retry prompt. It only closes the owner's current messageDialog, through
 * dismissSafely, and leaves the payment dialog and countdown untouched.
 */
package com.garlevel.securepay.token.widget.dialog;

import android.view.View;

import com.garlevel.securepay.token.util.UiHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 关闭提示对话框
 */
@NBSInstrumented
class CountdownCallback implements View.OnClickListener {

    final BankListDialog owner;

    CountdownCallback(BankListDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        UiHelper.dismissSafely(owner.messageDialog);
        NBSActionInstrumentation.onClickEventExit();
    }
}
