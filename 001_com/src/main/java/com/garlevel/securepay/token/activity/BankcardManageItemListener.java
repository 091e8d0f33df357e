/*
 * Click handler tied to one BankCard in BankcardManageActivity: it asks the activity to unbind
 * that card and then dismisses the action dialog.
 */
package com.garlevel.securepay.token.activity;

import android.view.View;

import com.garlevel.securepay.token.model.BankCard;
import com.garlevel.securepay.token.util.UiHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class BankcardManageItemListener implements android.view.View.OnClickListener {
    final BankcardManageActivity activity;
    final BankCard card;

    BankcardManageItemListener(BankcardManageActivity a, BankCard c) {
        activity = a;
        card = c;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        // The card is fixed at construction, so each card needs its own listener instance;
        // unbindCard runs before the dialog is dismissed.
        activity.unbindCard(card);
        UiHelper.dismissSafely(activity.actionDialog);
        NBSActionInstrumentation.onClickEventExit();
    }
}
