/*
 * A button that sends verification-code requests and can lock itself for a countdown. Clicks go
 * through an internal wrapper that drops fast double clicks, calls the caller's listener, and,
 * when countdown is enabled, disables the button and starts a 60-second timer. A private
 * CountDownTimer subclass reports each tick and the finish back to this button. The button
 * relabels itself and forwards both events to an optional ICountDownUI listener. isCounting reads
 * the timer's last recorded remaining time.
 */
package com.cyrotec.app.sdk.pay.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.interfaces.ICountDownUI;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.sdk.pay.R;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class CaptchaBtn extends Button implements ICountDownUI {
    /**
     * Read from the app string resources when the button is built; setRetryText replaces it only
     * with non-empty text.
     */
    private String retryText = BaseYMTApp.getInstance().getString(R.string.resend_get_sms);
    /**
     * The caller's listener; the view itself always holds a MyOnClickListener that delegates here.
     */
    @Nullable
    private View.OnClickListener clickListener;
    @Nullable
    private ICountDownUI countDownListener;

    /**
     * When false, a click only forwards to clickListener, with no disabling and no countdown.
     */
    private boolean countDownEnabled = true;

    public CaptchaBtn(Context context) {
        super(context);
    }

    public CaptchaBtn(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CaptchaBtn(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    /**
     * True only while a timer exists and its last tick reported time left. stop() drops the timer,
     * so after stop() this returns false.
     */
    public boolean isCounting() {
        if (countDownTimer != null
                && countDownTimer.remainingMillis > 0) {
            return true;
        }

        return false;
    }

    /**
     * Set by start(), replaced on each later start() and cleared by stop().
     */
    @Nullable
    private VerifySmsCountDownTimer countDownTimer;

    /**
     * Reached from the timer's onFinish and from resetBtn; the listener hears first, then the
     * button is re-enabled and shows retryText.
     */
    @Override
    public void onFinishCountingDown() {
        if (countDownListener != null) {
            countDownListener.onFinishCountingDown();
        }

        setEnabled(true);
        setText(retryText);

    }

    @Override
    public void onTickCountingDown(long millisUntilFinished) {
        if (countDownListener != null) {
            countDownListener.onTickCountingDown(millisUntilFinished);
        }

        // Integer division truncates, e.g. 59,500 ms shows "59 s".
        setText(millisUntilFinished / 1000 + " s");

    }

    /**
     * Cancels the timer, then applies the finished state at once instead of waiting for onFinish.
     */
    public void resetBtn(){
        stop();
        onFinishCountingDown();
    }

    public void setCountDownListener(ICountDownUI countDownListener) {
        this.countDownListener = countDownListener;
    }


    public void setIsCountDown(boolean isCountDown) {
        this.countDownEnabled = isCountDown;
    }

    /**
     * Whatever is passed, including null, the view gets a new MyOnClickListener, so every click
     * passes the double-click filter and the countdown logic.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        this.clickListener = l;
        super.setOnClickListener(new MyOnClickListener());
    }

    public void setRetryText(String retryText) {

        if (!TextUtils.isEmpty(retryText)) {
            this.retryText = retryText;
        }
    }

    /**
     * The old timer is cancelled first so two timers never drive the same label; seconds become
     * milliseconds, e.g. 60 gives 60,000 ms with 1,000 ms ticks. start() does not disable the
     * button; only the click path does.
     */
    public void start(long second) {

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        countDownTimer = new VerifySmsCountDownTimer(second * 1000, 1000, this);
        countDownTimer.start();
    }

    public void stop() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private class VerifySmsCountDownTimer extends CountDownTimer {
        private ICountDownUI tickListener;

        /**
         * Last value from onTick, reset to 0 by onFinish; isCounting reads it.
         */
        public long remainingMillis;

        public VerifySmsCountDownTimer(long millisInFuture, long countDownInterval, ICountDownUI listener) {
            super(millisInFuture, countDownInterval);
            tickListener = listener;
        }

        @Override
        public void onFinish() {
            remainingMillis = 0;
            tickListener.onFinishCountingDown();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            remainingMillis = millisUntilFinished;
            tickListener.onTickCountingDown(millisUntilFinished);
        }
    }

    @NBSInstrumented
    private class MyOnClickListener implements View.OnClickListener {


        @Override
        public void onClick(View v) {
            // A rejected double click returns before the instrumentation enter call, so the
            // matching exit call is skipped as well.
            if(XClickUtil.isFastDoubleClick(hashCode(),v)){
                return;
            }
            NBSActionInstrumentation.onClickEventEnter(v);
            LocalLog.log(v, "com/cyrotec/app/sdk/pay/view/CaptchaBtn$MyOnClickListener");
            if (countDownEnabled) {
                // Disabled before the caller's listener runs, so a second tap cannot start another
                // request while the countdown begins.
                setEnabled(false);

                if (clickListener != null) {
                    clickListener.onClick(v);
                }

                start(60);
            } else {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

}
