package com.garlevel.securepay.token.activity;

import android.view.View;

import com.garlevel.securepay.token.util.UiHelper;

/**
 * Change phone: closes the dialog so the bank phone can be corrected and the code asked for again.
 */
class SignCardDialogPositiveListener implements View.OnClickListener {
    final SignCardActivity activity;

    SignCardDialogPositiveListener(SignCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UiHelper.dismissSafely(activity.smsDialog);
        activity.dismissProgressDialog();
        activity.nextButton.setEnabled(true);
    }
}
