/*
 * A dialog where the user enters the SMS code sent to the mobile number it is given. onCreate
 * inflates the layout, and setupViews starts a 60 s countdown that keeps the resend button
 * disabled. It then wires the resend button and the NumberInputView to the
 * CardQuickVerificationDialogLisitener. A resend tap shows a progress dialog and hands the
 * listener a ResendVerification; success restarts the countdown, and both outcomes close the
 * progress dialog. showInputError lets the caller flag a rejected code without closing the dialog.
 */
package com.cyrotec.app.mass.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.util.DialogHelper;

public class CardQuickVerificationDialog extends Dialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    private NumberInputView codeInput;
    private LinearLayout container;
    private String mobile;
    private TextView subtitle;
    private TextView tipText;
    RelativeLayout resendButton;
    private TextView hintText;
    TextView countdownText;
    /**
     * Length of each countdown, 60000 ms, ticking once per second.
     */
    public final long countdownMillis = 60 * 1000;
    private CountDownTimer countDownTimer;
    private CardQuickVerificationDialogLisitener listener = null;

    public CardQuickVerificationDialog(Context context, String mobile, CardQuickVerificationDialogLisitener listener) {
        super(context, R.style.dialogFullscreenTransparent);
        this.mobile = mobile;
        this.listener = listener;

        // Copies the window's current attributes and overrides only gravity, width (the px_609
        // dimension) and height, so other attributes are kept.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = this.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.px_609);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        // Not cancelable, so the back key and outside taps do not close it by default; XFPay$4
        // adds a key listener for the back key.
        setCancelable(false);
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3599, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3600, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Runs after the constructor, so the window width set there is replaced by MATCH_PARENT
        // before the content is set.
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setContentView(R.layout.layout_banck_card_quick_verify);
        container = (LinearLayout) findViewById(R.id.container);
        subtitle = (TextView) findViewById(R.id.subtitle);
        tipText = (TextView) findViewById(R.id.tip_text);
        codeInput = (NumberInputView) findViewById(R.id.code_input);
        resendButton = (RelativeLayout) findViewById(R.id.resend_button);
        hintText = (TextView) findViewById(R.id.hint_text);
        countdownText = (TextView) findViewById(R.id.countdown_text);
        // setupViews reads the views found above, so it must run after setContentView and the
        // findViewById calls.
        setupViews();
    }

    private void setupViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3601, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The countdown starts as soon as the dialog is created, so resend stays disabled for the
        // first 60 s.
        startCountDown();
        subtitle.setText(Html.fromHtml("您在银行预留的手机 <font color=\"#151515\">" + mobile + "</font>"));
        tipText.setText("将收到一条验证码短信");
        hintText.setText("请输入6位数字验证码");

        resendButton.setOnClickListener(this::onResendClicked);
        codeInput.setLisitener(this::onCodeEntered);
    }

    private void onResendClicked(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3609, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // With no listener, the tap does nothing and no progress dialog appears. The
        // ResendVerification passed on is the channel back: XFPay$2 calls one of its methods when
        // the resend request completes or fails.
        if (this.listener != null) {
            showProgress();

            this.listener.onResendRequested(new ResendVerification() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResendSucceeded() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3610, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // A successful resend restarts the 60 s countdown, which disables the resend
                    // button again on its first tick.
                    CardQuickVerificationDialog.this.startCountDown();
                    dismissProgress();
                }

                @Override
                public void onResendFailed() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3611, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // On failure the countdown is not restarted, so the resend button keeps its
                    // state and the user can tap again.
                    dismissProgress();
                }
            });
        }
    }

    private void onCodeEntered(String inputValue) {
        if (PatchProxy.proxy(new Object[]{inputValue}, this, changeQuickRedirect, false, 3608, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The entered value is forwarded unchanged to the listener's onCodeInput.
        if (this.listener != null) {
            this.listener.onCodeInput(inputValue);
        }
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3602, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.show();
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3603, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.dismiss();
    }

    final void startCountDown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3604, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Each call replaces countDownTimer with a new one that runs for countdownMillis.
        countDownTimer = new CountDownTimer(countdownMillis, 1000) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTick(long millisUntilFinished) {
                if (PatchProxy.proxy(new Object[]{millisUntilFinished}, this, changeQuickRedirect, false, 3612, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Integer division gives whole seconds, so 59500 ms shows 59; the resend button is
                // disabled on every tick.
                countdownText.setText(Html.fromHtml("<font color=\"#FF7901\">" + millisUntilFinished / 1000 + "秒</font>"));
                resendButton.setEnabled(false);
            }

            @Override
            public void onFinish() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3613, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // When time runs out, the countdown text becomes the resend prompt and the button
                // is enabled.
                countdownText.setText(Html.fromHtml("收不到？ <font color=\"#00AC8B\">重发</font>"));
                resendButton.setEnabled(true);
            }
        };
        countDownTimer.start();

    }

    public void showInputError() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3605, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // codeInput is assigned in onCreate, so before the dialog is created this does nothing.
        if (codeInput != null)
            codeInput.showInputMethodFailed();
    }

    private void showProgress() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3606, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The progress dialog needs the current activity; with none, both showing and dismissing
        // are skipped.
        if (BaseYMTApp.getApp().getCurrentActivity() != null) {
            DialogHelper.showProgressDialog(BaseYMTApp.getApp().getCurrentActivity());
        }
    }

    final void dismissProgress() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3607, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (BaseYMTApp.getApp().getCurrentActivity() != null) {
            DialogHelper.dismissProgressDialog();
        }
    }


    /**
     * Implemented by the dialog's owner. onResendRequested receives a ResendVerification to call
     * back, and onCodeInput receives the code from NumberInputView.
     */
    public interface CardQuickVerificationDialogLisitener {
        void onResendRequested(ResendVerification listener);

        void onCodeInput(String inputValue);
    }

    /**
     * Completion hooks for one resend request. The dialog's implementation closes the progress
     * dialog in both and restarts the countdown on success.
     */
    public interface ResendVerification {
        void onResendSucceeded();

        void onResendFailed();
    }
}
