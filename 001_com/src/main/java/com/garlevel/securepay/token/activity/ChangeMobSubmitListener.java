/*
 * Submit-button handler that forwards the click to ChangeMobBindActivity.submitCode.
 */
package com.garlevel.securepay.token.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ChangeMobSubmitListener implements android.view.View.OnClickListener {
    final ChangeMobBindActivity activity;

    ChangeMobSubmitListener(ChangeMobBindActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        // The activity's submitCode does the request work; this listener adds nothing around it.
        activity.submitCode();
        NBSActionInstrumentation.onClickEventExit();
    }
}
