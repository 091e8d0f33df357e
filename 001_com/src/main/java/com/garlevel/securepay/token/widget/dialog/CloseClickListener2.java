/*
 * Closing dismisses the dialog first and then reports CODE1006 back to the merchant.
 */
package com.garlevel.securepay.token.widget.dialog;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 关闭按钮
 */
@NBSInstrumented
class CloseClickListener2 implements View.OnClickListener {

    final BankListDialog owner;

    CloseClickListener2(BankListDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        owner.dismiss();
        owner.returnToMerchant();
        NBSActionInstrumentation.onClickEventExit();
    }
}
