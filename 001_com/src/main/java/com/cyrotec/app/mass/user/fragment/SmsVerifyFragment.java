/*
 * Runs the SMS-code login screen: the user enters a phone number, requests a code, and submits the
 * code to log in. Code-request and login replies arrive through api.fetch callbacks. The
 * PhoneNumberManager singleton holds the number, the countdown, the captured code and the captcha
 * key across fragment instances, so a recreated view can resume a running countdown. While a code
 * is pending, an SMS content observer listens in a time window. Text watchers enable or disable
 * the buttons as the user types, and an unticked agreement box routes login through a confirm
 * dialog first.
 */
package com.cyrotec.app.mass.user.fragment;

import android.Manifest;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.interfaces.ICountDownUI;
import com.cyrotec.app.mass.manager.CodeManager;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.YmtPluginPrefrences;
import com.cyrotec.app.mass.user.activity.OneKeyLoginActivity;
import com.cyrotec.app.mass.user.api.SmsVerifyApi;
import com.cyrotec.app.mass.user.interfaces.ISMSContentObserver;
import com.cyrotec.app.mass.user.listener.SmsContentObserver;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.permission.utils.YMTPermissionHelper;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.app.plugin.common.YmtPluginFragment;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.ShareManager;
import com.cyrotec.app.plugin.common.ui.dialog.YMTDialogUtil;
import com.cyrotec.app.plugin.common.util.CallUtil;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.lang.ref.WeakReference;
import java.util.Date;

/**
 * 短信验证码登录
 */
@NBSInstrumented
@PageInfo(owner = "chenhao", pageName = "登录-验证码tab", business = "jishi", pageSubtitle = "")
@PageID("sms_login")
@PageName("登录|验证码tab")
public class SmsVerifyFragment extends YmtPluginFragment implements View.OnClickListener, ICountDownUI, ISMSContentObserver, Runnable {
    public static final int MAX_WAITING_PERIOD = 60;//重新发送验证码内时
    private static final int REQUEST_SET_BEHAVIOR = 11100;
    private EditText et_phone, et_captcha;
    private TextView text_toast;
    private LinearLayout ll_other_login;
    private View mRootView;
    private View tv_sms_verify_call_service, tv_sms_verify_get_back;
    /**
     * Set only after a phone check passes (isInputPhoneValid or isInputPhoneValidshowToast), and
     * replaced by the server's number after a successful login; getCaptcha does nothing while it
     * is empty.
     */
    private String phoneNumber;
    /**
     * Number passed in the "phone_no" argument; when present it takes priority over the SIM number
     * and over the number remembered in PhoneNumberManager.
     */
    private String inputPhone;
    /**
     * Shared singleton assigned in initData; its countdown and stored code outlive this fragment,
     * which is what lets initData restore a running countdown.
     */
    private PhoneNumberManager phoneNumberManager;

    private TextView tv_sms_verify_hint;
    private CheckBox cb_agree;
    private ImageView tv_weixin;
    private TextView cb_sms_verify_protocol, cb_sms_verify_privacy;
    private Button btn_get_captcha;
    private Button btn_verify_captcha;

    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

    /**
     * These two page addresses appear only as anchors in the confirm dialog's HTML; doGoProtocol
     * and doGoProtocolPrivacy open the pages by their own literals.
     */
    private String privacy_agreement_url = "https://h5.market.example/app_protocol.html";
    private String user_agreement_url = "https://h5.market.example/user_service_agreement.html";

    /**
     * Hides the keyboard, then asks the user to accept the agreements; confirming ticks cb_agree
     * and resumes the action named by typeId, while cancelling leaves the box unticked and does
     * nothing else.
     */
    private void disPlayToast(final String typeId) {
        hintKeyBoard();
        String content = "同意并已阅读<font color='#03A1FF'>" + "《<a href='" + user_agreement_url + "' style='text-decoration:none;'>用户协议</a>" + "/</font>"
                + "<font color='#03A1FF'><a href='" + privacy_agreement_url + "' style='text-decoration:none;'>隐私政策</a>" + "》</font>";
        YMTDialogUtil.showDialog_202(getActivity(), "确认登录", content, "确认",
                (dialog, which) -> {
                    cb_agree.setChecked(true);
                    // Callers pass only "weixin" or "smslogin", so any value other than "weixin"
                    // continues the SMS login.
                    if (typeId.equals("weixin")) {
                        ShareManager.wechatLogin();
                    } else {
                        verifyCaptcha();
                    }
                },
                "取消", (dialog, which) -> {
                }, false, null, true, null, null);
    }

