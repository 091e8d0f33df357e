/*
 * Shows a non-cancelable centered dialog with a plain title and an HTML description, and closes it
 * by itself after a countdown. The countdown starts in onCreate, which runs during the first
 * show(). It lasts displayTime seconds, with a minimum of two. When it ends, the timer dismisses
 * the dialog if it is still visible and calls the callback passed to
 * show(ICommonPopupFloatWindowCountDown).
 */
package com.cyrotec.app.mass.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;

public class PopupViewFloatWindow extends Dialog {
    private Context context;
    private String floatWindowTitle;
    private String floatWindowDesc;
    private int displayTime; // 展示的时间(秒)
    private ICommonPopupFloatWindowCountDown commonPopupFloatWindowCountDown;

    /**
     * Lower bound, in seconds, for how long the dialog stays up.
     */
    private static final int DEFAULT_COUNT_DOWN_SECOND = 2;

    public interface ICommonPopupFloatWindowCountDown {
        void onFinish();
    }

    public PopupViewFloatWindow(Context context, String floatWindowTitle, String floatWindowDesc, int displayTime) {
        super(context, R.style.ymt_dialog_fullscreen);
        this.context = context;
        this.floatWindowTitle = floatWindowTitle;
        this.floatWindowDesc = floatWindowDesc;
        this.displayTime = displayTime;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDialogTheme();
        // A fresh LayoutParams rather than a copy of the window's, with fixed width and height
        // from dimension resources.
        WindowManager.LayoutParams attributes = new WindowManager.LayoutParams();
        attributes.gravity = Gravity.CENTER;
        attributes.width = YMTApp.getApp().getResources().getDimensionPixelSize(R.dimen.px_628);
        attributes.height = YMTApp.getApp().getResources().getDimensionPixelSize(R.dimen.px_346);
        getWindow().setAttributes(attributes);
        setContentView(R.layout.popup_view_float_window);
        // 标题
        TextView tvFloatWindowTitle = (TextView) findViewById(R.id.tv_popup_type_float_window_title);
        tvFloatWindowTitle.setText(floatWindowTitle);
        // 描述
        TextView tvFloatWindowDesc = (TextView) findViewById(R.id.tv_popup_type_float_window_desc);
        tvFloatWindowDesc.setText(Html.fromHtml(floatWindowDesc));

        // The back key cannot close it; only the timer or an explicit dismiss does.
        setCancelable(false);

        // A displayTime of 5 gives 5 s, while 1, 0 or a negative value gives the 2 s default. The
        // result is multiplied by 1000 to get milliseconds.
        int tempTime = displayTime > DEFAULT_COUNT_DOWN_SECOND ? displayTime : DEFAULT_COUNT_DOWN_SECOND;
        // 倒计时任务
        new FlowWindowCountDownTimer(tempTime * 1000, 1000).start();
    }

    /**
     * 将全屏对话框样式应用到窗口主题
     */
    private void setDialogTheme() {
        Resources.Theme theme = YMTApp.getApp().getResources().newTheme();
        theme.applyStyle(R.style.ymt_dialog_fullscreen, true);
        // setTo copies the new theme's attributes into the window context's theme.
        getWindow().getContext().getTheme().setTo(theme);
    }

    public void show(ICommonPopupFloatWindowCountDown commonPopupFloatWindowCountDown) {
        // onCreate, and so the timer, runs inside show(). Assigning the callback right afterwards
        // is enough, because the timer fires at least two seconds later. A plain show() leaves the
        // callback null, so the dialog just closes.
        show();
        this.commonPopupFloatWindowCountDown = commonPopupFloatWindowCountDown;
    }

    private class FlowWindowCountDownTimer extends CountDownTimer {
        public FlowWindowCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * No per-second work; only the end of the countdown matters.
         */
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // Exceptions from dismiss or from the callback are printed and swallowed.
            try {
                if (isShowing()) {
                    dismiss();
                }

                if (commonPopupFloatWindowCountDown != null) {
                    commonPopupFloatWindowCountDown.onFinish();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
