/*
 * Opens BankcardManageActivity with request code 1. The cast requires the dialog's context to be a
 * BaseActivity, whose result handling receives that code.
 */
package com.garlevel.securepay.token.widget.dialog;

import android.content.Intent;
import android.view.View;

import com.garlevel.securepay.token.activity.BankcardManageActivity;
import com.garlevel.securepay.token.activity.BaseActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 管理银行卡
 */
@NBSInstrumented
class ManageCardClickListener implements View.OnClickListener {

    final BankListDialog owner;

    ManageCardClickListener(BankListDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        Intent intent = new Intent(owner.context, BankcardManageActivity.class);
        ((BaseActivity) owner.context).startActivityForResult(intent, 1);
        NBSActionInstrumentation.onClickEventExit();
    }
}
