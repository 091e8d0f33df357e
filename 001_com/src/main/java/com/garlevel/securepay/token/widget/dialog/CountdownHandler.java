package com.garlevel.securepay.token.widget.dialog;

import com.garlevel.securepay.token.model.UiStrings;
import com.garlevel.securepay.token.widget.CountdownListener;

import java.util.Locale;

/**
 * The SMS dialog's get-code button waits out the countdown.
 */
class CountdownHandler implements CountdownListener {
    final SignDialog dialog;

    CountdownHandler(SignDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCountdownTick(long leftTime) {
        dialog.getCodeButton.setEnabled(false);
        dialog.getCodeButton.setText(String.format(Locale.getDefault(), UiStrings.countdownFormat, leftTime / 1000));
    }

    @Override
    public void onCountdownFinished() {
        dialog.getCodeButton.setEnabled(true);
        dialog.getCodeButton.setText(UiStrings.getCodeText);
    }
}
