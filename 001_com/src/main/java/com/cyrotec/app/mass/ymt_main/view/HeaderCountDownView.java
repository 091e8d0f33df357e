/*
 * Shows an hours, minutes and seconds countdown driven by an Android CountDownTimer that ticks
 * once per second. setCountDownTime takes the remaining time in seconds, cancels any running timer
 * and starts a new one. When the time runs out, or is zero or less from the start, the optional
 * callback's finish is called. recycle stops the timer without calling the callback.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyrotec.app.mass.ymt_main.R;

public class HeaderCountDownView extends LinearLayout {
    private TextView hourText;
    private TextView minuteText;
    private TextView secondText;
    private CountDownCallBack callBack;
    private boolean isFinished = false;
    private CountDownTimer timer;

    public HeaderCountDownView(Context context) {
        super(context);
        initView();
    }

    public HeaderCountDownView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HeaderCountDownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View.inflate(getContext(), R.layout.layout_header_count_down_view, this);
        hourText = ((TextView) findViewById(R.id.tv_hour));
        minuteText = (TextView) findViewById(R.id.tv_minute);
        secondText = ((TextView) findViewById(R.id.tv_second));
    }

    private void updateTime(long countDownTime) {
        // The input is in whole seconds. For example, 3725 gives hour 1 and leaves 125, which
        // shows minute 2 as "02" and second 5 as "05". Hours are not zero-padded and are not
        // capped at 24.
        long hour = countDownTime / 3600;
        countDownTime %= 3600;

        if (hourText != null) {
            hourText.setText(hour + "");
        }
        long minute = countDownTime / 60;
        if (minuteText != null) {
            minuteText.setText(minute < 10 ? "0" + minute : "" + minute);
        }
        long second = countDownTime % 60;
        if (secondText != null) {
            secondText.setText(second < 10 ? "0" + second : "" + second);
        }
    }


    private void startCountDown(long countDown, long interval) {
        // The old timer is cancelled first so two timers never write to the same labels.
        if (timer != null) {
            timer.cancel();
        }

        if (countDown > 0) {
            isFinished = false;
            // The remaining time is given in seconds and converted to milliseconds. The tick is
            // fixed at one second, and the interval argument is not passed to the timer.
            timer = new CountDownTimer(countDown * 1000, 1 * 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division rounds down, so 59999 ms left shows 59 seconds.
                    updateTime(millisUntilFinished / 1000);
                }

                @Override
                public void onFinish() {
                    // Ending goes through startCountDown(0, 0), which takes the zero branch and
                    // calls the callback.
                    countDownTimeDOne();
                }
            };
            timer.start();
        } else {
            if (callBack != null) {
                callBack.finish();
            }
            isFinished =true;
        }
    }

    public void countDownTimeDOne() {
        startCountDown(0, 0);
    }

    public void recycle() {
        if (timer != null) {
            // Nulling the field lets a later startCountDown skip the cancel. The finish callback
            // is not called here.
            timer.cancel();
            timer = null;
        }
    }

    public void setCountDownTime(long countDownTime, long serverTime) {
        // Keeps whatever callback an earlier call set; serverTime is passed along as the interval.
        startCountDown(countDownTime, serverTime);
    }

    /**
     * The callback is assigned before starting, so a countDownTime of 0 or less finishes to this
     * callback at once.
     */
    public void setCountDownTime(long countDownTime, long serverTime, CountDownCallBack callBack) {
        this.callBack = callBack;
        startCountDown(countDownTime, serverTime);
    }

    interface CountDownCallBack {
        void finish();
    }

}
