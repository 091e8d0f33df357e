package com.garlevel.securepay.token.activity;

import com.garlevel.securepay.token.widget.CountdownListener;

/**
 * The get-code button of the phone change waits for the countdown.
 */
class TimerCallbackImpl implements CountdownListener {
    final ChangeMobBindActivity activity;

    TimerCallbackImpl(ChangeMobBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCountdownTick(long leftTime) {
        activity.updateSubmitButton();
    }

    @Override
    public void onCountdownFinished() {
        activity.updateSubmitButton();
    }
}
