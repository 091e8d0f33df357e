package com.garlevel.securepay.token.widget;

import android.os.CountDownTimer;

/**
 * The 60 second wait before an SMS code may be requested again; reports each second and the end
 * to its listener.
 */
public class CountdownTimer {
    private static final long TOTAL = 60 * 1000L;
    private static final long STEP = 1000L;
    private CountdownListener listener;
    private CountDownTimer timer;
    private boolean finished = true;

    public void setListener(CountdownListener listener) {
        this.listener = listener;
    }

    public void start() {
        cancel();
        finished = false;
        timer = new CountDownTimer(TOTAL, STEP) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (listener != null) {
                    listener.onCountdownTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                finished = true;
                if (listener != null) {
                    listener.onCountdownFinished();
                }
            }
        };
        timer.start();
    }

    /**
     * Stops without telling the listener.
     */
    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        finished = true;
    }

    /**
     * Stops and tells the listener the wait is over.
     */
    public void stop() {
        cancel();
        if (listener != null) {
            listener.onCountdownFinished();
        }
    }

    public boolean isFinished() {
        return finished;
    }
}
