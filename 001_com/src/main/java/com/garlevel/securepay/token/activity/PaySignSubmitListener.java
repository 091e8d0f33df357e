/*
 * Click handler that only dismisses PaySignActivity's progress dialog; no request starts here.
 */
package com.garlevel.securepay.token.activity;

import android.view.View;

import com.garlevel.securepay.token.util.UiHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class PaySignSubmitListener implements android.view.View.OnClickListener {
    final PaySignActivity activity;

    PaySignSubmitListener(PaySignActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        // The instrumentation enter and exit calls around this line must stay paired if more work
        // is added.
        UiHelper.dismissSafely(activity.progressDialog);
        NBSActionInstrumentation.onClickEventExit();
    }
}
