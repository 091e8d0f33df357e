/*
 * A two-step SMS login dialog: the user enters a phone number, then a 4-digit code, and the dialog
 * reports success to a listener. onCreate inflates the layout and calls bindViews, which opens the
 * phone step. Submit requests a captcha; on success the returned sequence number is stored in
 * PhoneNumberManager and the code step is shown. Reaching four characters in the code step sends
 * verification, on the wechat path when source is "wechat". On success the dialog updates
 * UserInfoManager, schedules its own dismissal and calls one of the listeners. The phone step and
 * the code step share one EditText and swap TextWatchers on it.
 */
package com.cyrotec.app.plugin.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.RxAPI;
import com.cyrotec.app.mass.manager.CodeManager;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.YmtPluginPrefrences;
import com.cyrotec.app.plugin.common.api.SmsVerifyApi;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.EventInfo;

import rx.android.schedulers.AndroidSchedulers;

@NBSInstrumented
public class LoginGuideDialog extends Dialog {
    /**
     * Compared with source to choose the verification request and the extra tracking events.
     */
    private static String wechatSource = "wechat";
    private final int phoneStep = 0;
    private final int codeStep = 1;
    private int currentStep;
    private Context context;
    @Nullable
    private String phoneNumber;
    @Nullable
    private OnLoginListener loginListener;
    @Nullable
    private OnLoginJumpListener loginJumpListener;
    private ImageView backIcon;
    private TextView titleText;
    private TextView subtitleText;
    private EditText inputField;
    private Button submitButton;
    private LinearLayout promptLayout;
    private TextView resendText;
    /**
     * Kept as a field so the code step can detach this exact instance, because
     * removeTextChangedListener needs the same object that was added.
     */
    @Nullable
    private TextWatcher phoneWatcher;
    @Nullable
    private TextWatcher codeWatcher;
    /**
     * Used only on the wechat path; verifyWxSmsCode sends nothing when it is null or empty.
     */
    @Nullable
    private String open_id;
    @Nullable
    private String source;

