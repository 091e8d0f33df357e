/*
 * Click handler that asks ChangeMobBindActivity for a new verification code by calling
 * requestCode.
 */
package com.garlevel.securepay.token.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ChangeMobRefreshListener implements android.view.View.OnClickListener {
    final ChangeMobBindActivity activity;

    ChangeMobRefreshListener(ChangeMobBindActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View arg0) {
        NBSActionInstrumentation.onClickEventEnter(arg0);
        // Each click issues another requestCode call.
        activity.requestCode();
        NBSActionInstrumentation.onClickEventExit();
    }
}
