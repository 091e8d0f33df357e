/*
 * Opens ChangeMobBindActivity for the card being bound on SignCardActivity, after dismissing its
 * SMS dialog. The card goes in the bankcard extra built by buildBankCard. Request code 2 marks the
 * bind_mob result that ChangeMobBindCallback sets.
 */
package com.garlevel.securepay.token.activity;

import android.content.Intent;
import android.view.View;

import com.garlevel.securepay.token.util.UiHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class SignCardChangeMobListener implements android.view.View.OnClickListener {
    final SignCardActivity activity;

    SignCardChangeMobListener(SignCardActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        UiHelper.dismissSafely(activity.smsDialog);
        Intent intent = new Intent(activity, ChangeMobBindActivity.class);
        intent.putExtra("bankcard", activity.buildBankCard());
        activity.startActivityForResult(intent, 2);
        NBSActionInstrumentation.onClickEventExit();
    }

}
