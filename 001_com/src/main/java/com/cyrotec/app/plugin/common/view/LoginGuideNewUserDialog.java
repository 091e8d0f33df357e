/*
 * Runs a two-step quick-login dialog for new users: the first step takes a phone number and
 * requests an SMS captcha, and the second takes the received code and verifies it. onCreate
 * inflates the layout, and initViews binds the views and opens the phone step. showPhoneStep and
 * showCodeStep reuse one input field and one action button, swapping the hint, length limit, label
 * and click handler. The phone field and the captcha key stored in PhoneNumberManager carry data
 * between the steps. A preference flag makes the first close attempt show a confirmation prompt;
 * it is reset to 0 on init and on every dismiss.
 */
package com.cyrotec.app.plugin.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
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
import com.cyrotec.app.plugin.common.manager.PopupViewManager;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.EventInfo;

import rx.android.schedulers.AndroidSchedulers;

/**
 * <p>新人快捷登录弹窗</p>
 */
@NBSInstrumented
public class LoginGuideNewUserDialog extends Dialog {
    /**
     * Step markers for state; only the constructor assigns state, setting it to phoneStep, and the
     * step methods do not change it.
     */
    private final int phoneStep = 0;
    private final int codeStep = 1;
    private Context context;
    private ImageView headerImage;
    private RelativeLayout closeLayout;
    private ImageView backButton;
    private LinearLayout formLayout;
    private EditText inputField;
    private Button actionButton;
    private TextView resendText;
    /**
     * Phone number saved when a captcha is requested. It is reused by resend, by verification, and
     * to refill the field on the way back. It is null until the first request.
     */
    @Nullable
    private String phone;
    private int state;
    @Nullable
    private TextWatcher phoneWatcher;
    @Nullable
    private TextWatcher codeWatcher;
    @Nullable
    private OnCloseListener closeListener;
    @Nullable
    private OnLoginListener loginListener;

    public LoginGuideNewUserDialog(Context context) {
        super(context, R.style.common_dialog);
        this.context = context;

        // Copying the current window attributes first keeps the theme's other settings, so only
        // gravity, width and height change.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window window = this.getWindow();
        params.copyFrom(window.getAttributes());
        /** 居中显示 */
        params.gravity = Gravity.CENTER;
        /** 高宽设置 */
        params.width = context.getResources().getDimensionPixelSize(R.dimen.px_505);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        /** 键盘弹起时窗口平移，并始终显示软键盘 */
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        /** 设置新人登录弹窗不能点击空白处取消 */
        this.setCancelable(false);
        state = phoneStep;
    }

    private void initViews() {

        // Resets the close-confirmation flag each time the views are built, so every new showing
        // starts with the prompt enabled.
        YmtPluginPrefrences.getInstance().saveTwoDialogNew(0);//点进快捷弹窗后，就重置

        headerImage = (ImageView) findViewById(R.id.imv_header);
        closeLayout = (RelativeLayout) findViewById(R.id.rl_close);
        backButton = (ImageView) findViewById(R.id.btnBack);
        inputField = (EditText) findViewById(R.id.edtInput);
        actionButton = (Button) findViewById(R.id.btnAction);
        formLayout = (LinearLayout) findViewById(R.id.ll_code_form);
        resendText = (TextView) findViewById(R.id.txtResend);
        // The resend listener is attached once here, while the action, back and close handlers are
        // reassigned on each step switch.
        resendText.setOnClickListener(this::onResendClick);

        showPhoneStep();

    }

