/*
 * Close-button handler for BaseActivity screens that hands the whole close to closeActivity,
 * between the click instrumentation enter and exit calls.
 */
package com.garlevel.securepay.token.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class BaseCloseClickListener implements android.view.View.OnClickListener {
    final BaseActivity activity;

    BaseCloseClickListener(BaseActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        activity.closeActivity();
        NBSActionInstrumentation.onClickEventExit();
    }
}
