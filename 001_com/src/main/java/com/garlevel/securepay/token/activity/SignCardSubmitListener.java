/*
 * Click handler that only dismisses SignCardActivity's SMS dialog; no request or navigation starts
 * here.
 */
package com.garlevel.securepay.token.activity;

import android.view.View;

import com.garlevel.securepay.token.util.UiHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class SignCardSubmitListener implements android.view.View.OnClickListener {
    final SignCardActivity activity;

    SignCardSubmitListener(SignCardActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View arg0) {
        NBSActionInstrumentation.onClickEventEnter(arg0);
        // The instrumentation enter and exit calls bracket this dismissal and must stay paired.
        UiHelper.dismissSafely(activity.smsDialog);
        NBSActionInstrumentation.onClickEventExit();
    }
}
