/*
 * Drives the code-button text during the countdown. The target is manageCardButton if visible,
 * otherwise resendButton if visible, otherwise fallbackButton. Each tick disables the target and
 * shows the whole seconds left (leftTime in milliseconds divided by 1000, so 59500 shows 59).
 * Finish re-enables the button and restores getCodeText.
 */
package com.garlevel.securepay.token.widget.dialog;

import android.view.View;
import android.widget.Button;

import com.garlevel.securepay.token.model.UiStrings;
import com.garlevel.securepay.token.widget.CountdownListener;

import java.util.Locale;

/*
 *验证码按钮的倒计时文本变化
 */
class ButtonCountdownCallback implements CountdownListener {

    final BankListDialog owner;

    ButtonCountdownCallback(BankListDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onCountdownFinished() {
        Button validCodeButton = owner.fallbackButton;
        if (owner.manageCardButton.getVisibility() == View.VISIBLE) {
            validCodeButton = owner.manageCardButton;
        } else if (owner.resendButton.getVisibility() == View.VISIBLE) {
            validCodeButton = owner.resendButton;
        }
        validCodeButton.setEnabled(true);
        validCodeButton.setText(UiStrings.getCodeText);
    }

    @Override
    public void onCountdownTick(long leftTime) {
        Button validCodeButton = owner.fallbackButton;
        if (owner.manageCardButton.getVisibility() == View.VISIBLE) {
            validCodeButton = owner.manageCardButton;
        } else if (owner.resendButton.getVisibility() == View.VISIBLE) {
            validCodeButton = owner.resendButton;
        }
        validCodeButton.setEnabled(false);
        String buttonText = String.format(Locale.getDefault(), UiStrings.countdownFormat, leftTime / 1000);
        validCodeButton.setText(buttonText);
    }
}
