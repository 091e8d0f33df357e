/*
 * Shows a countdown such as "5s" beside a jump label and, when the countdown ends, runs a
 * caller-supplied click listener as if the view had been tapped. Each constructor calls initView,
 * which inflates the layout and binds both text views. setTimeOut starts a one-second
 * CountDownTimer, and destory cancels it, so callers should call destory when the view goes away
 * to stop pending ticks and the final callback.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.ymt_main.R;

import java.lang.ref.WeakReference;

public class CountDownJumpView extends LinearLayout {
    public TextView countDownText;
    public TextView jumpText;
    private CountDownTimer timer;
    /**
     * Ticks and the finish callback write through this reference and skip the text update once it
     * has been cleared.
     */
    private WeakReference<TextView> countDownTextRef;

    private void initView() {
        inflate(getContext(), R.layout.ymt_main_count_down_jump, this);
        countDownText = (TextView) findViewById(R.id.tv_count_down);
        jumpText = (TextView) findViewById(R.id.tv_jump);
        countDownTextRef = new WeakReference<>(countDownText);
    }

    public CountDownJumpView(Context context) {
        super(context);
        initView();
    }

    public CountDownJumpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void destory() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Cancels any running timer before starting a new one, so at most one countdown drives the
     * text; a value of zero or less starts nothing and leaves the text as it was.
     */
    public void setTimeOut(long timeOutSeconds, final OnClickListener clickListener) {
        if (timer != null) {
            timer.cancel();
        }
        if (timeOutSeconds > 0) {
            countDownText.setText(timeOutSeconds + "s");
            // Runs for timeOutSeconds * 1000 ms and ticks every 1000 ms, so 5 seconds gives a 5000
            // ms countdown.
            timer = new CountDownTimer(timeOutSeconds * 1000, 1000) {
                @Override
                public void onFinish() {
                    if (countDownTextRef != null && countDownTextRef.get() != null) {
                        countDownTextRef.get().setText("0s");
                    }
                    if (clickListener != null) {
                        // The listener receives a null View, so it must not depend on its
                        // argument.
                        clickListener.onClick(null);
                    }
                }

                @SuppressLint("SetTextI18n")
                @Override
                public void onTick(long millisUntilFinished) {
                    if (countDownTextRef != null && countDownTextRef.get() != null) {
                        // Integer division truncates, so 4999 ms left shows "4s".
                        countDownTextRef.get().setText(millisUntilFinished / 1000 + "s");
                    }

                }
            }.start();
        }
    }
}
