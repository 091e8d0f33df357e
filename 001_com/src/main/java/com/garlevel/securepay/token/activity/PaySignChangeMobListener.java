/*
 * Opens ChangeMobBindActivity for the card being signed on PaySignActivity, after dismissing its
 * progress dialog. The card goes in the bankcard extra built by buildBankCard. Request code 2
 * marks the bind_mob result that ChangeMobBindCallback sets.
 */
package com.garlevel.securepay.token.activity;

import android.content.Intent;
import android.view.View;

import com.garlevel.securepay.token.util.UiHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class PaySignChangeMobListener implements android.view.View.OnClickListener {
    final PaySignActivity activity;

    PaySignChangeMobListener(PaySignActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        UiHelper.dismissSafely(activity.progressDialog);
        Intent intent = new Intent(activity, ChangeMobBindActivity.class);
        intent.putExtra("bankcard", activity.buildBankCard());
        activity.startActivityForResult(intent, 2);
        NBSActionInstrumentation.onClickEventExit();
    }
}
