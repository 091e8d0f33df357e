/*
 * Dialog that cannot be cancelled by the user, shows a title and HTML content, closes itself after
 * a countdown and then notifies an optional listener. onCreate sizes the window, fills the views
 * and builds the timer. onStart starts the timer and onStop cancels it, so the countdown runs only
 * while the dialog is shown, and when time runs out the inner timer cancels the dialog and calls
 * the listener.
 */
package com.cyrotec.app.plugin.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * 通用浮窗弹窗
 */
public class CommonPopupFloatWindow extends Dialog {
    /**
     * Lower bound on the countdown. Any seconds value at or below it is raised to this value.
     */
    private static final int MIN_COUNTDOWN_SECONDS = 2;
    private Context context;
    private int seconds;
    private String title, content;
    @Nullable
    private ICommonPopupFloatWindowCountDown countDownListener;
    @Nullable
    private CountDownTimer countDownTimer;

    public CommonPopupFloatWindow(Context context, String title, String content, int seconds) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.title = title;
        this.content = content;
        this.seconds = seconds;


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses new params instead of a copy of the window's own, giving a fixed centred size taken
        // from the two dimension resources.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.gravity = Gravity.CENTER;
        lp.width = context.getResources().getDimensionPixelSize(R.dimen.px_628);
        lp.height = context.getResources().getDimensionPixelSize(R.dimen.px_346);
        getWindow().setAttributes(lp);

        setContentView(R.layout.widget_common_popup_float_window);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tv_content)).setText(Html.fromHtml(content));
        // The back key and taps outside do not close the dialog, so it is left open until the
        // timer finishes or other code dismisses or cancels it.
        setCancelable(false);

        // A seconds value of 0 or -5 becomes 2, so the timer runs 2000 ms. A value of 5 stays 5
        // and gives 5000 ms.
        if (seconds <= MIN_COUNTDOWN_SECONDS) {
            seconds = MIN_COUNTDOWN_SECONDS;
        }
        // The timer is created on onCreate and runs while the dialog is shown, counting whole
        // seconds. Ticks are ignored, and only the finish matters.
        countDownTimer = new FlowWindowCountDownTimer(seconds * 1000, 1000);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // start() runs the full duration from the beginning, so showing the dialog again after
        // onStop restarts the countdown instead of resuming it.
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    @Override
    protected void onStop() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onStop();
    }

    private class FlowWindowCountDownTimer extends CountDownTimer {

        public FlowWindowCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // cancel() dismisses the dialog, which also cancels this timer through onStop. Any
            // Throwable from that call or from the listener is logged here and not passed on.
            try {
                CommonPopupFloatWindow.this.cancel();
                if (countDownListener != null) {
                    countDownListener.onFinish();
                }
            } catch (Throwable e) {
                LocalLog.log(e, "com/cyrotec/app/plugin/common/view/CommonPopupFloatWindow$FlowWindowCountDownTimer");
            }
        }
    }

    /**
     * The listener is stored after show() returns. The timer finishes at least two seconds later,
     * so it sees the new listener, while plain show() keeps whatever listener was set before,
     * which may be null.
     */
    public void show(ICommonPopupFloatWindowCountDown iCommonPopupFloatWindowCountDown) {
        show();
        this.countDownListener = iCommonPopupFloatWindowCountDown;
    }

    public interface ICommonPopupFloatWindowCountDown {
        void onFinish();
    }
}