    private void onResendClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        resendCaptcha();
        NBSActionInstrumentation.onClickEventExit();
    }

    //rxjava
    private static void onCaptchaError(Throwable throwable) {
        ToastUtil.show("验证码获取失败");
    }

    //rxjava
    private static Boolean isCaptchaSuccess(SmsVerifyApi.GetSmsCaptchaResponse response) {
        return !response.isStatusError();
    }

    //rxjava
    private void onCaptchaSent(SmsVerifyApi.GetSmsCaptchaResponse response) {
        PhoneNumberManager.getInstance().setCaptchaKey(response.getSeqNo());
        showCodeStep();
    }

    private void onCloseClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        StatServiceUtil.trackEventWithValidation("new_user", "function", "click_close");
        // A flag of 0 means no prompt has been shown, and saving 1 before showing it makes the
        // next tap skip it. Example: first tap, flag 0, 1 saved, prompt shown; the user picks the
        // right button and taps close again, flag 1, the dialog closes directly.
        if (YmtPluginPrefrences.getInstance().getTwoDialogNew() == 0) {//再次确认框
            YmtPluginPrefrences.getInstance().saveTwoDialogNew(1);
            PopupViewManager.getInstance().showNewUserConfirmDialog(context, "87.9%的用户都领取了限时新人专享福利，你要不要试一试?", "放弃福利",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Giving up dismisses this dialog, which resets the flag to 0, then
                            // calls closeListener, which must already be registered because it is
                            // used without a null check.
                            dismiss();
                            closeListener.onClose();
                        }
                    }, "马上领取", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Closes only the confirmation, so the login dialog stays open on the
                            // phone step.
                            dialog.dismiss();
                        }
                    });
        } else {
            dismiss();
            closeListener.onClose();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onRequestCodeClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        // Sends the raw field text; the 11-character filter only caps its length, and nothing here
        // checks the format.
        requestCaptcha(inputField.getText().toString());
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onReceiveClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        StatServiceUtil.trackEventWithValidation("new_user", "function", "click_receive");
        verifyCode(inputField.getText().toString());
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onBackClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        // showPhoneStep refills the field from the saved phone, so the user returns to the number
        // they entered.
        showPhoneStep();
        NBSActionInstrumentation.onClickEventExit();
    }

    //新人登录 - 获取验证码，成功后切换到验证码输入
    private void requestCaptcha(String captcha) {
        // The saved phone is replaced before the request, so it changes even if the request later
        // fails.
        phone = captcha;
        RxAPI.fetch(new SmsVerifyApi.GetSmsCaptchaRequest(phone), resendText)
                .doOnError(throwable -> onCaptchaError(throwable))
                .filter(response -> isCaptchaSuccess(response))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onCaptchaSent(response), throwable -> { });
    }

    //重新发送验证码
    private void resendCaptcha() {
        // Uses the saved phone from the last request. Only a successful response updates the
        // captcha key and shows a toast, and a status error is ignored silently.
        API.fetchInView(new SmsVerifyApi.GetSmsCaptchaRequest(phone),
                new APICallback<SmsVerifyApi.GetSmsCaptchaResponse>() {
                    @Override
                    public void completedResponse(IAPIRequest request, final SmsVerifyApi.GetSmsCaptchaResponse response) {
                        if (!response.isStatusError()) {
                            PhoneNumberManager.getInstance().setCaptchaKey(response.getSeqNo());
                            ToastUtil.showInCenter("已重发，请查收短信");
                        }
                    }
                }, getWindow().getDecorView());
    }

    @EventInfo(value = "{'eventID':'new_user','eventName':'新人快捷登录','function':'click_close:点击关闭快捷登录','position':'','source':'','relatedID':'','selectType':'','page':'快捷登录弹窗','owner':'张三'}")
    private void showPhoneStep() {
        formLayout.setVisibility(View.GONE);
        actionButton.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.GONE);
        closeLayout.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) actionButton.getLayoutParams();
        // Top margin of 50 pixels for the phone layout; showCodeStep sets it to 30 when the code
        // form is visible.
        layoutParams.setMargins(0, 50, 0, 0);
        actionButton.setLayoutParams(layoutParams);
        headerImage.setImageDrawable(context.getResources().getDrawable(R.drawable.new_user_dialog_icon));

        // Listeners are reassigned here because showCodeStep points the shared button at a
        // different handler.
        closeLayout.setOnClickListener(this::onCloseClick);
        actionButton.setText("验证手机");
        actionButton.setOnClickListener(this::onRequestCodeClick);

        inputField.setHint("这里填写11位手机号码");
        // The filter is set before refilling, and the refilled phone is limited to 11 characters.
        inputField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        // Refills only when a phone was saved, which happens after the first captcha request.
        if (!TextUtils.isEmpty(phone)) {
            inputField.setText(phone);
        }
    }

    @EventInfo(value = "{'eventID':'new_user','eventName':'新人快捷登录','function':'click_receive:点击立即领取','position':'','source':'','relatedID':'','selectType':'','page':'快捷登录','owner':'lisi'}")
    private void showCodeStep() {
        formLayout.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) actionButton.getLayoutParams();
        layoutParams.setMargins(0, 30, 0, 0);
        actionButton.setLayoutParams(layoutParams);
        actionButton.setText("立即领取");
        actionButton.setOnClickListener(this::onReceiveClick);
        backButton.setVisibility(View.VISIBLE);
        backButton.setImageDrawable(context.getResources().getDrawable(R.drawable.new_user_dialog_arrow_left));
        backButton.setOnClickListener(this::onBackClick);
        closeLayout.setVisibility(View.GONE);

        // Clears the phone number so the field starts empty for the code, which the filter below
        // limits to 4 characters.
        inputField.setText("");
        inputField.setHint("在这里填写验证码");
        inputField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
    }

    //新人登录 - 验证码验证，成功后保存用户信息并关闭弹窗
    private void verifyCode(String code) {
        // Records which login path was used before sending the verification request.
        PhoneNumberManagerHelp.getInstance().setAndCheckLoginWay("快捷弹框登录");
        API.fetchInView(new SmsVerifyApi.SmsVerifyRequest(code,
                PhoneNumberManager.getInstance().getVerifyState(), CodeManager.getFakeDeviceId(), phone, 101), new APICallback<SmsVerifyApi.SmsVerifyResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, SmsVerifyApi.SmsVerifyResponse response) {
                // On a status error the dialog simply stays open on the code step, with no message
                // shown from here.
                if (response.isStatusError()) {
                    return;
                }
                ToastUtil.showInCenter("验证成功");
                PhoneNumberManagerHelp.getInstance().clear();
                ((YmtPluginActivity) context).hideImm();
                UserInfoManager userInfoManager = UserInfoManager.getInstance();
                userInfoManager.onSmsVerified(response);
                userInfoManager.setUserBehavior(userInfoManager.getUserBehavior());
                // Dismissal is delayed by 300 ms and posted on the input view, while the login
                // listener below is called right away, before the dialog actually closes.
                findViewById(R.id.edtInput).postDelayed(new Runnable() {
                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                    @Override
                    public void run() {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        dismiss();
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }, 300);
                // The login listener must be registered before verification succeeds, because it
                // is called without a null check.
                LoginGuideNewUserDialog.this.loginListener.onLogin();
            }
        }, getWindow().getDecorView());

    }

    @Override
    public void dismiss() {
        // Every dismissal, including the delayed one after login, resets the flag to 0, so the
        // next showing prompts again on the first close.
        super.dismiss();
        YmtPluginPrefrences.getInstance().saveTwoDialogNew(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the constructor, so this full width replaces the dimension-based width set
        // there.
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The content view must be set before initViews, because findViewById resolves against it.
        this.setContentView(View.inflate(context, R.layout.layout_new_user_login, null));
        initViews();
    }

    /**
     * Registers the callback run after the user gives up or closes the dialog directly.
     */
    public void setOnCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }

    /**
     * Registers the callback run after a successful SMS verification.
     */
    public void setOnLoginListener(OnLoginListener listener) {
        this.loginListener = listener;
    }

    /**
     * Called after this dialog has been dismissed through the close flow.
     */
    public interface OnCloseListener {
        void onClose();
    }

    /**
     * Called once verification succeeds, after the user info has been updated.
     */
    public interface OnLoginListener {
        void onLogin();
    }
}
