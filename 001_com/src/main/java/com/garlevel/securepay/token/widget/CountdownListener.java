package com.garlevel.securepay.token.widget;

public interface CountdownListener {
    void onCountdownTick(long leftTime);

    void onCountdownFinished();
}
