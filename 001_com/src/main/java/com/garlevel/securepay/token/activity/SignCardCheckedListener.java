package com.garlevel.securepay.token.activity;

import android.widget.CompoundButton;

/**
 * The form can go on only while the agreement is accepted.
 */
class SignCardCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final SignCardActivity activity;

    SignCardCheckedListener(SignCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.nextButton.setEnabled(isChecked);
    }
}
