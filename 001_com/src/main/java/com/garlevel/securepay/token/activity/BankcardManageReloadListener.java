/*
 * Click handler that dismisses BankcardManageActivity's action dialog and then starts the mobile
 * number change through startChangeMobile.
 */
package com.garlevel.securepay.token.activity;

import android.view.View;

import com.garlevel.securepay.token.util.UiHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class BankcardManageReloadListener implements android.view.View.OnClickListener {
    final BankcardManageActivity activity;

    BankcardManageReloadListener(BankcardManageActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        // The dialog is dismissed first, so it is gone before startChangeMobile runs; the retry
        // listener does the same.
        UiHelper.dismissSafely(activity.actionDialog);
        activity.startChangeMobile();
        NBSActionInstrumentation.onClickEventExit();
    }
}