    /**
     * Requires phoneNumber to have been set by isInputPhoneValid. It locks the phone field and the
     * button before the request, and on success stores the captcha key, updates the hint and
     * starts SMS listening; either failure branch undoes the lock through recoverViews.
     */
    private void getCaptcha() {
        if (TextUtils.isEmpty(phoneNumber)) {
            return;
        }
        // Remembering the number in the shared manager lets initData refill the field if the view
        // is rebuilt while the countdown runs.
        this.phoneNumberManager.phoneNumber = phoneNumber;

        et_phone.setEnabled(false);
        iv_clear.setVisibility(View.GONE);
        btn_get_captcha.setBackgroundResource(R.drawable.round_button_gray);
        btn_get_captcha.setClickable(false);
        btn_get_captcha.setTextColor(getResources().getColor(R.color.txt_color_black));
        // The countdown starts before the reply arrives so repeated taps cannot send a second
        // request; onTickCountingDown and onFinishCountingDown are then called back on this
        // fragment.
        phoneNumberManager.startCountDown(60, SmsVerifyFragment.this);

        SmsVerifyApi.GetSmsCaptchaRequest getSmsCaptchaRequest = new SmsVerifyApi.GetSmsCaptchaRequest(phoneNumber);
        api.fetch(getSmsCaptchaRequest, new IAPICallback() {
            @Override
            public void receivedResponse(IAPIRequest request, DataResponse response) {

            }

            @Override
            public void completedResponse(IAPIRequest request, DataResponse response) {
                // A missing or unsuccessful reply gets the "request failed" toast, while a reply
                // whose status is not 0 gets the "get code failed" toast; both restore the views
                // and cancel the countdown.
                if ((response != null) && response.success && response.responseData != null) {
                    SmsVerifyApi.GetSmsCaptchaResponse data = (SmsVerifyApi.GetSmsCaptchaResponse) response.responseData;
                    if (data.getStatus() == 0) {
                        phoneNumberManager.setCaptchaKey(data.getSeqNo());
                        if(data.isVoice()){
                            // getResources needs the fragment to be attached, so only the drawable
                            // lookup is guarded; the text is set either way.
                            if (isAdded()) {
                                tv_sms_verify_hint.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_login_sound),null,null,null);
                            }
                            tv_sms_verify_hint.setText(R.string.sms_verify_hint3);
                        }else {
                            tv_sms_verify_hint.setText(R.string.sms_verify_hint1);
                        }
                        // The listening window starts now and lasts 60 000 ms, matching the
                        // 60-second countdown started above.
                        registerSmsContentObservers(new Date().getTime(), 60 * 1000);
                    } else {
                        ToastUtil.showInCenter("获取验证码失败，请稍后再试");
                        recoverViews();
                    }
                } else {
                    ToastUtil.showInCenter("请求失败，请稍后再试");
                    recoverViews();
                }
            }
        });
    }

    /**
     * Runs on every onCreateView, including when the cached root view is reused. The button rule
     * matches the text watchers: more than 10 phone characters and more than 3 code characters, so
     * "13800000000" with "1234" (11 and 4) enables login.
     */
    private void initData() {
        if (getArguments() != null) {
            inputPhone = getArguments().getString("phone_no");
        }
        phoneNumberManager = PhoneNumberManager.getInstance();
        if (et_phone.getText().length() > 10 && et_captcha.getText().length() > 3) {
            btn_verify_captcha.setEnabled(true);
            btn_verify_captcha.getBackground().setAlpha(255);

        } else {
            btn_verify_captcha.setEnabled(false);
            btn_verify_captcha.getBackground().setAlpha(80);
        }
        // Each watcher holds the fragment weakly, and onDestroy detaches these same instances.
        mYmtTextWatcher = new YmtTextWatcher(this);
        mYmtPhoneTextWatcher = new YmtPhoneTextWatcher(this);
        et_captcha.addTextChangedListener(mYmtTextWatcher);
        et_phone.addTextChangedListener(mYmtPhoneTextWatcher);

        if(!TextUtils.isEmpty(inputPhone)){
            et_phone.setText(inputPhone);
            et_phone.setSelection(inputPhone.length());
        } else if (android.os.Build.VERSION.SDK_INT < 23) {
            TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            String phoneNumber = tm.getLine1Number();
            if (!TextUtils.isEmpty(phoneNumber)) {
                // A leading country prefix is dropped, e.g. "+8613800000000" becomes
                // "13800000000"; replace removes every occurrence, not only the leading one.
                if (phoneNumber.startsWith("+86")) {
                    phoneNumber = phoneNumber.replace("+86", "");
                }
                et_phone.setText(phoneNumber);
                // Checked again because a number that was only "+86" is empty after stripping, and
                // focus should then stay on the phone field.
                if (!TextUtils.isEmpty(phoneNumber)) {
                    et_captcha.requestFocus();//自动填写手机号成功，就直接定位到验证码输入框
                }
                et_phone.setSelection(et_phone.getText().toString().trim().length());
            }
        }

        // Created once and kept, so register and unregister always pass the same observer instance
        // even across view rebuilds.
        if (smsContentObserver == null) {
            smsContentObserver = new SmsContentObserver(SmsVerifyFragment.this);
        }

        //判断当前已经过去的时间
        if (phoneNumberManager.getRemainingSeconds() > 0) {
            if (TextUtils.isEmpty(inputPhone)) {
                et_phone.setText(phoneNumberManager.phoneNumber);
                et_phone.setSelection(phoneNumberManager.phoneNumber.length());
            }
            btn_get_captcha.setBackgroundResource(R.drawable.round_button_gray);
            btn_get_captcha.setClickable(false);
            btn_get_captcha.setTextColor(getResources().getColor(R.color.txt_color_black));
            phoneNumberManager.startCountDown(phoneNumberManager.getRemainingSeconds(), SmsVerifyFragment.this);
            if (TextUtils.isEmpty(phoneNumberManager.getVerifyCode())) {
                registerSmsContentObservers(new Date().getTime(), 1000 * phoneNumberManager.getRemainingSeconds());
            } else {
                et_captcha.setText(phoneNumberManager.getVerifyCode());
            }
            iv_clear.setVisibility(View.GONE);
            et_phone.setEnabled(false);
        }
        tv_weixin.setOnClickListener(this);
        StatServiceUtil.reportEvent("phone_verify_start");
    }

    /**
     * Clear-text icon for the phone field; it is hidden while the field is locked during a
     * countdown and otherwise follows whether the field has text.
     */
    private ImageView iv_clear;

    /**
     * Runs once per inflated root view; it binds the views and click handlers, hides the title bar
     * and positions the other-login block.
     */
    private void initView(View root) {
        et_phone = (EditText) root.findViewById(R.id.et_phone);
        et_captcha = (EditText) root.findViewById(R.id.et_captcha);
        btn_verify_captcha = (Button) root.findViewById(R.id.btn_verify_captcha);
        btn_verify_captcha.setOnClickListener(SmsVerifyFragment.this);
        btn_get_captcha = (Button) root.findViewById(R.id.btn_get_captcha);
        btn_get_captcha.setOnClickListener(SmsVerifyFragment.this);

        tv_weixin = (ImageView) root.findViewById(R.id.tv_weixin);

        iv_clear = root.findViewById(R.id.iv_clear);
        tv_sms_verify_hint = root.findViewById(R.id.tv_sms_verify_hint);//温馨提示

        tv_sms_verify_call_service = root.findViewById(R.id.tv_sms_verify_call_service);//联系客服
        tv_sms_verify_call_service.setOnClickListener(this);
        tv_sms_verify_get_back = root.findViewById(R.id.tv_sms_verify_get_back);//账号找回
        tv_sms_verify_get_back.setOnClickListener(this);

        cb_sms_verify_protocol = (TextView) root.findViewById(R.id.cb_sms_verify_protocol);
        cb_sms_verify_protocol.setOnClickListener(this);
        cb_sms_verify_privacy = (TextView) root.findViewById(R.id.cb_sms_verify_privacy);
        cb_sms_verify_privacy.setOnClickListener(this);

        ll_other_login = (LinearLayout) root.findViewById(R.id.ll_other_login);

        // The protocol label comes from a string resource that is parsed as HTML.
        String txt = getString(R.string.sms_verify_txt1);
        cb_sms_verify_protocol.setText(Html.fromHtml(txt));

        text_toast = (TextView) root.findViewById(R.id.text_toast);
        cb_agree = (CheckBox) root.findViewById(R.id.cb_agree);
        text_toast.setVisibility(View.GONE);

        iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This listener is separate from onClick, so it applies its own fast-double-click
                // guard.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/user/fragment/SmsVerifyFragment$1");
                et_phone.setText("");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        root.findViewById(R.id.ll_title).setVisibility(View.GONE);//关掉android中的headerView


        // Top margin = max(screen height − px_1100, px_200). If those dimensions resolved to 1100
        // and 200, a 2000 px screen would give 900 and a 1200 px screen would give 200. This pins
        // the block near the bottom without letting it ride up on short screens.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_other_login.getLayoutParams();
        layoutParams.setMargins(0, Math.max(DisplayUtil.getScreenHeight() - getResources().getDimensionPixelSize(R.dimen.px_1100), getResources().getDimensionPixelSize(R.dimen.px_200)), 0, getResources().getDimensionPixelSize(R.dimen.px_24));
        ll_other_login.setLayoutParams(layoutParams);

    }

    /**
     * An empty field shows a toast and returns false; otherwise validity comes from
     * isValidPhoneNumber2, and on success the text is cached in phoneNumber. The phone watcher
     * calls this after each edit, so clearing the field also shows the toast.
     */
    private boolean isInputPhoneValid() {
        String phone = et_phone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showInCenter("请输入手机号");
            return false;
        }
        if (!PhoneNumberManager.getInstance().isValidPhoneNumber2(phone)) {
            return false;
        }
        phoneNumber = phone;
        return true;
    }

    /**
     * Same flow as isInputPhoneValid but uses isValidPhoneNumber; verifyCaptcha uses this before
     * sending the login request.
     */
    private boolean isInputPhoneValidshowToast() {
        String phone = et_phone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showInCenter("请输入手机号");
            return false;
        }
        if (!PhoneNumberManager.getInstance().isValidPhoneNumber(phone)) {
            return false;
        }
        phoneNumber = phone;
        return true;
    }

    /**
     * Runs after a failed code request and when the countdown ends. It unlocks the field and
     * restores the button label. Clickability and text colour track the current phone validity,
     * and the background is gray either way.
     */
    private void recoverViews() {
        phoneNumberManager.cancelCountDown();
        et_phone.setEnabled(true);
        iv_clear.setVisibility(View.VISIBLE);
        if (isAdded() && btn_get_captcha != null) {
            if (!isInputPhoneValid()) {
                btn_get_captcha.setBackgroundResource(R.drawable.round_button_gray);
                btn_get_captcha.setClickable(false);
                btn_get_captcha.setTextColor(getResources().getColor(R.color.txt_color_black));
            } else {
                btn_get_captcha.setBackgroundResource(R.drawable.round_button_gray);
                btn_get_captcha.setClickable(true);
                btn_get_captcha.setTextColor(getResources().getColor(R.color.login_or_signup_btn));
            }
        }
        btn_get_captcha.setText(R.string.sms_verify_get_captcha);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending posts of run() on the shared app handler before the fragment goes
        // away.
        YmtPluginApp.getHanler().removeCallbacks(this);
        unregisterSmsContentObservers();
        if (et_captcha != null && mYmtTextWatcher != null) {
            et_captcha.removeTextChangedListener(mYmtTextWatcher);
        }
        if (et_phone != null && mYmtPhoneTextWatcher != null) {
            et_phone.removeTextChangedListener(mYmtPhoneTextWatcher);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Pending posts of run() are removed and the toast is hidden directly, so the toast does
        // not stay visible after the screen stops.
        YmtPluginApp.getHanler().removeCallbacks(this);
        if (text_toast != null) {
            text_toast.setVisibility(View.GONE);
        }
    }

    /**
     * Records the window start (epoch milliseconds) and length (milliseconds), then listens only
     * if READ_SMS is granted; without it no code is picked up automatically and the user types it
     * in.
     */
    private void registerSmsContentObservers(long startListeningSmsTime, long validSmsArrivingTimeDiff) {
        this.startListeningSmsTime = startListeningSmsTime;
        this.validSmsArrivingTimeDiff = validSmsArrivingTimeDiff;

        if (YMTPermissionHelper.getInstance().hasAllPermissions(Manifest.permission.READ_SMS)) {

            //监听手机短信状态变化
            Uri uri = Uri.parse("content://sms");

            // Passing true for descendants makes changes under any child URI of the SMS provider
            // trigger the observer.
            getActivity().getContentResolver().registerContentObserver(uri, true, smsContentObserver);
        }
    }


    private void unregisterSmsContentObservers() {
        // Uses the same permission check as registration, so it only unregisters in the case where
        // registration could have happened.
        if (YMTPermissionHelper.getInstance().hasAllPermissions(Manifest.permission.READ_SMS)) {
            getActivity().getContentResolver().unregisterContentObserver(smsContentObserver);
        }
    }

    /**
     * Validates the phone and code, stops SMS listening, and sends the code, the verify state, a
     * device id and the trimmed phone number. A progress dialog stays up until the callback, which
     * dismisses it before any other check.
     */
    private void verifyCaptcha() {
        StatServiceUtil.reportEvent("phone_verify");
        StatServiceUtil.trackEventWithParams("sms_login", "function", "点击登录", "source", UserInfoManager.getInstance().getUserRole());
        if (!isInputPhoneValidshowToast()) {
            return;
        }
        if (TextUtils.isEmpty(et_captcha.getText())) {
            // A running countdown means a code was sent, so the user is asked to type it;
            // otherwise the user is told to tap send first.
            if (phoneNumberManager.getRemainingSeconds() > 0) {
                ToastUtil.showInCenter("请输入验证码");
            } else {
                ToastUtil.showInCenter("点击“发送验证短信”获取验证码");
            }
            return;
        }
        // Clearing the stored code before sending stops initData from refilling a code that has
        // already been submitted.
        phoneNumberManager.clearVerifyCode();
        unregisterSmsContentObservers();
        SmsVerifyApi.SmsVerifyRequest smsVerifyRequest = new SmsVerifyApi.SmsVerifyRequest(et_captcha.getText()
                .toString(), phoneNumberManager.getVerifyState(), CodeManager.getFakeDeviceId(), et_phone.getText().toString().trim(), 100);
        DialogHelper.showProgressDialog(true);
        api.fetch(smsVerifyRequest, new APICallback<SmsVerifyApi.SmsVerifyResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, SmsVerifyApi.SmsVerifyResponse response) {
                DialogHelper.dismissProgressDialog();
                // Replies that are not for this request, or that carry an error status, are
                // dropped after the dialog is dismissed.
                if (smsVerifyRequest != request || response.isStatusError()) {
                    return;
                }
                if (response.getStatus() == 0) {
                    // The server's number replaces the local one only when it is non-empty and
                    // passes validation.
                    if (!TextUtils.isEmpty(response.getMobile()) && PhoneNumberManager.getInstance().isValidPhoneNumber(response.getMobile())) {
                        phoneNumber = response.getMobile();//以服务端返回的有效手机号为准
                    }
                    PhoneNumberManagerHelp.getInstance().clear();

                    UserInfoManager.getInstance().handleLoginResponse(response, false);
                    YmtPluginPrefrences.getInstance().saveCookie(response.cookie);
                    if (response.getAvatar_url() != null) {
                        UserInfoManager.getInstance().setUserName(response.getAvatar_url());
                    }
                    // When the server names a target page, the host's stored target is cleared if
                    // the host is OneKeyLoginActivity, the page is opened and the host finishes;
                    // the behaviour check below is skipped.
                    if (!TextUtils.isEmpty(response.getTarget_url())) {
                        if (getActivity() instanceof OneKeyLoginActivity) {
                            ((OneKeyLoginActivity) getActivity()).clearTargetUrl();
                        }
                        PluginWorkHelper.jump(response.getTarget_url());// 跳转到target_url ，并且finish
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                        return;
                    }
                    // This path casts the host to OneKeyLoginActivity, so it assumes the fragment
                    // is hosted there.
                    if (getActivity() != null) {//开始检查behavior_type
                        ((OneKeyLoginActivity) getActivity()).doCheckBehavior();
                    }

                } else {
                    ToastUtil.showInCenter("您输入的验证码错误，请稍后重试");
                }
            }
        });
    }

    /**
     * Written by registerSmsContentObservers: the time listening began, in epoch milliseconds, and
     * how long an arriving SMS counts, in milliseconds.
     */
    private long startListeningSmsTime, validSmsArrivingTimeDiff;
    private SmsContentObserver smsContentObserver;

    @Override
    public void onResume() {
        // The instrumentation begin and end calls bracket the lifecycle work, so super.onResume
        // and the toast hiding stay between them.
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        if (text_toast != null) {
            text_toast.setVisibility(View.GONE);
        }
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }

    /**
     * The root view is inflated once and cached. On later calls it is detached from its old parent
     * first, because a view can have only one parent. initData runs on every call.
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        if (mRootView == null) {
            mRootView = LayoutInflater.from(getContext()).inflate(R.layout.login_sms_verify2, container, false);
            initView(mRootView);
        } else {
            if (mRootView.getParent() != null) {
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);
            }
        }
        initData();

        View rootView = mRootView;
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Fast repeat taps are ignored before the click instrumentation starts, so no exit call is
        // needed on that path.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/mass/user/fragment/SmsVerifyFragment");
        switch (v.getId()) {
            case R.id.btn_get_captcha://获取验证码
                StatServiceUtil.reportEvent("phone_verify_req");
                // The keyboard is hidden before validation so the toast or countdown is not
                // covered.
                if (getAttachActivity() != null) {
                    ((YmtPluginActivity) getAttachActivity()).hideImm();
                }
                if (!isInputPhoneValid()) {
                    // The instrumentation exit call is made here because this early return skips
                    // the one at the end.
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                getCaptcha();
                break;

            case R.id.btn_verify_captcha://登录
                // Login needs the agreement box ticked; otherwise the confirm dialog ticks it and
                // then calls verifyCaptcha itself.
                if (!cb_agree.isChecked()) {
                    //弹出弹框,确认同意，并继续登录
                    disPlayToast("smslogin");
                } else {
                    verifyCaptcha();
                }
                break;

            case R.id.tv_sms_verify_call_service://联系客服
                CallUtil.call(getContext(), getString(R.string.service_phone));
                break;


            case R.id.tv_sms_verify_get_back://账号找回
                StatServiceUtil.trackEventWithParams("sms_verify", "function", "账号找回", "source", UserInfoManager.getInstance().getUserRole());
                PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=retrieve_enter");
                break;
            case R.id.cb_sms_verify_protocol:
                doGoProtocol();
                break;

            case R.id.tv_weixin:
                StatServiceUtil.trackEventWithParams("wechat_login", "function", "click_wechat", "source", UserInfoManager.getInstance().getUserRole());
                if (!cb_agree.isChecked()) {
                    //弹出弹框,确认同意，并继续登录
                    disPlayToast("weixin");
                } else {
                    ShareManager.wechatLogin();
                }
                break;

            case R.id.cb_sms_verify_privacy:
                doGoProtocolPrivacy();
                break;

        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Hides the soft keyboard only when the fragment has an activity, the input method is active
     * and the focused view has a window token.
     */
    public void hintKeyBoard() {
        if (getActivity() != null) {
            //拿到InputMethodManager
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            //如果window上view获取焦点 && view不为空
            if (imm.isActive() && getActivity().getCurrentFocus() != null) {
                //拿到view的token 不为空
                if (getActivity().getCurrentFocus().getWindowToken() != null) {
                    //表示软键盘窗口总是隐藏，除非开始时以SHOW_FORCED显示。
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
    }

    @Override
    public void onTickCountingDown(long seconds) {

        // The value is divided by 1000 before display, so 45000 shows "45s后重新获取".
        btn_get_captcha.setText(seconds / 1000 + "s后重新获取");
    }

    /**
     * When the wait ends, the button is restored, any captured code is discarded and SMS listening
     * stops, so a late message no longer fills the field.
     */
    @Override
    public void onFinishCountingDown() {
        recoverViews();
        phoneNumberManager.clearVerifyCode();
        unregisterSmsContentObservers();
    }

    /**
     * A static class with a weak reference, so a watcher attached to the EditText does not keep
     * the fragment alive. After each phone edit it refreshes the get-code button, the clear icon
     * and the login button.
     */
    private static class YmtPhoneTextWatcher implements TextWatcher {
        public WeakReference<SmsVerifyFragment> fragmentRef;

        public YmtPhoneTextWatcher(SmsVerifyFragment fragment) {
            this.fragmentRef = new WeakReference(fragment);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (fragmentRef == null || fragmentRef.get() == null) {
                return;
            }
            SmsVerifyFragment fragment = fragmentRef.get();
            // This check also caches the text in phoneNumber when valid, which is what getCaptcha
            // reads on the next tap.
            if (!fragment.isInputPhoneValid()) {
                fragment.btn_get_captcha.setBackgroundResource(R.drawable.round_button_gray);
                fragment.btn_get_captcha.setClickable(false);
                fragment.btn_get_captcha.setTextColor(fragment.getResources().getColor(R.color.txt_color_black));
            } else {
                fragment.btn_get_captcha.setBackgroundResource(R.drawable.round_button_gray);
                fragment.btn_get_captcha.setClickable(true);
                fragment.btn_get_captcha.setTextColor(fragment.getResources().getColor(R.color.login_or_signup_btn));
            }
            if (fragment.et_phone.getText().length() > 0) {

                fragment.iv_clear.setVisibility(View.VISIBLE);
            } else {
                fragment.iv_clear.setVisibility(View.GONE);
            }
            // Same thresholds as initData: more than 10 phone characters and more than 3 code
            // characters.
            if (fragment.et_phone.getText().length() > 10 && fragment.et_captcha.getText().length() > 3) {
                fragment.btn_verify_captcha.setEnabled(true);
                fragment.btn_verify_captcha.getBackground().setAlpha(255);
            } else {
                fragment.btn_verify_captcha.setEnabled(false);
                fragment.btn_verify_captcha.getBackground().setAlpha(128);
            }

        }
    }

    /**
     * Attached to the code field; it applies only the login-button rule, using the same thresholds
     * as the phone watcher.
     */
    private static class YmtTextWatcher implements TextWatcher {
        public WeakReference<SmsVerifyFragment> fragmentRef;

        public YmtTextWatcher(SmsVerifyFragment fragment) {
            this.fragmentRef = new WeakReference(fragment);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (fragmentRef == null || fragmentRef.get() == null) {
                return;
            }
            SmsVerifyFragment fragment = fragmentRef.get();
            if (fragment.et_phone.getText().length() > 10 && fragment.et_captcha.getText().length() > 3) {
                fragment.btn_verify_captcha.setEnabled(true);
                fragment.btn_verify_captcha.getBackground().setAlpha(255);
            } else {
                fragment.btn_verify_captcha.setEnabled(false);
                fragment.btn_verify_captcha.getBackground().setAlpha(128);
            }
        }
    }

    private YmtTextWatcher mYmtTextWatcher;
    private YmtPhoneTextWatcher mYmtPhoneTextWatcher;

    @Override
    public String getBusiness() {
        // Joins the inherited business value and the user role with a hyphen, so statistics are
        // split by role.
        return super.getBusiness() + "-" + UserInfoManager.getInstance().getUserRole();
    }

    public void doGoProtocol() {
        // Opens the user agreement page with its title taken from a string resource.
        PluginWorkHelper.jump("https://h5.market.example/user_service_agreement.html", this.getString(R.string.login_service_protocol_title));//用户协议
    }

    public void doGoProtocolPrivacy() {
        // Records the privacy click before opening the privacy page.
        StatServiceUtil.trackEventWithParams("privacy_cilck", "function", "cb_sms_verify_privacy", "source", UserInfoManager.getInstance().getUserRole());
        PluginWorkHelper.jump("https://h5.market.example/app_protocol.html", "隐私政策");
    }

    @Override
    public void extractCaptchaInSms() {
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Nullable
            @Override
            protected String doInBackground(Void... voids) {
                NBSRunnableInstrumentation.preRunMethod(this);
                NBSRunnableInstrumentation.sufRunMethod(this);
                return null;
            }

            @Override
            protected void onPostExecute(String smsContent) {
                super.onPostExecute(smsContent);
            }
        };
        task.execute();
    }

    /**
     * Runnable hook that hides the toast; onStop and onDestroy remove pending posts of it from the
     * app handler.
     */
    @Override
    public void run() {
        NBSRunnableInstrumentation.preRunMethod(this);
        if (text_toast != null) {
            text_toast.setVisibility(View.GONE);
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
    }
}
