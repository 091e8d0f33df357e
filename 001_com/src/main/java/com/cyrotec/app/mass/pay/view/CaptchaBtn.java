/*
 * A Button that by default counts down after each tap. The tap disables it, runs the caller's
 * click listener and starts a 60 s VerifySmsCountDownTimer. The timer relabels the button with the
 * remaining seconds on each tick and re-enables it with retryText when time runs out.
 * setOnClickListener keeps the caller's listener and installs MyOnClickListener in its place, so
 * the countdown wraps clicks. The button is the timer's ICountDownUI, and each tick and finish
 * goes first to an optional countDownListener. With setIsCountDown(false), taps only reach the
 * caller's listener.
 */
package com.cyrotec.app.mass.pay.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.interfaces.ICountDownUI;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class CaptchaBtn extends Button implements ICountDownUI {
    public static ChangeQuickRedirect changeQuickRedirect;
    private View.OnClickListener clickListener;
    private ICountDownUI countDownListener;
    private VerifySmsCountDownTimer countDownTimer;
    // 是否开启倒计时，默认开启
    private boolean isCountDown = true;
    /**
     * Read from application resources when the button is constructed, so BaseYMTApp.getApp() must
     * already be available; setRetryText can replace it.
     */
    private String retryText = BaseYMTApp.getApp().getString(R.string.rl_pay_send_smscode);

    public CaptchaBtn(Context context) {
        super(context);
    }

    public CaptchaBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CaptchaBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // When PatchProxy reports the call as supported, the body is skipped, as in the other
        // proxied methods here.
        if (PatchProxy.proxy(new Object[]{l}, this, changeQuickRedirect, false, 3589, new Class[]{View.OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null l is stored as is. The wrapper is still installed, so in countdown mode a tap
        // still disables the button and starts the timer.
        this.clickListener = l;
        super.setOnClickListener(new MyOnClickListener());
    }

    @Override
    public void onTickCountingDown(long millisUntilFinished) {
        if (PatchProxy.proxy(new Object[]{millisUntilFinished}, this, changeQuickRedirect, false, 3590, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The external listener sees each tick before the label changes.
        if (countDownListener != null)
            countDownListener.onTickCountingDown(millisUntilFinished);
        // Integer division truncates, so 42500 ms left shows "42 s".
        this.setText(millisUntilFinished / 1000 + " s");
    }

    @Override
    public void onFinishCountingDown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3591, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (countDownListener != null)
            countDownListener.onFinishCountingDown();
        // Re-enabling happens only here, so a button disabled by a tap stays disabled until the
        // timer finishes or resetBtn runs.
        this.setEnabled(true);
        this.setText(retryText);
    }

    public void resetBtn() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3592, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        //停止，然后手动触发 onFinish()
        stop();
        // countDownListener is told the countdown finished even though it was cut short, because
        // the stopped timer will not report it.
        onFinishCountingDown();
    }

    public void setCountDownListener(ICountDownUI eListener) {
        this.countDownListener = eListener;
    }

    public void setRetryText(String retryText) {
        if (PatchProxy.proxy(new Object[]{retryText}, this, changeQuickRedirect, false, 3593, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null or empty text is ignored, keeping the previous label.
        if (!TextUtils.isEmpty(retryText)) {
            this.retryText = retryText;
        }
    }

    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3594, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Dropping the reference makes isCounting return false right away.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void setIsCountDown(boolean isCountDown) {
        this.isCountDown = isCountDown;
    }

    public void start(long seconds) {
        if (PatchProxy.proxy(new Object[]{seconds}, this, changeQuickRedirect, false, 3595, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A running timer is cancelled first so two timers do not drive the label at once. Seconds
        // are scaled to milliseconds with 1000 ms ticks, so start(60) counts 60000 ms.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new VerifySmsCountDownTimer(seconds * 1000, 1000, this);
        countDownTimer.start();
    }

    public boolean isCounting() {
        // remainingMillis stays 0 until the new timer's first onTick runs, so right after start
        // this can still return false.
        return countDownTimer != null && countDownTimer.remainingMillis > 0;
    }

    private class MyOnClickListener implements OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        private MyOnClickListener() {
        }

        public void onClick(View v) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3596, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            NBSActionInstrumentation.onClickEventEnter(v, this);
            LocalLog.log(v, "com/cyrotec/app/mass/pay/view/CaptchaBtn$MyOnClickListener");
            // In countdown mode the button is disabled before the caller's listener runs and the
            // 60 s timer starts after it, so the listener sees a disabled button; otherwise the
            // tap only passes through.
            if (CaptchaBtn.this.isCountDown) {
                CaptchaBtn.this.setEnabled(false);
                if (CaptchaBtn.this.clickListener != null) {
                    CaptchaBtn.this.clickListener.onClick(v);
                }

                CaptchaBtn.this.start(60L);
            } else if (CaptchaBtn.this.clickListener != null) {
                CaptchaBtn.this.clickListener.onClick(v);
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Records the last remaining time for isCounting and forwards each tick and the finish to its
     * listener, which start sets to this button.
     */
    private class VerifySmsCountDownTimer extends CountDownTimer {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ICountDownUI listener;
        public long remainingMillis;

        public VerifySmsCountDownTimer(long millisInFuture, long countDownInterval, ICountDownUI listener) {
            super(millisInFuture, countDownInterval);
            this.listener = listener;
        }

        public void onTick(long millisUntilFinished) {
            if (PatchProxy.proxy(new Object[]{millisUntilFinished}, this, changeQuickRedirect, false, 3597, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            this.remainingMillis = millisUntilFinished;
            this.listener.onTickCountingDown(millisUntilFinished);
        }

        public void onFinish() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3598, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Zeroing here makes isCounting false once time is up, even though countDownTimer is
            // not cleared.
            this.remainingMillis = 0;
            this.listener.onFinishCountingDown();
        }
    }
}
