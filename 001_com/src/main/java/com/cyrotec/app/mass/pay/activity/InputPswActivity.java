/*
 * Runs a numeric-keypad payment-password screen in one of three modes chosen from intent extras:
 * checking the current password, changing it (old password, then the new one twice), or setting a
 * new one after a captcha. onCreate reads the extras. setupMode binds the views and then either
 * calls refreshState directly or first asks the server whether a password exists. refreshState
 * then shows the check panel, starts the change flow, or starts the captcha flow. The static
 * factory methods build launch intents and may set the static callback, which validateOldPsw,
 * submitPsw and onBackPressed invoke. step and flowState track progress through the change flow
 * and drive back-button handling, while a local finishAction broadcast dismisses the progress
 * dialog and, unless finishOnDone is false, closes the screen.
 */
package com.cyrotec.app.mass.pay.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.pay.R;
import com.cyrotec.app.mass.pay.YMTPayActivity;
import com.cyrotec.app.mass.pay.api.BaseRepuest;
import com.cyrotec.app.mass.pay.api.PayPswApi;
import com.cyrotec.app.mass.pay.view.NumKeyboardView;
import com.cyrotec.app.mass.pay.view.PasswordView;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageName;

import org.apache.http.Header;

@PageID("page_edit_psw")
@PageName("输入支付密码|输入密码页面")
public class InputPswActivity extends YMTPayActivity implements View.OnClickListener {
    public NBSTraceUnit traceUnit;

    TextView hintView;
    PasswordView passwordView;
    Button confirmButton;
    NumKeyboardView keyboardView;

    private String title;
    private String hint;
    private String buttonText;
    /**
     * Public extra key used two ways: for the captcha passed in by the factory methods, and in
     * validateOldPsw as the result key that carries the checked password back to the caller.
     */
    public static String captchaKey = "CAPTCHA_KEY";
    boolean isSetPsw = false; //是否已设置过支付密码
    private boolean isSettingPsw = false; //true-直接设置新密码(设置/找回密码)
    private boolean isFindPsw = false;  //true-找回密码页面 false-其他
    int step = 0; //0 - 验证旧密码; 1 - 输入新密码; 2 - 确认新密码
    int flowState = 0; //0-未进入修改流程; 1-校验旧密码; 2-旧密码已校验
    boolean isEditPsw = false; //true-更换支付密码; false-验证支付密码
    /**
     * Closes the screen on a finishAction broadcast when true, and is passed to validateOldPsw as
     * pKeepProgress; showEditPswStep sets it false so the change flow stays open after the old
     * password passes.
     */
    boolean finishOnDone = true;
    /**
     * Intent extra keys; the factory methods and onCreate must use the same constants, or onCreate
     * falls back to the default values.
     */
    private static String titleExtra = "TITILE";
    private static String hintExtra = "TEXTHINT";
    private static String buttonTextExtra = "BNTTEXT";
    private static String editPswExtra = "EDITPSW";
    private static String isSetPswExtra = "ISSETPSW";
    private static String setPswExtra = "SETPSW";
    private static String findPswExtra = "FINDPSW";
    private LinearLayout container;
    private View panelView;
    private BroadcastReceiver finishReceiver;
    public static final String finishAction = "ActivityFinish";
    /**
     * Request code for GetCaptchaActivity; onActivityResult ignores results that carry any other
     * code.
     */
    private int requestCode = 234;
    String captcha = "";
    private int maxAttempts = 5;
    private int counter = 0;
    /**
     * Counts checkIsSetPsw calls. Because the retry test is fetchAttempts <= 3, a query that keeps
     * failing is sent four times (counts 1, 2, 3, 4) before the screen finishes.
     */
    int fetchAttempts = 0;
    /**
     * Last entered password, trimmed, stored by validateOldPsw; in change mode submitPsw sends it
     * as the old password next to the new one.
     */
    String password;
    /**
     * Static, so it is shared by every instance. It is set by createPromptIntentWithListener or
     * showEditPswStep, and cleared by createEditPswIntent, by showNewPswStep in change mode and by
     * onDestroy.
     */
    static MyOnClickListener callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, and activityCreateEndIns at the end of the method
        // closes the measured span.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and blanks the window in the recent-apps list while a
        // password is on screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_keyboard);
        // With no extras, every flag stays false and captcha stays "", so setupMode falls through
        // to checkIsSetPsw.
        if(getIntent()!=null && getIntent().getExtras()!=null){
            title = getIntent().getStringExtra(titleExtra);
            hint = getIntent().getStringExtra(hintExtra);
            buttonText = getIntent().getStringExtra(buttonTextExtra);
            isEditPsw = getIntent().getBooleanExtra(editPswExtra, false);
            isSetPsw = getIntent().getBooleanExtra(isSetPswExtra, false);
            isSettingPsw = getIntent().getBooleanExtra(setPswExtra, false);
            isFindPsw = getIntent().getBooleanExtra(findPswExtra, false);
            isFindPsw = getIntent().getBooleanExtra(findPswExtra, false);
            captcha = getIntent().getStringExtra(captchaKey);
        }

