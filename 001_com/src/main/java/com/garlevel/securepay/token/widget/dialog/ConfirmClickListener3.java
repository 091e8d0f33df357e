/*
 * Re-reads authMode on each click. "1" submits the payment directly without a code. Any other
 * value goes to checkAuthCode, but only while canPay is true; otherwise a toast asks the user to
 * fetch an SMS code first.
 */
package com.garlevel.securepay.token.widget.dialog;

import android.view.View;
import android.widget.Toast;

import com.didiglobal.booster.instrument.ShadowToast;
import com.garlevel.securepay.token.model.PaymentSession;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 确定
 */
@NBSInstrumented
class ConfirmClickListener3 implements View.OnClickListener {

    final BankListDialog owner;

    ConfirmClickListener3(BankListDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        owner.authMode = PaymentSession.getUserName();
        if (owner.authMode.equalsIgnoreCase("1")) {
            owner.submitPayment();
        } else {
            if (owner.canPay) {
                owner.checkAuthCode();
            } else {
                ShadowToast.a(Toast.makeText(owner.context, "请获取短信验证码后再进行支付", Toast.LENGTH_SHORT));
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
