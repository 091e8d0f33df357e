package com.garlevel.securepay.token.activity;

import android.view.View;

import com.garlevel.securepay.token.util.UiHelper;

/**
 * Closes the dialog.
 */
class SignCardDialogNegativeListener implements View.OnClickListener {
    final SignCardActivity activity;

    SignCardDialogNegativeListener(SignCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UiHelper.dismissSafely(activity.smsDialog);
    }
}