    /**
     * Centers the window at a fixed width from a dimension resource and forces the keyboard
     * visible. onCreate later calls setLayout with MATCH_PARENT width, which replaces this width
     * once the dialog is created.
     */
    public LoginGuideDialog(Context context) {
        super(context, R.style.LoginHalfDialog);
        this.context = context;
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.px_628);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setCancelable(true);
        currentStep = phoneStep;
    }

    /**
     * 输入手机号，去验证
     */
    @EventInfo(value = "{'eventID':'login_click','eventName':'点击登录','function':'login_dialog_phone_number_close:弹窗电话号码关闭','position':'','source':'','relatedID':'','selectType':'','page':'登录弹框','owner':'tester'}")
    private void showPhoneInput() {
        // In this step the submit button moves the flow forward, and the code-step prompt is
        // hidden.
        promptLayout.setVisibility(View.GONE);
        submitButton.setVisibility(View.VISIBLE);

        backIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ymt_btn_close_login));
        // In the phone step the icon closes the whole dialog; the code step rebinds it to go back.
        backIcon.setOnClickListener(this::onCloseClick);

        titleText.setText("客商怎么联系到您？");

        subtitleText.setText("请提供一个常用手机号");

        inputField.setHint("在这里填写11位手机号码");
        // The cap of 11 pairs with the watcher below, so the button is enabled only at exactly 11
        // characters: 10 characters leaves it disabled, and a twelfth is rejected.
        inputField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        this.phoneWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                submitButton.setEnabled(editable.length() == 11);
            }
        };

        // This watcher is attached before the text is restored below, so restoring an 11-character
        // number enables the button at once.
        inputField.addTextChangedListener(phoneWatcher);

        // Without this removal, typing the first four characters of a phone number would trigger
        // code verification.
        if (codeWatcher != null) {
            inputField.removeTextChangedListener(codeWatcher);
        }
        // Refills the number entered before, when the user returns here from the code step.
        if (!TextUtils.isEmpty(phoneNumber)) {
            inputField.setText(phoneNumber);
        }
    }

    /**
     * 输入验证码
     */
    @EventInfo(value = {"{'eventID':'login_click','eventName':'点击登录','function':'login_dialog_auth_number:弹窗输入验证码显示','position':'','source':'','relatedID':'','selectType':'','page':'登录弹框','owner':'tester'}",
            "{'eventID':'login_click','eventName':'点击登录','function':'login_dialog_auth_number_back:弹窗输入验证码返回','position':'','source':'','relatedID':'','selectType':'','page':'登录弹框','owner':'tester'}"})
    private void showCodeInput() {
        StatServiceUtil.trackEventWithValidation("login_click", "function", "login_dialog_auth_number");

        promptLayout.setVisibility(View.VISIBLE);
        // The code step has no button; verification starts from the code watcher instead.
        submitButton.setVisibility(View.GONE);

        backIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_back_icon));
        // Back returns to the phone step instead of closing, keeping phoneNumber for the refill.
        backIcon.setOnClickListener(this::onBackClick);

        titleText.setText("向您的手机  " + phoneNumber);

        subtitleText.setText("发送了一条短信，包含4位数字的验证码");

        // Cleared before the code watcher is attached, so the leftover phone text never reaches
        // verification.
        inputField.setText("");
        inputField.setHint("在这里填写验证码");
        inputField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});

        inputField.removeTextChangedListener(phoneWatcher);
        codeWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            @EventInfo(value = "{'eventID':'login_guide_dialog','eventName':'短信登录弹窗','function':'wechat_captcha_login:输入正确验证码登录','position':'','source':'','relatedID':'','selectType':'','page':'登录弹窗','owner':'tester'}")
            public void afterTextChanged(Editable editable) {

                // Runs each time the field holds exactly four characters, so deleting one digit
                // and typing it again sends a new request.
                if (editable.length() == 4) {
                    // equals is called on the constant, so a null source falls through to the
                    // plain SMS path.
                    if (wechatSource.equals(source)) {
                        StatServiceUtil.trackEventWithValidation("login_guide_dialog", "function", "wechat_captcha_login");
                        verifyWxSmsCode(editable.toString(), open_id);
                    } else {
                        verifySmsCode(editable.toString());
                    }
                }

            }
        };

        inputField.addTextChangedListener(codeWatcher);
    }

    /**
     * Sends the code together with the verify state from PhoneNumberManager and the phone number
     * saved by requestCaptcha.
     */
    private void verifySmsCode(String verifyCode) {
        PhoneNumberManagerHelp.getInstance().setAndCheckLoginWay("快捷弹框登录");
        API.fetchInView(new SmsVerifyApi.SmsVerifyRequest(verifyCode, PhoneNumberManager.getInstance().getVerifyState(), CodeManager.getFakeDeviceId(), phoneNumber, 100), new APICallback<SmsVerifyApi.SmsVerifyResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, SmsVerifyApi.SmsVerifyResponse response) {
                // On an error status nothing happens, so the dialog stays on the code step and the
                // user can edit the code.
                if (response.isStatusError()) {
                    return;
                }
                ToastUtil.showInCenter("验证成功");
                PhoneNumberManagerHelp.getInstance().clear();
                ((YmtPluginActivity) context).hideImm();
                UserInfoManager infoManager = UserInfoManager.getInstance();
                infoManager.onSmsVerified(response);
                infoManager.setUserBehavior(infoManager.getUserBehavior());
                // Dismissal is posted 300 ms later, so the listener call below runs while the
                // dialog is still showing.
                findViewById(R.id.et_input).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 300);

                // The jump listener is used only when it is set and the target URL is non-empty.
                // Otherwise loginListener is called directly, so it must be set for every login
                // that can reach this branch.
                if(loginJumpListener != null && response.getTarget_url() != null && !TextUtils.isEmpty(response.getTarget_url())){
                    loginJumpListener.onLogin(response.getTarget_url());
                }else{
                    loginListener.onLogin();
                }
            }

        }, getWindow().getDecorView());
    }

    /**
     * Mirrors verifySmsCode but sends open_id and also stores the response cookie. With an empty
     * open_id it returns without any request or message.
     */
    private void verifyWxSmsCode(String verifyCode, String open_id) {
        if (TextUtils.isEmpty(open_id)) {
            return;
        }
        PhoneNumberManagerHelp.getInstance().setAndCheckLoginWay("快捷弹框登录");
        API.fetchInView(new SmsVerifyApi.WxSmsVerifyRequest(verifyCode, PhoneNumberManager.getInstance().getVerifyState(), CodeManager.getFakeDeviceId(), phoneNumber, open_id), new APICallback<SmsVerifyApi.SmsVerifyResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, SmsVerifyApi.SmsVerifyResponse response) {
                if (response.isStatusError()) {
                    return;
                }

                ToastUtil.showInCenter("验证成功");
                ((YmtPluginActivity) context).hideImm();
                PhoneNumberManagerHelp.getInstance().clear();
                UserInfoManager infoManager = UserInfoManager.getInstance();
                infoManager.onSmsVerified(response);
                infoManager.setUserBehavior(infoManager.getUserBehavior());
                // Only the wechat path saves a cookie from the response.
                YmtPluginPrefrences.getInstance().saveCookie(response.getCookie());
                findViewById(R.id.et_input).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 300);
                if(loginJumpListener != null && response.getTarget_url() != null && !TextUtils.isEmpty(response.getTarget_url())){
                    loginJumpListener.onLogin(response.getTarget_url());
                }else{
                    loginListener.onLogin();
                }
            }
        }, getWindow().getDecorView());
    }

    @EventInfo(value = {"{'eventID':'login_click','eventName':'点击登录','function':'login_dialog_phone_number:弹窗电话号码显示','position':'','source':'','relatedID':'','selectType':'','page':'登录弹框','owner':'tester'}",
            "{'eventID':'login_guide_dialog','eventName':'短信登录弹窗','function':'wechat_send_sms:点击验证短信','position':'','source':'','relatedID':'','selectType':'','page':'登录弹窗','owner':'tester'}"})
    private void bindViews() {
        StatServiceUtil.trackEventWithValidation("login_click", "function", "login_dialog_phone_number");

        backIcon = findViewById(R.id.iv_back);
        titleText = findViewById(R.id.tv_title);
        subtitleText = findViewById(R.id.tv_subtitle);
        inputField = findViewById(R.id.et_input);
        submitButton = findViewById(R.id.btn_submit);
        promptLayout = findViewById(R.id.ll_prompt_breath);
        resendText = findViewById(R.id.tv_resendCode);


        submitButton.setOnClickListener(this::onSubmitClick);

        resendText.setOnClickListener(this::onResendClick);

        showPhoneInput();
    }

    private void onSubmitClick(View view) {
        if (wechatSource.equals(source)) {
            StatServiceUtil.trackEventWithValidation("login_guide_dialog", "function", "wechat_send_sms");
        }
        StatServiceUtil.trackEventWithValidation("login_click", "function", "login_dialog_phone_number_check");
        // When the button is enabled, the text holds exactly 11 characters because of the length
        // filter and the phone watcher.
        requestCaptcha(inputField.getText().toString());
    }

    private void onResendClick(View view) {
        resendCaptcha();
    }

    /**
     * Static so that it can serve as a method reference in the Rx chain of requestCaptcha.
     */
    private static void onCaptchaError(Throwable error) {
        ToastUtil.show("验证码获取失败");
    }

    private static Boolean isCaptchaSuccess(SmsVerifyApi.GetSmsCaptchaResponse response) {
        return !response.isStatusError();
    }

    private void onCaptchaSuccess(SmsVerifyApi.GetSmsCaptchaResponse response) {
        // The new sequence number is stored before the step switch; resending overwrites it.
        PhoneNumberManager.getInstance().setCaptchaKey(response.getSeqNo());
        showCodeInput();
    }

    private void onCloseClick(View view) {
        StatServiceUtil.trackEventWithValidation("login_click", "function", "login_dialog_phone_number_close");
        dismiss();
    }

    private void onBackClick(View view) {
        StatServiceUtil.trackEventWithValidation("login_click", "function", "login_dialog_auth_number_back");
        showPhoneInput();
    }

    private void requestCaptcha(String phoneNumber) {
        // Saved here so that the code-step title, both verification requests and resendCaptcha all
        // use this number.
        this.phoneNumber = phoneNumber;

        // An error shows a toast in doOnError and is then ignored by the empty subscriber handler.
        // Responses with an error status are filtered out, so the code step never opens for them.
        // Success is observed on the main thread because showCodeInput changes views.
        RxAPI.fetch(new SmsVerifyApi.GetSmsCaptchaRequest(this.phoneNumber), resendText)
                .doOnError(LoginGuideDialog::onCaptchaError)
                .filter(LoginGuideDialog::isCaptchaSuccess)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCaptchaSuccess, error -> { });
    }

    /**
     * Reuses the stored phoneNumber and stays on the code step, replacing the captcha key with the
     * new sequence number. An error status is ignored without any message.
     */
    private void resendCaptcha() {
        API.fetchInView(new SmsVerifyApi.GetSmsCaptchaRequest(phoneNumber), new APICallback<SmsVerifyApi.GetSmsCaptchaResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, SmsVerifyApi.GetSmsCaptchaResponse response) {
                if (response.isStatusError()) {
                    return;
                }

                PhoneNumberManager.getInstance().setCaptchaKey(response.getSeqNo());
                ToastUtil.showInCenter("已重发，请查收短信");
            }
        }, getWindow().getDecorView());
    }

    /**
     * Does nothing when the dialog is not showing. The constructor passes a theme, so getContext
     * is unwrapped to reach the Activity, and dismissal is skipped when that Activity is finishing
     * or destroyed.
     */
    @Override
    public void dismiss() {
        if (isShowing()) {
            Context baseContext = ((ContextWrapper) getContext()).getBaseContext();
            if (baseContext instanceof Activity) {
                Activity activity = (Activity) baseContext;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                } else {
                    super.dismiss();
                }
            } else {
                super.dismiss();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets the window width to MATCH_PARENT, which replaces the fixed width set in the
        // constructor.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        final View view = View.inflate(context, R.layout.layout_sms_login_view, null);
        setContentView(view);

        bindViews();
    }

    /**
     * Used after a successful verification whenever the jump listener does not apply.
     */
    public void setOnLoginListener(OnLoginListener onLoginListener) {
        this.loginListener = onLoginListener;
    }

    /**
     * Takes priority over the plain listener when the response has a non-empty target URL.
     */
    public void setOnLoginJumpListener(OnLoginJumpListener onLoginJumpListener) {
        this.loginJumpListener = onLoginJumpListener;
    }

    public interface OnLoginListener {
        void onLogin();
    }

    public interface OnLoginJumpListener {
        void onLogin(String target_url);
    }

    /**
     * Must be set before the code is entered on the wechat path; otherwise verification never
     * starts.
     */
    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    /**
     * Only the value "wechat" changes behavior, choosing the wechat request and extra tracking
     * events.
     */
    public void setSource(String source) {
        this.source = source;
    }
}
