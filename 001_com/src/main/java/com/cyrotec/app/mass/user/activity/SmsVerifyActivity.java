/*
 * Phone-number login screen: the user enters a number, requests an SMS or voice captcha and
 * submits it, or logs in through WeChat instead. Requesting a captcha locks the number field and
 * starts a 60-second count down on the shared PhoneNumberManager. With READ_SMS granted it also
 * observes the SMS provider. The manager keeps the number, remaining seconds, received captcha and
 * captcha key, so a new instance resumes the count down in onCreate. Failure, expiry or a rejected
 * code go through recoverViews to unlock the input. A login the server accepts stores the session,
 * then either jumps to the server's target URL or returns RESULT_OK through doResult.
 */
package com.cyrotec.app.mass.user.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.cyrotec.app.component.YmtRouter;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.interfaces.ICountDownUI;
import com.cyrotec.app.mass.manager.CodeManager;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserAccountManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.YmtPluginPrefrences;
import com.cyrotec.app.mass.user.R;
import com.cyrotec.app.mass.user.api.SmsVerifyApi;
import com.cyrotec.app.mass.user.interfaces.ISMSContentObserver;
import com.cyrotec.app.mass.user.listener.SmsContentObserver;
import com.cyrotec.app.mass.user.util.UserTargetUrlUtil;
import com.cyrotec.app.permission.utils.YMTPermissionHelper;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.ShareManager;
import com.cyrotec.app.plugin.common.ui.dialog.YMTDialogUtil;
import com.cyrotec.app.plugin.common.util.CallUtil;
import com.cyrotec.app.plugin.common.util.StatusBarUtil;
import com.cyrotec.app.plugin.common.util.StatusbarColorUtils;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.LoginGuideDialog;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.Date;

@NBSInstrumented
@PageInfo(business = "jishi", pageSubtitle = "", pageName = "用户-短信验证界面", owner = "张三")
@SuppressLint("InstanceBigObject")
@Router(path = {"register_and_login", "phone_login"})
public class SmsVerifyActivity extends YmtPluginActivity implements View.OnClickListener, ICountDownUI, ISMSContentObserver, Runnable {

    // Count-down length in seconds for a fresh captcha request; also the SMS listening window, 60
    // × 1000 = 60000 ms.
    public static final int MAX_WAITING_PERIOD = 60;// 最大等待时间，单位：秒
    // Intent extra that carries a prefilled phone number; onCreate reads it.
    private static final String KEY_PHONE_NO = "phone_no";
    public static final int REQUEST_CODE_GOTO_EDIT_PROFILE = 11;// 跳转到完善资料页面的requestCode
    private static final int REQUEST_SET_BEHAVIOR = 11100;
    // Extra read from the calling activity's intent in getIntent2Me; a non-empty value sends the
    // caller to another page instead of this one.
    public static final String TASK_ID = "task_id";
    private EditText et_phone; // 手机号输入框
    private EditText et_captcha; // 验证码输入框
    private CheckBox cb_agree;// 是否选中协议
    // Both agreement links are used only inside the consent dialog HTML built by disPlayToast.
    private String privacy_agreement_url = "https://h5.example/app_protocol.html";
    private String user_agreement_url = "https://h5.example/user_service_agreement.html";
    private View tv_sms_verify_call_service;
    private Button btn_verify_captcha;   // 提交验证码按钮
    private Button btn_get_captcha; // 获取验证码
    private ImageView tv_weixin;
    @Nullable
    private View view_wechat_login;
    private TextView cb_sms_verify_protocol;//协议
    @Nullable
    private TextView cb_sms_verify_privacy;//隐私
    // Set only after the entered number passes validation; getCaptcha sends nothing while it is
    // empty.
    @Nullable
    String phoneNumber;
    // Holds the started instance from onStart until onStop, or until onPause while finishing;
    // onCreate closes any new instance while this is set.
    private static @Nullable SmsVerifyActivity sActivity;
    private long startListeningSmsTime;                  // 开始监听短信内容变化的时间点
    // Listening window in milliseconds, stored together with the start time by
    // registerSmsContentObservers.
    private long validSmsArrivingTimeDiff;
    private ImageView iv_clear;
    private SmsContentObserver smsContentObserver;                 // Sms内容观察者
    @Nullable
    String targetUrl;
    private boolean isResending;                    // 是否是重发
    private TextView tv_sms_verify_hint;

    // Shared singleton holding the count down, the number under verification and the captcha key,
    // so this state outlives any one activity.
    private PhoneNumberManager phoneNumberManager;

