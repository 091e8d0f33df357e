/*
 * Shows a non-cancelable call-status dialog with an animated call icon, an avatar and
 * HTML-formatted texts, and closes it by itself after a countdown. The layout depends on type, and
 * the texts are filled in onCreate. The countdown also starts in onCreate, so it runs from the
 * first show. Callers pass a finish callback to show(callback); when the timer ends, the inner
 * timer dismisses the dialog and then invokes that callback.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.controller.HtmlTagHandler;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class PopupViewFloatCallWindow extends BaseDialog {
    private Context context;
    private int type;
    private String avatarUrl; //图片url
    private int seconds;
    private String title;
    private String message;
    private String note;
    private String tip;
    /**
     * Lower bound, in seconds, for how long the dialog stays up.
     */
    private static final int minCountDownSeconds = 2;
    @Nullable
    private ICommonPopupFloatWindowCountDown countDownListener;

    /**
     * Called once the countdown ends, after the dialog has been dismissed if it was showing.
     */
    public interface ICommonPopupFloatWindowCountDown {
        void onFinish();
    }


    public PopupViewFloatCallWindow(Context context, int type, String avatarUrl, String title, String message, String note, int seconds, String tip) {
        super(context, R.style.dialog);
        this.context = context;
        this.type = type;
        this.avatarUrl = avatarUrl;
        this.title = title;
        this.message = message;
        this.note = note;
        this.seconds = seconds;
        this.tip = tip;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Type 1 selects the merchant layout; any other value selects the user layout.
        if (type == 1) {
            setContentView(R.layout.ymt_layout_float_call_merchant);
        } else {
            setContentView(R.layout.ymt_layout_float_call_user);
        }
        ImageView iv_call = (ImageView) findViewById(R.id.iv_call);
        iv_call.setBackgroundResource(R.drawable.anim_call);
        // The cast relies on anim_call being an animation drawable; its frames start right away
        // and are stopped by the dismiss listener below.
        final AnimationDrawable callAnimationDrawable = (AnimationDrawable) iv_call.getBackground();
        callAnimationDrawable.start();

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                callAnimationDrawable.stop();
            }
        });

        ImageView imageView = (ImageView) findViewById(R.id.image);
        ImageLoadManager.loadAvatar(context, avatarUrl, imageView);

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(Html.fromHtml(title));

        TextView tvMessage = (TextView) findViewById(R.id.tv_message);
        tvMessage.setText(Html.fromHtml(message));

        TextView tvNote = (TextView) findViewById(R.id.tv_note);
        tvNote.setText(Html.fromHtml(note));

        TextView tvTip = (TextView) findViewById(R.id.tv_tip);
        // The tip view is filled and made visible only when a tip is given; otherwise it keeps the
        // visibility set in the layout. The tag handler receives custom tags under the name
        // myFont.
        if (tip != null && !TextUtils.isEmpty(tip)) {
            tvTip.setText(Html.fromHtml(tip, null, new HtmlTagHandler(getContext(), "myFont")));
            tvTip.setVisibility(View.VISIBLE);
        }

        // Back presses and outside touches cannot close the dialog, so the timer or an explicit
        // dismiss are the only ways out.
        setCancelable(false);
        int timerSeconds = this.seconds;
        // Values at or below two become two: seconds 0 gives a 2000 ms timer, and seconds 5 gives
        // 5000 ms.
        if (timerSeconds <= minCountDownSeconds) {//至少展示两秒，用户可以看到
            timerSeconds = minCountDownSeconds;
        }
        FlowWindowCountDownTimer countDownTimer = new FlowWindowCountDownTimer(timerSeconds * 1000, 1000);
        countDownTimer.start();
    }


    /**
     * super.show runs onCreate on the first call, which starts the timer; the callback is stored
     * right after, well before the two-second minimum can pass. If showing throws, the error is
     * logged and the callback is not kept.
     */
    public void show(ICommonPopupFloatWindowCountDown callback) {
        try {
            super.show();
            countDownListener = callback;
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/view/PopupViewFloatCallWindow");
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
                Log.d("call_dialog", "finish",
                        "com/cyrotec/app/plugin/common/view/PopupViewFloatCallWindow$FlowWindowCountDownTimer");

                // The callback runs even if the dialog was already closed elsewhere.
                if (isShowing()) {
                    dismiss();
                }
                if (countDownListener != null) {
                    Log.d("call_dialog", "listener finish",
                            "com/cyrotec/app/plugin/common/view/PopupViewFloatCallWindow$FlowWindowCountDownTimer");
                    countDownListener.onFinish();
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/plugin/common/view/PopupViewFloatCallWindow$FlowWindowCountDownTimer");
                e.printStackTrace();
            }
        }

        /**
         * Ticks arrive every second but are ignored; only the end of the countdown matters.
         */
        @Override
        public void onTick(long millisUntilFinished) {

        }
    }
}
