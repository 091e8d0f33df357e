/*
 * Click handler for the delete entry of BankcardManageActivity's action dialog: it closes that
 * dialog and then opens the delete confirmation for the selected card, if any.
 */
package com.garlevel.securepay.token.activity;

import android.view.View;

import com.garlevel.securepay.token.util.UiHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class BankcardManageDeleteListener implements android.view.View.OnClickListener {
    final BankcardManageActivity activity;

    BankcardManageDeleteListener(BankcardManageActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        UiHelper.dismissSafely(activity.actionDialog);
        // selectedCard itself is dereferenced, so it must be set; when only its card is null, the
        // click just closes the dialog.
        if (activity.selectedCard.card != null) {
            activity.showDeleteDialog(activity.selectedCard.card);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
