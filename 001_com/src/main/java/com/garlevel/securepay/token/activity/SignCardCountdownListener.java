package com.garlevel.securepay.token.activity;

import com.garlevel.securepay.token.model.UiStrings;
import com.garlevel.securepay.token.widget.CountdownListener;

import java.util.Locale;

/**
 * The get-code button waits out the countdown.
 */
class SignCardCountdownListener implements CountdownListener {
    final SignCardActivity activity;

    SignCardCountdownListener(SignCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCountdownTick(long leftTime) {
        activity.nextButton.setEnabled(false);
        activity.nextButton.setText(String.format(Locale.getDefault(), UiStrings.countdownFormat, leftTime / 1000));
    }

    @Override
    public void onCountdownFinished() {
        activity.nextButton.setEnabled(true);
        activity.nextButton.setText(UiStrings.getCodeText);
    }
}
