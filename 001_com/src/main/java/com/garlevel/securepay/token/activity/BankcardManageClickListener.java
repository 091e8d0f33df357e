/*
 * Click handler for the bank card management page that closes whatever action dialog its activity
 * holds, through UiHelper.dismissSafely. The call sits between the monitoring agent's click enter
 * and exit hooks.
 */
package com.garlevel.securepay.token.activity;

import android.view.View;

import com.garlevel.securepay.token.util.UiHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 关闭银行卡管理页的弹窗
 */
@NBSInstrumented
class BankcardManageClickListener implements View.OnClickListener {
    final BankcardManageActivity activity;

    BankcardManageClickListener(BankcardManageActivity paramBankCardActivity) {
        this.activity = paramBankCardActivity;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        // activity.actionDialog is read at click time, so whichever dialog the activity holds then is
        // closed.
        UiHelper.dismissSafely(activity.actionDialog);
        NBSActionInstrumentation.onClickEventExit();
    }
}
