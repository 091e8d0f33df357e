/*
 * Click handler that only dismisses BankcardManageActivity2's action dialog. No request or
 * navigation starts here.
 */
package com.garlevel.securepay.token.activity;

import android.view.View;

import com.garlevel.securepay.token.util.UiHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class BankcardManage2SubmitListener implements android.view.View.OnClickListener {
    final BankcardManageActivity2 activity;

    BankcardManage2SubmitListener(BankcardManageActivity2 a) {
        activity = a;
    }

    @Override
    public void onClick(View arg0) {
        NBSActionInstrumentation.onClickEventEnter(arg0);
        // Any further submit behaviour would go between these two calls so that the
        // instrumentation enter and exit stay paired.
        UiHelper.dismissSafely(activity.actionDialog);
        NBSActionInstrumentation.onClickEventExit();
    }
}