        setupMode();
        // Reacts only to finishAction. It always dismisses the progress dialog, but it finishes
        // the screen only while finishOnDone is true.
        finishReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    if (finishAction.equals(intent.getAction())) {
                        dismissProgressDialog();
                        if (finishOnDone) {
                            finish();
                        }
                    }
                }

            }
        };
        // The registration is local to the app process and is removed in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, new IntentFilter(finishAction));
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * The flags take precedence in this order: isSettingPsw, then isEditPsw, then isSetPsw. Only
     * when all three are false does it query the server. Example: createFindPswIntent sets setPsw,
     * so isSetPsw is forced to false and refreshState goes to startCaptchaFlow. onActivityResult
     * calls this again after a captcha, which rebinds the views.
     */
    private void setupMode() {
        bindViews();
        if (isSettingPsw) { // 设置/找回密码：不查询是否设置过密码，直接进入设置新密码流程
            isEditPsw = false;
            isSetPsw = false;
            refreshState();
        } else if (isEditPsw) {
            isSettingPsw = false;
            isSetPsw = true;
            refreshState();
        } else if (isSetPsw) {
            refreshState();

        } else {
            checkIsSetPsw();
        }
    }

    private void bindViews() {
        panelView = findViewById(R.id.ll_inputpsw_replace);
        passwordView = findViewById(R.id.psv_inputPsw);
        keyboardView = findViewById(R.id.nkv_numkv);
        // Shares the password view's editable with the keypad, so key presses land directly in the
        // password field.
        keyboardView.setEditable(passwordView.getEditable());
        passwordView.setOnKeyBoardShowListener(new PasswordView.OnKeyBoardShowListener() {
            @Override
            public void onKeyBoardShow() {
                keyboardView.showKeyboard();
            }
        });

        hintView = findViewById(R.id.tv_inputpsw_hint);
        confirmButton = findViewById(R.id.btn_inputpsw);
        // In plain check mode the button is hidden, and completing the password triggers the check
        // by itself through onPasswordComplete.
        if (!isEditPsw && !isSetPsw && !isSettingPsw) {
            confirmButton.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(title)) {
            setTitleText(title);
        } else {
            setTitleText(getString(R.string.check_payment_psw));
        }
        if (!TextUtils.isEmpty(hint)) {
            hintView.setText(hint);
        }
        if (!TextUtils.isEmpty(buttonText)) {
            confirmButton.setText(buttonText);
        }
        confirmButton.setOnClickListener(this);
        // The button stays disabled until the password is complete; any further input disables it
        // again.
        confirmButton.setEnabled(false);
        passwordView.setOnPasswordChangedListener(new PasswordView.OnPasswordChangedListener() {
            @Override
            public void onPasswordInput(String password) {
                confirmButton.setEnabled(false);
            }

            @Override
            public void onPasswordComplete(String password) {
                confirmButton.setEnabled(true);
                // Auto-submit happens only while the button is hidden. In the new-password steps
                // the button is visible, so completing the password only enables it.
                if (confirmButton.getVisibility() == View.GONE) {
                    validateOldPsw(callback, finishOnDone);
                }
            }
        });

        // The panel stays hidden until the mode is known, for example while checkIsSetPsw is
        // waiting for the server.
        findViewById(R.id.ll_inputpsw_replace).setVisibility(View.INVISIBLE);
    }

    /**
     * Change mode: isSetPsw is passed as true, so no server query is made. The static callback is
     * cleared so that a listener left by an earlier prompt launch is not invoked.
     */
    public static Intent createEditPswIntent(Context context, String captcha) {
        Intent intent = newIntent(InputPswActivity.class);
        intent.putExtra(editPswExtra, true);
        intent.putExtra(isSetPswExtra, true);
        intent.putExtra(setPswExtra, false);
        intent.putExtra(captchaKey, captcha);
        callback = null;
        return intent;
    }

    /**
     * Check mode with custom texts. All three flags are false, so setupMode queries the server. It
     * does not touch the static callback, so any listener set earlier stays in effect.
     */
    public static Intent createPromptIntent(Context context, String title, String hint, String buttonText) {
        Intent intent = newIntent(InputPswActivity.class);
        intent.putExtra(titleExtra, title);
        intent.putExtra(hintExtra, hint);
        intent.putExtra(buttonTextExtra, buttonText);
        intent.putExtra(editPswExtra, false);
        intent.putExtra(setPswExtra, false);
        intent.putExtra(isSetPswExtra, false);
        return intent;
    }

    /**
     * Same as createPromptIntent, but it stores the listener only when it is non-null; passing
     * null keeps whatever callback is already set.
     */
    public static Intent createPromptIntentWithListener(Context context, String title, String hint, String buttonText, MyOnClickListener listener) {
        Intent intent = newIntent(InputPswActivity.class);
        intent.putExtra(titleExtra, title);
        intent.putExtra(hintExtra, hint);
        intent.putExtra(buttonTextExtra, buttonText);
        intent.putExtra(editPswExtra, false);
        intent.putExtra(setPswExtra, false);
        intent.putExtra(isSetPswExtra, false);
        if (null != listener) {
            callback = listener;
        }
        return intent;
    }

    /**
     * Set mode. setPsw true skips the server query, isFind is forwarded to GetCaptchaActivity, and
     * a non-empty captcha skips the captcha screen entirely.
     */
    public static Intent createFindPswIntent(Context context, boolean isFind, String captcha) {
        Intent intent = newIntent(InputPswActivity.class);
        intent.putExtra(isSetPswExtra, false);
        intent.putExtra(editPswExtra, false);
        intent.putExtra(setPswExtra, true);
        intent.putExtra(findPswExtra, isFind);
        intent.putExtra(captchaKey, captcha);
        return intent;
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button is handled here. showNewPswStep later replaces the button's
        // listener, so this path serves only the check and old-password steps.
        switch (v.getId()) {
            case R.id.btn_inputpsw:
                validateOldPsw(callback, finishOnDone);
                break;
            default:
                break;
        }
    }

    /**
     * Values sent in this class: the server result (0) with the password after a passed check, the
     * submit status with "" after a save, and -7229 with "" on back press.
     */
    public interface MyOnClickListener {
        void onClick(int result, String password);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared static listener so it does not outlive this screen.
        callback = null;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
    }

    final void checkIsSetPsw() {
        // The counter is incremented before each request, including retries, which is why the
        // retry limit is compared after the increment.
        fetchAttempts++;
        showProgressDialog();
        final long timestamp = System.currentTimeMillis();
        // The same client timestamp goes into both the request object and the client_time query
        // parameter.
        api.fetch(new PayPswApi.IsSetPswRequest(timestamp), "ymtpay_account/is_set_passwordx?client_time=" + timestamp + "&app_key=0", new IAPICallback() {

            @Override
            public void receivedResponse(IAPIRequest request, DataResponse responseData) {
                if (responseData != null && responseData.responseData != null && responseData.success) {
                    dismissProgressDialog();
                    final PayPswApi.IsSetPswBaseResponse response2 = (PayPswApi.IsSetPswBaseResponse) responseData.responseData;
                    if (response2 != null && !response2.isStatusError()) {
                        // Only a result of 1 counts as set; any other value leads refreshState
                        // into the captcha and new-password path.
                        isSetPsw = response2.data.result == 1 ? true : false;
                        refreshState();
                        return;
                    }
                }
                // On any failed or error response it retries immediately and shows the progress
                // dialog again each time, until fetchAttempts passes 3.
                if (fetchAttempts <= 3) {
                    checkIsSetPsw();
                } else {
                    finish();  // 接口查询失败，直接退出
                }
            }

            @Override
            public void completedResponse(IAPIRequest request, DataResponse responseData) {

            }

        });
    }

    /**
     * If a password is set and this is not change mode, the check panel is shown. If it is set and
     * this is change mode, the change flow starts. If no password is set, change mode shows a
     * toast, and both modes then go to the captcha flow. Example: a prompt launch whose query
     * returns 0 sends the user to set a password first.
     */
    final void refreshState() { // 刷新界面
        if (isSetPsw) { // 已设置过支付密码
            if (!isEditPsw) { //验证支付密码
                findViewById(R.id.ll_inputpsw_replace).setVisibility(View.VISIBLE);
            } else {
                showEditPswStep();
            }
        } else {
            if (isEditPsw) {
                ToastUtil.showInCenter(getString(R.string.not_set_payment_psw));
            }
            startCaptchaFlow();
        }
    }

    private void startCaptchaFlow() {
        // A captcha from the intent or from GetCaptchaActivity goes straight to the new-password
        // step; otherwise the captcha screen opens, and its result returns through
        // onActivityResult.
        if (!TextUtils.isEmpty(captcha)) {
            showNewPswStep();
        } else {
            startActivityForResult(GetCaptchaActivity.getStartIntent(this, isFindPsw), requestCode);
        }
    }

    /**
     * Both entries use the same password view. This step installs a first-entry listener on the
     * button, which then replaces itself with a confirmation listener. onBackPressed at step 2
     * calls this method again to restart from the first entry.
     */
    final void showNewPswStep() {    // 修改密码，初次设置密码
        step = 1;
        passwordView.clear();
        if (isEditPsw) {
            // In change mode the callback still holds the listener from showEditPswStep. Clearing
            // it stops submitPsw from re-entering this step after a successful change.
            callback = null;
        }
        setTitleText(getString(R.string.priamry_input_psw));
        hintView.setText(getString(R.string.input_psw_hint));
        confirmButton.setText(getString(R.string.pay_later));
        confirmButton.setVisibility(View.VISIBLE);
        panelView.setVisibility(View.VISIBLE);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animateIn(); // 切换动画
                // The first entry must be read before clear() and is held in this final local for
                // the confirmation listener to compare.
                final String passWord = passwordView.getPassWord();//获得第一次设置的密码数据
                passwordView.clear(); //清除已有密码输入
                step = 2;
                hintView.setText(getString(R.string.secondary_input_psw));
                confirmButton.setText(getString(R.string.pay_soon));
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (passWord.equals(passwordView.getPassWord())) { // 密码输入一致,则可提交密码
                            submitPsw(passwordView.getPassWord(), captcha);
                        } else {  // 两次输入密码不一致，重新输入
                            // On a mismatch the step stays at 2 and the entry is kept, so the user
                            // can edit the second entry and tap again.
                            ToastUtil.showInCenter(getString(R.string.two_psw_not_same));
                        }
                    }
                });
            }
        });
    }

    private void showEditPswStep() {
        // flowState 1 marks the old-password step, and the button keeps the check listener from
        // bindViews. finishOnDone false makes validateOldPsw dismiss its dialog and keeps a finish
        // broadcast from closing the screen.
        flowState = 1;
        setTitleText(getString(R.string.edit_payment_psw));
        hintView.setText(getString(R.string.input_old_psw));
        confirmButton.setText(getString(R.string.pay_later));

        panelView.setVisibility(View.VISIBLE);
        finishOnDone = false;
        // 旧密码校验通过后进入设置新密码
        callback = new MyOnClickListener() {
            @Override
            public void onClick(int result, String msg) {
                confirmButton.setEnabled(false);
                flowState = 2;
                animateIn();
                showNewPswStep();
            }
        };
    }

    //根据是否是编辑密码执行不同的接口
    private void submitPsw(String password1, String captchaCode) {
        // Set mode sends the new password with the captcha. Change mode sends the password field,
        // checked earlier as the old password, together with the new one. Each mode uses its own
        // endpoint, and both carry client_time and app_key in the query.
        String urlString;
        showProgressDialog();
        final long timestamp = System.currentTimeMillis();
        BaseRepuest request = null;
        if (!isEditPsw) {
            request = new PayPswApi.SetPswRequest(password1, captchaCode, timestamp);
        } else {
            request = new PayPswApi.EditPswRequest(password, password1, timestamp);
        }
        urlString = isEditPsw ? "ymtpay_account/change_passwordx" : "ymtpay_account/set_passwordx";
        urlString += "?client_time=" + timestamp + "&app_key=0";
        api.fetch(request, urlString, new APICallback() {
            @Override
            public void completedResponse(IAPIRequest request, final IAPIResponse response) {
                dismissProgressDialog();
                final PayPswApi.SetPswResponse response1 = (PayPswApi.SetPswResponse) response;
                // A non-zero status shows a failure toast.
                if (response1.getStatus() == 0) {
                    // In change mode while flowState is still 1, the screen stays open and the
                    // entry is reset. Every other success returns RESULT_OK and finishes. The
                    // callback is still notified afterwards because finish() does not run
                    // onDestroy right away.
                    if (isEditPsw && flowState == 1) { // 编辑支付密码 更新
                        passwordView.clear();
                        confirmButton.setEnabled(false);
                    } else {
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                    if (null != callback) {
                        callback.onClick(response1.getStatus(), "");
                    }

                } else {
                    ToastUtil.showInCenter("操作失败，请重试");
                }
            }

            @Override
            public void failedResponse(int errorno, String errmsg, Header[] headers) {
                // Transport-level failure: the parent handler runs first, then the dialog is
                // dismissed and a service-unavailable toast is shown.
                super.failedResponse(errorno, errmsg, headers);
                dismissProgressDialog();
                ToastUtil.show("服务暂不可用");
            }
        });
    }

    /**
     * Serves both plain checking and the old-password step; the callback parameter shadows the
     * static field. A check passes only when the status is 0, data is present and the result is 0.
     * On a pass, the callback receives the result and the trimmed password; with no callback, the
     * password is returned under captchaKey with RESULT_OK and the screen closes. On a fail, the
     * entry is cleared and the button is disabled.
     */
    private void validateOldPsw(final MyOnClickListener callback, Boolean pKeepProgress) {
        showProgressDialog();
        password = passwordView.getPassWord();
        // An empty entry sends no request and shows a toast.
        if (TextUtils.isEmpty(password)) {
            ToastUtil.show("密码不能为空");
        } else {
            password = password.trim();

            final long timestamp = System.currentTimeMillis();
            api.fetch(new PayPswApi.ValidatePswRequest(password, timestamp), "ymtpay_account/check_passwordx?client_time=" + timestamp + "&app_key=0", new APICallback() {
                @Override
                public void completedResponse(IAPIRequest request, IAPIResponse response) {
                    PayPswApi.ValidatePswResponse response2 = (PayPswApi.ValidatePswResponse) response;
                    if (response2.getStatus() == 0 && response2.data != null && response2.data.result == 0) {
                        // pKeepProgress is finishOnDone. In check mode the dialog is left up while
                        // the screen finishes; in the change flow it is dismissed because the
                        // screen stays open.
                        if (!pKeepProgress) {
                            dismissProgressDialog();
                        }
                        if (callback != null) {
                            callback.onClick(response2.data.result, password);
                        } else {
                            final Intent intent = new Intent();
                            intent.putExtra(captchaKey, password);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    } else {
                        passwordView.clear();
                        dismissProgressDialog();
                        confirmButton.setEnabled(false);
                    }
                }

                @Override
                public void failedResponse(int errorno, String errmsg, Header[] headers) {
                    dismissProgressDialog();
                    ToastUtil.showInCenter(getString(R.string.no_show_psw_error));
                }

            });
        }
    }

    @Override
    public void onBackPressed() {
        // Back at steps 0 or 1 normally leaves the screen and notifies the callback with -7229.
        // The only exception is the change flow after the old password has passed (flowState 2,
        // step 1), where a confirm-abandon dialog is shown instead.
        if (step <= 1) { // 修改流程中输入新密码时，弹框提示是否放弃
            if (flowState != 2 || step != 1) {
                super.onBackPressed();
                if (null != callback) {
                    callback.onClick(-7229, "");
                }
            } else {
                new AlertDialog.Builder(this)
                        .setMessage("您确认要放弃修改支付密码吗？")
                        .setPositiveButton("放弃", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .setNegativeButton("不放弃", null)
                        .show();
            }
        } else {
            // At step 2 back does not leave the screen: it slides the panel out and restarts the
            // first new-password entry.
            animateOut();
            passwordView.clear();
            confirmButton.setEnabled(false);
            showNewPswStep();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for the captcha request are handled here. Cancelling closes this screen,
        // and any other result keeps the returned captcha and re-runs setupMode.
        if (requestCode == this.requestCode) {
            if (resultCode == RESULT_CANCELED) {
                finish();
            } else {
                if (data != null) {
                    // The captcha is read from an extra named "captcha", not from captchaKey. If
                    // data is null the old value stays, so an empty captcha makes startCaptchaFlow
                    // launch the captcha screen again.
                    captcha = data.getStringExtra("captcha");
                }
                // With a captcha now stored, any mode that reaches startCaptchaFlow opens the
                // new-password step.
                setupMode();
            }
        }
    }

    /**
     * Slides the panel in from the right over 280 ms when moving forward; animateOut is the
     * reverse and is used when backing out of step 2.
     */
    final void animateIn() {
        final Animation slideIn = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_right);
        slideIn.setDuration(280);
        panelView.startAnimation(slideIn);
    }

    private void animateOut() {
        final Animation slideOut = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_right);
        slideOut.setDuration(280);
        panelView.startAnimation(slideOut);
    }

    private void showAbandonDialog(final String message) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(getString(R.string.abandon), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        showLoading();
                    }
                })
                .setNegativeButton(getString(R.string.conto_edit),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
    }

    final void showLoading() {
        showProgressDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each instrumented lifecycle override calls the begin hook before super and the end hook
     * after it, so the measured span covers the framework's work.
     */
    @Override
    public void onRestart()  {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume()  {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        // Reports the stop to the application state monitor before super, pairing with the
        // activityStarted call in onStart.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