    private TextView text_toast;

    public transient NBSRunnableInspect nbsHandler;


    // The context must be an Activity, because its own intent is read for TASK_ID. If TASK_ID is
    // present and the router resolves the guide page, that intent is returned without the phone
    // extra. Otherwise this screen is opened with the number and reordered to the front if it is
    // already in the task.
    public static Intent getIntent2Me(Context activity, String myPhone) {
        String taskIntentCode = ((Activity) activity).getIntent().getStringExtra(TASK_ID);
        if (!TextUtils.isEmpty(taskIntentCode)) {
            Intent intent = YmtRouter.getIntent("ymtpage://com.cyrotec.app.mass/guide_call_phone");
            if (intent != null) return intent;
        }
        Intent intent = YmtPluginActivity.newIntent(SmsVerifyActivity.class);
        intent.putExtra(KEY_PHONE_NO, myPhone);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return intent;
    }

    public SmsVerifyActivity() {
        super();
        nbsHandler = new NBSRunnableInspect();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        // While another instance is still started, this new one is closed at once.
        if (sActivity != null) finish();
        // If the phone number is bound, the user sees a toast and the activity finishes; setup below still runs.
        if (PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            ToastUtil.show("您已经登录");
            finish();
        }

        setContentView(R.layout.activity_sms_verify);

        // White status bar with dark text; the two helper calls below set the light-bar mode and
        // the text colour.
        StatusBarUtil.addSatusBarAndSetColor(this, Color.parseColor("#FFFFFF"), 0);


        StatusBarUtil.setAndroidNativeLightStatusBar(this, true);

        StatusbarColorUtils.setStatusBarTextColor(this, true);

        setTitleText("");

        TextView tv_device_id = findViewById(R.id.tv_device_id);
        tv_device_id.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_user_logo, 0, 0, 0);
        phoneNumberManager = PhoneNumberManager.getInstance();

        String phone = getIntent().getStringExtra(KEY_PHONE_NO);
        // The shared target URL is reset on every open and set again only when the intent carries
        // one.
        UserTargetUrlUtil.getInstance().setTargetUrl("");
        if (getIntent().hasExtra("targetUrl")) {
            targetUrl = getIntent().getStringExtra("targetUrl");
            UserTargetUrlUtil.getInstance().setTargetUrl(targetUrl);
        }

        et_phone = (EditText) findViewById(R.id.et_phone);
        et_captcha = (EditText) findViewById(R.id.et_captcha);

        btn_verify_captcha = findViewById(R.id.btn_verify_captcha);
        btn_verify_captcha.setOnClickListener(this);

        btn_get_captcha = findViewById(R.id.btn_get_captcha);
        btn_get_captcha.setOnClickListener(this);

        tv_weixin = (ImageView) findViewById(R.id.tv_weixin);

        iv_clear = (ImageView) findViewById(R.id.iv_clear);
        // The clear icon empties the phone field; the phone watcher then hides the icon and greys
        // the get-captcha button.
        iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/user/activity/SmsVerifyActivity$1");

                et_phone.setText("");

                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // The verify button starts enabled only when both fields are already long enough: more
        // than 10 phone characters and more than 3 code characters, e.g. 11 and 4.
        if (et_phone.getText().length() > 10 && et_captcha.getText().length() > 3) {
            btn_verify_captcha.setEnabled(true);
            btn_verify_captcha.getBackground().setAlpha(255);
        } else {
            btn_verify_captcha.setEnabled(false);
            btn_verify_captcha.getBackground().setAlpha(80);
        }

        // Both watchers hold the activity weakly and are removed again in onDestroy.
        mYmtTextWatcher = new YmtTextWatcher(SmsVerifyActivity.this);
        mYmtPhoneTextWatcher = new YmtPhoneTextWatcher(SmsVerifyActivity.this);
        et_captcha.addTextChangedListener(mYmtTextWatcher);
        et_phone.addTextChangedListener(mYmtPhoneTextWatcher);

        if (!TextUtils.isEmpty(phone)) {// 首先尝试获取传入的电话号码
            et_phone.setText(phone);
            et_phone.setSelection(phone.length());
        } else {
            // The SIM line-number fallback needs the telephony service; a null or empty result
            // leaves the field untouched.
            if (Build.VERSION.SDK_INT < 23) {// 在android6.0以后无法取得手机号码
                String myPhone = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
                if (!TextUtils.isEmpty(myPhone)) {
                    if (myPhone.startsWith("+86")) { // 取消+86
                        myPhone = myPhone.replace("+86", "");
                    }
                    et_phone.setText(myPhone);

                    if (!TextUtils.isEmpty(myPhone)) {
                        et_captcha.requestFocus();
                    }
                    et_phone.setSelection(et_phone.getText().toString().trim().length());
                }
            }
        }

