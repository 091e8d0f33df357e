/*
 * Shows a small, centered, non-cancelable dialog with a plain title and an HTML message; it closes
 * itself after a countdown and then notifies a callback. Window size and content are set in
 * onCreate, where the timer also starts. show(callback) displays the dialog, stores the callback
 * and writes a call-flow log entry. If showing fails, it writes a branch log with an error code
 * instead.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.manager.CallTransferManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class PopupViewFloatWindow extends BaseDialog {

    private Context context;
    private String title;
    private String message;
    private int seconds;
    /**
     * Lower bound, in seconds, for the countdown, so the dialog is visible at least that long.
     */
    private static final int minCountDownSeconds = 2;
    @Nullable
    private ICommonPopupFloatWindowCountDown countDownListener;

    public interface ICommonPopupFloatWindowCountDown {
        void onFinish();
    }


    public PopupViewFloatWindow(Context context, String title, String message, int seconds) {
        super(context, R.style.dialog);
        this.context = context;
        this.title = title;
        this.message = message;
        this.seconds = seconds;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh LayoutParams is used rather than a copy of the window's, with fixed width and
        // height from the px_628 and px_346 dimensions; it is applied before setContentView.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.gravity = Gravity.CENTER;
        params.width = getContext().getResources().getDimensionPixelSize(R.dimen.px_628);
        params.height = getContext().getResources().getDimensionPixelSize(R.dimen.px_346);
        getWindow().setAttributes(params);
        setContentView(R.layout.ymt_layout_float_window);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(title);

        TextView tvMessage = (TextView) findViewById(R.id.tv_message);
        tvMessage.setText(Html.fromHtml(message));
        setCancelable(false);
        int timerSeconds = this.seconds;
        // seconds 1 becomes 2 and yields a 2000 ms timer; seconds 4 stays 4 and yields 4000 ms.
        if (timerSeconds <= minCountDownSeconds) {//至少展示两秒，用户可以看到
            timerSeconds = minCountDownSeconds;
        }
        FlowWindowCountDownTimer countDownTimer = new FlowWindowCountDownTimer(timerSeconds * 1000, 1000);
        countDownTimer.start();

    }


    public void show(ICommonPopupFloatWindowCountDown callback) {
        try {
            super.show();
            // Stored after super.show, which runs onCreate and starts the timer on the first call;
            // the timer cannot finish in between, because it lasts at least two seconds.
            countDownListener = callback;
            CallTransferManager.YmtCallLog.flowLog("popup_show");
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/view/PopupViewFloatWindow");
            // Only a failed show writes this error branch; a successful one writes the popup_show
            // flow entry above.
            CallTransferManager.YmtCallLog.branchLog(CallTransferManager.CallErrorCode.POPUP_SHOW_EXCEPTION, e);
        }
    }

    /**
     * 倒计时结束后关闭弹窗并通知监听者
     */
    private class FlowWindowCountDownTimer extends CountDownTimer {
        public FlowWindowCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            try {

                if (isShowing()) {
                    dismiss();
                }
                // Notifies the callback even when the dialog was no longer showing.
                if (countDownListener != null) {
                    countDownListener.onFinish();
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/plugin/common/view/PopupViewFloatWindow$FlowWindowCountDownTimer");
                e.printStackTrace();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    }

}
