/*
 * Button handler for the failure dialog built by ChangeMobBindCallback: it reaches the dialog
 * through the callback's activity and dismisses it, without sending the request again.
 */
package com.garlevel.securepay.token.activity;

import android.view.View;

import com.garlevel.securepay.token.util.UiHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ChangeMobRetryListener implements android.view.View.OnClickListener {
    final ChangeMobBindCallback callback;

    ChangeMobRetryListener(ChangeMobBindCallback cb) {
        callback = cb;
    }

    @Override
    public void onClick(View arg0) {
        NBSActionInstrumentation.onClickEventEnter(arg0);
        UiHelper.dismissSafely(callback.activity.dialog);
        NBSActionInstrumentation.onClickEventExit();
    }

}