        tv_sms_verify_hint = findViewById(R.id.tv_sms_verify_hint);

        tv_sms_verify_call_service = findViewById(R.id.tv_sms_verify_call_service);
        tv_sms_verify_call_service.setOnClickListener(this);

        cb_sms_verify_protocol = (TextView) findViewById(R.id.cb_sms_verify_protocol);
        cb_sms_verify_protocol.setOnClickListener(this);
        cb_sms_verify_privacy = (TextView) findViewById(R.id.cb_sms_verify_privacy);
        cb_sms_verify_privacy.setOnClickListener(this);

        // The protocol label is rendered from an HTML string resource.
        cb_sms_verify_protocol.setText(Html.fromHtml(getString(R.string.user_protocol_text)));

        text_toast = (TextView) findViewById(R.id.text_toast);
        cb_agree = findViewById(R.id.cb_agree);
        // The inline toast view starts hidden; run, onResume and onStop hide it again.
        text_toast.setVisibility(View.GONE);
        // Created for every instance but registered only later, once a captcha is awaited.
        smsContentObserver = new SmsContentObserver(this);

        // While seconds remain, the field is refilled from the manager's verifyingPhoneNumber (unless a number came
        // in the intent). The phone field is then locked and the get-captcha button is greyed and
        // made unclickable.
        if (phoneNumberManager.getRemainingSeconds() > 0) { // 剩余时间
            if (TextUtils.isEmpty(phone)) {
                et_phone.setText(phoneNumberManager.verifyingPhoneNumber);
                et_phone.setSelection(phoneNumberManager.verifyingPhoneNumber.length());
            }

            // 设置UI
            btn_get_captcha.setBackgroundResource(com.cyrotec.app.plugin.common.R.drawable.bg_gray_rectangle_btn);
            btn_get_captcha.setClickable(false);
            btn_get_captcha.setTextColor(getResources().getColor(com.cyrotec.app.plugin.common.R.color.textColorGrey));

            // Resumes from the manager's remaining seconds instead of restarting at 60; with 42 s
            // left, the button label continues from 42.
            phoneNumberManager.startCountDown(phoneNumberManager.getRemainingSeconds(), this);

            // 设置短信内容监听
            if (TextUtils.isEmpty(phoneNumberManager.getReceivedCaptcha())) {
                // The listening window is the remaining seconds times 1000 from now, e.g. 42 gives 42000 ms.
                registerSmsContentObservers(new Date().getTime(), phoneNumberManager.getRemainingSeconds() * 1000);
            } else {
                // A captcha already received during this count down is filled in, and no new
                // listening starts.
                et_captcha.setText(phoneNumberManager.getReceivedCaptcha());
            }

            // During a resumed count down the clear icon is hidden and the number cannot be
            // edited, the same as in getCaptcha.
            iv_clear.setVisibility(View.GONE);
            et_phone.setEnabled(false);
        }
        tv_weixin.setOnClickListener(this);
        StatServiceUtil.reportEvent("phone_verify_start");
        NBSAppInstrumentation.activityCreateEndIns();
    }

    // Ignores empty content and a missing field. After a fill, listening stops so that later
    // messages do not overwrite the code.
    private void autoFillCaptcha(String content) {
        if (!TextUtils.isEmpty(content) && et_captcha != null) {
            et_captcha.setText(content);
            unregisterSmsContentObservers();// 取消短信监听
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps return before the instrumentation enter call, so no matching exit call
        // is left open.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/mass/user/activity/SmsVerifyActivity");

        switch (v.getId()) {
            case R.id.tv_sms_verify_call_service: // 联系客服
                // Dials the service number taken from resources.
                CallUtil.call(this, getString(R.string.ymt_phone_sendee));
                break;
            case R.id.cb_sms_verify_protocol:
                doGoProtocol();
                break;
            case R.id.cb_sms_verify_privacy:
                doGoProtocolPrivacy();
                break;
            case R.id.btn_get_captcha:
                StatServiceUtil.reportEvent("phone_verify_req");
                // The keyboard is hidden first. The request goes out only when the number
                // validates, and that check also stores the number in phoneNumber.
                hideImm();
                if (isInputPhoneValid())
                    getCaptcha();
                break;
            case R.id.btn_verify_captcha:
                // If the agreement is not checked, the consent dialog runs instead and continues
                // with the same action on confirm.
                if (!cb_agree.isChecked()) {
                    disPlayToast("smslogin");
                } else {
                    verifyCaptcha();
                }
                break;
            case R.id.tv_weixin:
                // The WeChat click is tracked before the agreement check.
                StatServiceUtil.trackEventWithValidation("wechat_login", "function", "click_wechat");
                if (!cb_agree.isChecked()) {
                    disPlayToast("weixin");
                } else {
                    ShareManager.wechatLogin();
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    // The type decides what happens after confirm: "weixin" starts WeChat login, and any other
    // value verifies the captcha. Confirming also ticks the agreement box; cancel only closes the
    // dialog.
    private void disPlayToast(final String type) {

        hintKeyBoard();
        final String content = "同意并已阅读<font color='#03A1FF'>《<a href='" + user_agreement_url + "' style='text-decoration:none;'>用户协议</a>/</font>" + "<font color='#03A1FF'><a href='" + privacy_agreement_url + "' style='text-decoration:none;'>隐私政策</a>》</font>";
        String title = "确认登录";
        YMTDialogUtil.showDialog_202(this.getActivity(), title, content, "确认", (dialog, which) -> {
            if (!cb_agree.isChecked())
                cb_agree.setChecked(true);
            if (type.equals("weixin"))
                ShareManager.wechatLogin();
            else
                verifyCaptcha();
        }, "取消", (dialog, which) -> {
        }, false, null, true, null, null);
    }

    // Opens the user agreement page directly under its resource title.
    public void doGoProtocol() {
        PluginWorkHelper.jump("https://h5.example/user_service_agreement.html", getString(R.string.user_agreement));
    }

    // Same as doGoProtocol but for the privacy page, and it also tracks a click event.
    public void doGoProtocolPrivacy() {
        StatServiceUtil.trackEventWithValidation("privacy_cilck", "function", "cb_sms_verify_privacy");
        PluginWorkHelper.jump("https://h5.example/app_protocol.html", "隐私政策");
    }

    /**
     * 判断输入是否合法
     *
     * @return
     */
    private boolean isInputPhoneValid() {
        // Called by the button handler, recoverViews and the phone watcher, so each keystroke can
        // update phoneNumber; only an empty field shows a toast here.
        String phone = et_phone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showInCenter(getString(R.string.prompt_input_phone_number));
            return false;
        }

        // If the phone is not valid, phoneNumber keeps its previous value.
        if (!PhoneNumberManager.getInstance().isValidPhoneNumber(phone)) {
            return false;
        }
        phoneNumber = phone;
        return true;
    }

    /**
     * 判断输入是否合法并提示
     *
     * @return
     */
    private boolean isInputPhoneValidshowToast() {
        // Same shape as isInputPhoneValid but checks through validatePhoneNumber; verifyCaptcha
        // uses it, so phoneNumber matches the field at submit time.
        String phone = et_phone.getText().toString();

        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showInCenter(getString(R.string.prompt_input_phone_number));
            return false;
        }

        if (!PhoneNumberManager.getInstance().validatePhoneNumber(phone)) {
            return false;
        }
        phoneNumber = phone;
        return true;
    }

    /**
     * 获取验证码
     */
    private void getCaptcha() {
        // Nothing happens until a validated number is stored; the click handler validates before
        // it calls this.
        if (TextUtils.isEmpty(this.phoneNumber)) {
            return;
        }
        // Stored on the shared manager; onCreate reads it back while seconds remain.
        phoneNumberManager.verifyingPhoneNumber = this.phoneNumber;
        // 设置UI
        et_phone.setEnabled(false);// 防止在等待短信时修改
        iv_clear.setVisibility(View.GONE);

        btn_get_captcha.setBackgroundResource(com.cyrotec.app.plugin.common.R.drawable.bg_gray_rectangle_btn);
        btn_get_captcha.setClickable(false);
        btn_get_captcha.setTextColor(getResources().getColor(com.cyrotec.app.plugin.common.R.color.textColorGrey));

        // The UI is locked and the count down started before the request goes out. Both failure branches
        // below undo this through recoverViews.
        phoneNumberManager.startCountDown(MAX_WAITING_PERIOD, this);

        // 获取验证码
        final SmsVerifyApi.GetSmsCaptchaRequest request = new SmsVerifyApi.GetSmsCaptchaRequest(phoneNumber);
        // A null or unsuccessful envelope, or missing data, shows a failure toast and restores the
        // views. A status other than 0 shows the wait toast and restores them too.
        api.fetch(request, new IAPICallback() {
            @Override
            public void completedResponse(IAPIRequest request, DataResponse response) {
                if (response == null || !response.success || response.responseData == null) {
                    ToastUtil.showInCenter(SmsVerifyActivity.this.getString(R.string.fail_to_get_captcha));
                    recoverViews();
                    return;
                }

                // The cast assumes GetSmsCaptchaResponse is this request's data type.
                SmsVerifyApi.GetSmsCaptchaResponse _response = (SmsVerifyApi.GetSmsCaptchaResponse) response.responseData;

                if (_response != null && _response.getStatus() == 0) {
                    // The sequence number goes back with the code the user enters.
                    phoneNumberManager.setCaptchaKey(_response.getSeqNo());
                    // A voice code swaps the hint icon and text. In both cases the SMS observer
                    // then listens for 60000 ms from now.
                    if (_response.isVoice()) {
                        tv_sms_verify_hint.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_launch), null, null, null);
                        tv_sms_verify_hint.setText(R.string.voice_verify_code_sent);
                    } else {
                        tv_sms_verify_hint.setText(R.string.verify_code_sent);
                    }
                    registerSmsContentObservers(new Date().getTime(), MAX_WAITING_PERIOD * 1000);
                    // Marks that a code has been sent at least once.
                    isResending = true;
                } else {
                    ToastUtil.showInCenter(SmsVerifyActivity.this.getString(R.string.wait_less_than_1_minute));

                    recoverViews();
                }
            }

            // Only completedResponse is acted on; this intermediate callback is left empty.
            @Override
            public void receivedResponse(IAPIRequest request, DataResponse response) {

            }
        });

    }

    /**
     * 验证验证码
     */
    private void verifyCaptcha() {
        // Runs only after the agreement check. It validates the number and requires a non-empty
        // code, then sends the code with the stored captcha key, device id and trimmed number.
        StatServiceUtil.reportEvent("phone_verify");

        if (!isInputPhoneValidshowToast()) {
            return;
        }

        // The hint for an empty captcha depends on whether seconds still remain.
        if (TextUtils.isEmpty(et_captcha.getText())) {
            if (phoneNumberManager.getRemainingSeconds() > 0) {
                ToastUtil.showInCenter(getString(R.string.input_captcha_in_countdown));
            } else {
                ToastUtil.showInCenter(getString(R.string.input_captcha));
            }
            return;
        }

        // The count down is stopped and the SMS observer is removed before the verify request is built.
        phoneNumberManager.stopCountDown();
        unregisterSmsContentObservers();
        final SmsVerifyApi.SmsVerifyRequest smsVerifyRequest = new SmsVerifyApi.SmsVerifyRequest(et_captcha.getText().toString(), phoneNumberManager.getCaptchaKey(), CodeManager.getFakeDeviceId(), et_phone.getText().toString().trim(), 100);
        // The callback dismisses the progress dialog before it branches, so every outcome closes
        // it.
        showProgressDialog();
        api.fetch(smsVerifyRequest, new APICallback<SmsVerifyApi.SmsVerifyResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, SmsVerifyApi.SmsVerifyResponse response) {
                dismissProgressDialog();
                // The identity check drops a response that belongs to any other request object;
                // that case and a status error both restore the views.
                if (smsVerifyRequest != request || response.isStatusError()) {
                    recoverViews();
                    return;
                }

                // Status 0 means the code was accepted; any other status shows a failure toast and
                // restores the views.
                if (response.getStatus() == 0) {
                    // The server's mobile replaces phoneNumber only if it is non-empty and passes
                    // validatePhoneNumber.
                    if (!TextUtils.isEmpty(response.getMobile()) && PhoneNumberManager.getInstance().validatePhoneNumber(response.getMobile()))//使用返回的电话号码，合法就用
                    {
                        phoneNumber = response.getMobile();
                    }

                    // Login order: the helper state is cleared, then the login response, cookie
                    // and avatar are saved, and only then does navigation happen.
                    PhoneNumberManagerHelp.getInstance().clear();

                    UserInfoManager.getInstance().handleLoginResponse(response, false);
                    YmtPluginPrefrences.getInstance().saveCookie(response.cookie);
                    if (response.getAvatar_url() != null)
                        UserInfoManager.getInstance().setAvatarUrl(response.getAvatar_url());
                    // A server target URL takes priority: the local targetUrl is cleared and the
                    // screen closes without setting a result.
                    if (!TextUtils.isEmpty(response.getTarget_url())) {
                        targetUrl = "";
                        PluginWorkHelper.jump(response.getTarget_url());
                        finish();
                    } else {
                        // Without a server target, the flow goes through the nickname step and
                        // then doResult.
                        doCheckBehavior();
                    }
                } else {
                    ToastUtil.showInCenter(getString(R.string.verify_captcha_fail));
                    recoverViews();
                }
            }
        });
    }

    /**
     * 检查昵称后返回结果
     */
    private void doCheckBehavior() {
        // Always reaches doResult, because checkUserNickname returns false.
        if (checkUserNickname()) {
            return;
        }
        doResult();
    }

    // Passes the current nickname to updateNickName. Returning true would stop doCheckBehavior before doResult.
    public boolean checkUserNickname() {
        // Passes the stored nickname back through updateNickName; the return value is fixed at
        // false.
        UserInfoManager.getInstance().updateNickName(UserInfoManager.getInstance().getNickName());

        return false;
    }

    // Always sets RESULT_OK with key_has_verified true and finishes. The decoded targetUrl opens
    // only if it is non-empty, the phone number is bound and isNeed_bind is false.
    private void doResult() {
        Intent data = new Intent();
        data.putExtra("key_has_verified", true);
        setResult(Activity.RESULT_OK, data);
        if (targetUrl != null && !TextUtils.isEmpty(targetUrl) && PhoneNumberManager.getInstance().isPhoneNumberBound() && !UserAccountManager.getInstance().getUserAccount().isNeed_bind()) {
            // The stored URL is percent-decoded before the jump, e.g. %2F becomes /.
            PluginWorkHelper.jump(URLDecoder.decode(targetUrl));
        }
        finish();
    }

    // Hides the soft keyboard only when the input method is active and a focused view has a window
    // token; otherwise it does nothing.
    public void hintKeyBoard() {

        //拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        //如果window上view获取焦点 && view不为空
        if (imm.isActive() && getCurrentFocus() != null) {
            //拿到view的token 不为空
            if (getCurrentFocus().getWindowToken() != null) {
                //表示软件盘表示何时隐藏,用于关闭软件盘
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every returned result, whatever its request or result code, ends this screen through
        // doResult with RESULT_OK.
        doResult();
    }

    @Override
    public void onBackPressed(View view) {
        // Sends the view-based back action down the same path as the hardware key, so the back
        // event is tracked too.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The event is reported after the superclass has handled back.
        super.onBackPressed();

        StatServiceUtil.trackEventWithValidation("login_click", "function", "login_page_back");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        // Only delegates to the superclass.
        super.finish();
    }

    @Override
    protected void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        // Set here and cleared in onStop, so sActivity refers only to a started instance.
        sActivity = this;
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the reference early when finishing, before onStop runs.
        if (isFinishing()) sActivity = null;
    }

    @Override
    protected void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
        sActivity = null;
        // Drops any pending post of this Runnable on the app handler and hides the inline toast.
        YmtPluginApp.getHanler().removeCallbacks(this);
        if (text_toast != null)
            text_toast.setVisibility(View.GONE);
    }

    @Override
    public void run() {
        // As a Runnable it only hides the inline toast view, with the instrumentation calls around
        // the work.
        NBSRunnableInstrumentation.preRunMethod(this);
        if (text_toast != null)
            text_toast.setVisibility(View.GONE);
        NBSRunnableInstrumentation.sufRunMethod(this);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();

        if (text_toast != null)
            text_toast.setVisibility(View.GONE);
        NBSAppInstrumentation.activityResumeEndIns();
    }

    // Watches the captcha field. After each change the verify button is enabled at full opacity
    // only if the phone has more than 10 characters and the code more than 3; otherwise it is
    // disabled at alpha 128 of 255. The weak reference keeps the field from holding the activity.
    private static class YmtTextWatcher implements TextWatcher {
        public WeakReference<SmsVerifyActivity> activityRef;

        public YmtTextWatcher(SmsVerifyActivity activity) {
            this.activityRef = new WeakReference<SmsVerifyActivity>(activity);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (activityRef != null && activityRef.get() != null) {
                SmsVerifyActivity activity = activityRef.get();
                if (activity.et_phone.getText().length() > 10 && activity.et_captcha.getText().length() > 3) {
                    activity.btn_verify_captcha.setEnabled(true);
                    activity.btn_verify_captcha.getBackground().setAlpha(255);
                } else {
                    activity.btn_verify_captcha.setEnabled(false);
                    activity.btn_verify_captcha.getBackground().setAlpha(128);
                }
            }
        }
    }

    private YmtTextWatcher mYmtTextWatcher;
    private YmtPhoneTextWatcher mYmtPhoneTextWatcher;

    // Watches the phone field. It re-validates the number, which may update phoneNumber, and makes
    // get-captcha clickable with blue text only when the number is valid. It shows the clear icon
    // for any text and applies the same verify-button rule as the captcha watcher.
    private static class YmtPhoneTextWatcher implements TextWatcher {
        public WeakReference<SmsVerifyActivity> activityRef;

        public YmtPhoneTextWatcher(SmsVerifyActivity activity) {
            this.activityRef = new WeakReference<SmsVerifyActivity>(activity);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (activityRef != null && activityRef.get() != null) {
                SmsVerifyActivity activity = activityRef.get();
                // 判断按钮是否可用
                if (!activity.isInputPhoneValid()) {
                    // 设置UI
                    activity.btn_get_captcha.setBackgroundResource(com.cyrotec.app.plugin.common.R.drawable.bg_gray_rectangle_btn);
                    activity.btn_get_captcha.setClickable(false);
                    activity.btn_get_captcha.setTextColor(activity.getResources().getColor(com.cyrotec.app.plugin.common.R.color.textColorGrey));
                } else {
                    // 设置UI
                    activity.btn_get_captcha.setBackgroundResource(com.cyrotec.app.plugin.common.R.drawable.bg_gray_rectangle_btn);
                    activity.btn_get_captcha.setClickable(true);
                    activity.btn_get_captcha.setTextColor(activity.getResources().getColor(com.cyrotec.app.plugin.common.R.color.blue));
                }
                if (activity.et_phone.getText().length() > 0) {
                    activity.iv_clear.setVisibility(View.VISIBLE);
                } else {
                    activity.iv_clear.setVisibility(View.GONE);
                }

                if (activity.et_phone.getText().length() > 10 && activity.et_captcha.getText().length() > 3) {
                    activity.btn_verify_captcha.setEnabled(true);
                    activity.btn_verify_captcha.getBackground().setAlpha(255);
                } else {
                    activity.btn_verify_captcha.setEnabled(false);
                    activity.btn_verify_captcha.getBackground().setAlpha(128);
                }
            }
        }
    }

    // The label shows whole seconds left: 42500 ms gives 42s后重新获取 through integer division.
    @Override
    public void onTickCountingDown(long millisUntilFinished) {
        btn_get_captcha.setText((millisUntilFinished / 1000) + "s" + "后重新获取");
    }

    // Each call starts a new task, because an AsyncTask instance can execute only once.
    @Override
    public void extractCaptchaInSms() {
        new SmsCaptchaExtractTask(this).execute();
    }

    //解除注册
    private void unregisterSmsContentObservers() {
        // Unregistering is skipped without READ_SMS, matching registration, which is skipped
        // without it too.
        if (YMTPermissionHelper.getInstance().hasAllPermissions(Manifest.permission.READ_SMS)) {
            getContentResolver().unregisterContentObserver(smsContentObserver);
        }
    }

    //注册
    private void registerSmsContentObservers(long _startListeningSmsTime, long _validSmsArrivingTimeDiff) {
        startListeningSmsTime = _startListeningSmsTime;
        validSmsArrivingTimeDiff = _validSmsArrivingTimeDiff;
        if (YMTPermissionHelper.getInstance().hasAllPermissions(Manifest.permission.READ_SMS)) {
            Uri uri = Uri.parse("content://sms");

            // 注册短信变化监听
            getContentResolver().registerContentObserver(uri, true, smsContentObserver);
        }
    }

    //恢复页面
    private void recoverViews() {

        // Cancels the shared count down, unlocks the number field and shows the clear icon even
        // when the field is empty. It then restores the get-captcha button from validation and
        // relabels it for resending.
        phoneNumberManager.cancelCountDown();

        et_phone.setEnabled(true);
        iv_clear.setVisibility(View.VISIBLE);
        // 判断按钮是否可用
        if (!isInputPhoneValid()) {
            // 设置UI
            btn_get_captcha.setBackgroundResource(com.cyrotec.app.plugin.common.R.drawable.bg_gray_rectangle_btn);
            btn_get_captcha.setClickable(false);
            btn_get_captcha.setTextColor(getResources().getColor(com.cyrotec.app.plugin.common.R.color.textColorGrey));
        } else {
            // 设置UI
            btn_get_captcha.setBackgroundResource(com.cyrotec.app.plugin.common.R.drawable.bg_gray_rectangle_btn);
            btn_get_captcha.setClickable(true);
            btn_get_captcha.setTextColor(getResources().getColor(com.cyrotec.app.plugin.common.R.color.blue));
        }

        // The resend label replaces the count-down text.
        btn_get_captcha.setText(R.string.resend);
    }

    @Override
    public void onFinishCountingDown() {
        // After the views are restored, the count down is stopped and SMS changes are no longer observed.
        recoverViews();
        phoneNumberManager.stopCountDown();
        unregisterSmsContentObservers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Repeats the onStop callback removal, stops SMS listening and detaches both watchers from
        // the fields.
        YmtPluginApp.getHanler().removeCallbacks(this);
        unregisterSmsContentObservers();
        et_phone.removeTextChangedListener(mYmtPhoneTextWatcher);
        et_captcha.removeTextChangedListener(mYmtTextWatcher);
    }

    /**
     * 微信回复
     *
     * @param baseResp
     */
    @Receive(tag = "onWechatResp", thread = 1)
    public void onWechatResp(BaseResp baseResp) {
        // Only SendAuth responses are handled; null and other response types are ignored.
        if (baseResp == null) {
            return;
        }
        if (baseResp instanceof SendAuth.Resp) {
            final SendAuth.Resp resp = (SendAuth.Resp) baseResp;

            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // equals is called on randomWechatState, so it must be non-null here; a
                    // matching state with an empty code does nothing.
                    if ((ShareManager.randomWechatState).equals(resp.state)) {// 必须同一次操作才成功
                        final String code = resp.code;
                        if (!TextUtils.isEmpty(code)) {
                            doAuthorize(code);
                        }
                    }
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    // Cancel and denial are only tracked; the screen does not change.
                    StatServiceUtil.trackEventWithValidation("wechat_login", "function", "user_cancel");
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    StatServiceUtil.trackEventWithValidation("wechat_login", "function", "auth_denied");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 登陆授权
     *
     * @param code
     */
    private void doAuthorize(String code) {
        // Exchanges the WeChat code on the server. If the account is not bound (bind_info 0), a
        // guide dialog is shown. Its login callback continues to doCheckBehavior, and its jump
        // callback opens the target and finishes. Otherwise the login is saved and the flow
        // matches the SMS path.
        showProgressDialog();
        api.fetch(new UserInfoApi.WxAuthorizeRequest(code), new APICallback<UserInfoApi.WxAuthorizeResponse>() {

            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.WxAuthorizeResponse response) {

                dismissProgressDialog();
                // A status error only closes the progress dialog; nothing else changes.
                if (!response.isStatusError()) {
                    if (response.bind_info == 0) {// 微信未绑定到用户信息上
                        LoginGuideDialog dlg = new LoginGuideDialog(SmsVerifyActivity.this);
                        dlg.setOnLoginListener(() -> {
                            checkBehavior();
                        });
                        dlg.setOnLoginJumpListener(target -> jumpTo(target));

                        if (response.openid != null) {
                            dlg.setSource("wechat");
                            dlg.setOpen_id(response.openid);
                            // The dialog is shown only while the activity is alive; with a null
                            // openid it is built but never shown.
                            if (!isFinishing() &&
                                    !isDestroyed()) {
                                dlg.show();
                            }
                        }
                    } else {// 直接登录
                        // Bound account: the login info is always saved, while the cookie and
                        // avatar are saved only when present.
                        UserInfoManager.getInstance().saveLoginInfo(response, false);

                        if (response.cookie != null) {
                            YmtPluginPrefrences.getInstance().saveCookie(response.cookie);
                        }
                        if (response.avatar_url != null)
                            UserInfoManager.getInstance().setAvatarUrl(response.avatar_url);

                        if (!TextUtils.isEmpty(response.target_url)) {
                            targetUrl = "";
                            PluginWorkHelper.jump(response.target_url);
                            finish();
                        } else {
                            doCheckBehavior();
                        }
                        // Cleared after the navigation calls, whereas the SMS path clears it
                        // before saving the login.
                        PhoneNumberManagerHelp.getInstance().clear();
                    }
                }
            }
        });
    }

    // Clears the local target before jumping and finishing, the same as the server-target
    // branches.
    private void jumpTo(String url) {
        targetUrl = "";
        PluginWorkHelper.jump(url);
        finish();
    }

    // Entry point for the guide dialog's login callback.
    private void checkBehavior() {
        doCheckBehavior();
    }
}
