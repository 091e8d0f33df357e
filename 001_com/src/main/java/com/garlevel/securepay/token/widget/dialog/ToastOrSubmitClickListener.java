/*
 * Click handler for a BankListDialog pay action. With canPay set it runs checkAuthCode; otherwise
 * it builds a short toast on the dialog's context and passes it to ShadowToast.a, just as
 * AuthCodeCallback.onConfirm does. Unlike the focus listeners, it does not move focus to the code
 * field.
 */
package com.garlevel.securepay.token.widget.dialog;

import android.view.View;
import android.widget.Toast;

import com.didiglobal.booster.instrument.ShadowToast;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ToastOrSubmitClickListener implements View.OnClickListener {
    final BankListDialog bankListDialog;

    ToastOrSubmitClickListener(BankListDialog paramRegularSmsDialog) {
        this.bankListDialog = paramRegularSmsDialog;
    }

    @Override
    public void onClick(View paramView) {
        NBSActionInstrumentation.onClickEventEnter(paramView);
        if (this.bankListDialog.canPay) {
            this.bankListDialog.checkAuthCode();
        } else {
            ShadowToast.a(Toast.makeText(this.bankListDialog.context, "请获取短信验证码后再进行支付", Toast.LENGTH_SHORT));
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
