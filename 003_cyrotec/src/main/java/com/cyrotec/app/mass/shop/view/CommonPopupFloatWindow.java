/*
 * A non-cancelable centered dialog that shows a title and an HTML description, then closes itself
 * when a countdown ends. onCreate sizes the window, fills both texts and starts a timer for
 * displayTime seconds, with a floor of two seconds. When the timer finishes it cancels the dialog
 * and then calls the optional ICommonPopupFloatWindowCountDown given to show(listener).
 */
package com.cyrotec.app.mass.shop.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyrotec.app.mass.shop.R;

public class CommonPopupFloatWindow extends Dialog {
    /**
     * Lower bound, in seconds, on how long the window stays up.
     */
    private static final int DEFAULT_COUNT_DOWN_SECOND = 2;

    private String floatWindowTitle;
    private String floatWindowDesc;

    private Context context;
    private ICommonPopupFloatWindowCountDown commonPopupFloatWindowCountDown;
    /**
     * Given in seconds, not milliseconds. Any value below DEFAULT_COUNT_DOWN_SECOND, including
     * zero or a negative number, is raised to it.
     */
    private int displayTime;

    public CommonPopupFloatWindow(Context context, String floatWindowTitle, String floatWindowDesc, int displayTime) {
        super(context, R.style.ymt_dialog_fullscreen);
        this.context = context;
        this.floatWindowTitle = floatWindowTitle;
        this.floatWindowDesc = floatWindowDesc;
        this.displayTime = displayTime;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh LayoutParams instead of a copy of the window's own, so every attribute except
        // gravity, width (px_628) and height (px_346) takes its default value.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.px_628);
        layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.px_346);
        getWindow().setAttributes(layoutParams);
        setContentView(R.layout.view_common_popup_float_window);
        TextView tvPopupTypeFloatWindowTitle = (TextView) findViewById(R.id.tv_popup_type_float_window_title);
        tvPopupTypeFloatWindowTitle.setText(floatWindowTitle);
        TextView tvPopupTypeFloatWindowTDesc = (TextView) findViewById(R.id.tv_popup_type_float_window_desc);
        tvPopupTypeFloatWindowTDesc.setText(Html.fromHtml(floatWindowDesc));

        // The back key and outside taps cannot close it; the countdown's cancel does.
        setCancelable(false);
        // Example: a displayTime of 5 gives a 5000 ms timer, and a displayTime of 1 gives 2000 ms.
        int seconds = displayTime > DEFAULT_COUNT_DOWN_SECOND ? displayTime : DEFAULT_COUNT_DOWN_SECOND;
        // A new timer starts on each onCreate. It ticks every second, but onTick is empty, so only
        // onFinish matters.
        new FlowWindowCountDownTimer(seconds * 1000, 1000).start();
    }

    public void show(ICommonPopupFloatWindowCountDown commonPopupFloatWindowCountDown) {
        show();
        // Stored after show() returns. It is read only in onFinish, which comes at least two
        // seconds later.
        this.commonPopupFloatWindowCountDown = commonPopupFloatWindowCountDown;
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
            try {
                // Any Throwable from cancel or from the callback is swallowed. If cancel throws,
                // the callback is not reached.
                CommonPopupFloatWindow.this.cancel();
                if (commonPopupFloatWindowCountDown != null) commonPopupFloatWindowCountDown.onFinish();
            } catch (Throwable throwable) {

            }
        }
    }

    public interface ICommonPopupFloatWindowCountDown {
        void onFinish();
    }
}
