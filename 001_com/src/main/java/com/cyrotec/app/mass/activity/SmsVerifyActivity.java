/*
 * Runs phone-number login by SMS code: the user enters a number, requests a code, and submits it
 * with the sequence number the server returned. The countdown, the pending number, the code key
 * and any received code live in the shared PhoneNumberManager instance, so a recreated screen
 * resumes a running countdown in onCreate. While waiting, an observer on the SMS provider triggers
 * extractCaptchaInSms, which reads the newest message in the time window and fills the code field.
 * A successful verify saves the account, then doCheckBehavior, checkUserNickname and
 * onActivityResult decide whether the identity or profile screen comes first before the screen
 * finishes with RESULT_OK and key_has_verified true.
 */
package com.cyrotec.app.mass.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.manager.entity.UserAccount;
import com.cyrotec.app.mass.manager.CodeManager;
import com.cyrotec.app.mass.manager.UserAccountManager;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTActivity;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.api.SmsVerifyApi;
import com.cyrotec.app.mass.api.UserInfoApi;
import com.cyrotec.app.mass.interfaces.ICountDownUI;
import com.cyrotec.app.mass.interfaces.ISMSContentObserver;
import com.cyrotec.app.mass.listener.SmsContentObserver;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.PushManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.manager.YmtChatManager;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.mass.util.CallPhoneUtil;
import com.cyrotec.app.mass.view.KeyboardListenRelativeLayout;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import org.apache.http.Header;

import java.util.Date;

/**
 * 短信验证（用户登陆等）
 */
@PageName("登录|短信验证界面")
public class SmsVerifyActivity extends YMTActivity implements View.OnClickListener, ICountDownUI,
        ISMSContentObserver, KeyboardListenRelativeLayout.IOnKeyboardStateChangedListener {
    /**
     * Request code for the profile screen; any return with this code, whatever its result code,
     * finishes this screen as verified.
     */
    public static final int REQUEST_CODE_GOTO_EDIT_PROFILE = 11;
    //修改用户行为身份
    private static final int REQUEST_SET_BEHAVIOR = 11100;

    /**
     * Length of one code wait in seconds; getCaptcha passes it as is to the countdown and times
     * 1000 as the SMS window, so 60 gives 60000 ms.
     */
    public static final int MAX_WAITING_PERIOD = 60;

    /**
     * Intent extra key written by getIntent2Me and read in onCreate.
     */
    private static final String KEY_PHONE_NO = "phone_no";

    private EditText et_phone;
    private EditText et_captcha;
    private Button btn_get_captcha;
    private Button btn_verify_captcha;
    TextView tv_sms_verify_hint;
    private View tv_sms_verify_call_service;
    private CheckBox cb_sms_verify_protocol;

    /**
     * Built with this screen as its ISMSContentObserver, the interface that provides
     * extractCaptchaInSms.
     */
    private SmsContentObserver smsContentObserver;
    /**
     * Epoch milliseconds when listening began; the lower bound of the date filter in
     * extractCaptchaInSms.
     */
    private long startListeningSmsTime;
    /**
     * Width of the accepted window in milliseconds, added to startListeningSmsTime to get the
     * upper bound.
     */
    private long validSmsArrivingTimeDiff;

    boolean isResending;


    /**
     * Last number that passed isInputPhoneValid; getCaptcha sends it, and a successful verify may
     * replace it with the mobile the server returns.
     */
    String phoneNumber;

    /**
     * Shared instance holding the countdown, pending number, code key and received code across
     * screen instances.
     */
    PhoneNumberManager phoneNumberManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_verify);
        setTitleText(YMTApp.getApp().getMutableString(R.string.verify_sms));

        phoneNumberManager = PhoneNumberManager.getInstance();

        String phoneNoExtra = getIntent().getStringExtra(KEY_PHONE_NO);

        et_phone = (EditText) findViewById(R.id.et_phone);
        // A number passed by the caller wins over the one saved in the manager, which is only used
        // below when this extra is empty.
        if (!TextUtils.isEmpty(phoneNoExtra)) {
            et_phone.setText(phoneNoExtra);
            // Places the cursor after the prefilled digits.
            et_phone.setSelection(phoneNoExtra.length());
        }
        et_captcha = (EditText) findViewById(R.id.et_captcha);

        btn_get_captcha = (Button) findViewById(R.id.btn_get_captcha);
        btn_get_captcha.setOnClickListener(this);

        btn_verify_captcha = (Button) findViewById(R.id.btn_verify_captcha);
        btn_verify_captcha.setOnClickListener(this);

        tv_sms_verify_hint = (TextView) findViewById(R.id.tv_sms_verify_hint);
        tv_sms_verify_call_service = findViewById(R.id.tv_sms_verify_call_service);
        tv_sms_verify_call_service.setOnClickListener(this);
        KeyboardListenRelativeLayout rl_sms_verify_root = (KeyboardListenRelativeLayout) findViewById(R.id.rl_sms_verify_root);
        rl_sms_verify_root.setOnKeyboardStateChangedListener(this);

        cb_sms_verify_protocol = (CheckBox) findViewById(R.id.cb_sms_verify_protocol);
        cb_sms_verify_protocol.setOnClickListener(this);

        smsContentObserver = new SmsContentObserver(this);

        // A countdown still running from an earlier instance is resumed: the button stays locked
        // and the tick callbacks are bound to this screen.
        if (phoneNumberManager.getRemainingSeconds() > 0) {

            if (TextUtils.isEmpty(phoneNoExtra)) {
                et_phone.setText(phoneNumberManager.verifyingPhoneNumber);
                et_phone.setSelection(phoneNumberManager.verifyingPhoneNumber.length());
            }
            btn_get_captcha.setBackgroundResource(R.drawable.btn_disable_grey_bg);
            btn_get_captcha.setClickable(false);
            btn_get_captcha.setTextColor(getResources().getColor(R.color.color_999999));
            phoneNumberManager.startCountDown(phoneNumberManager.getRemainingSeconds(), this);
            if (TextUtils.isEmpty(phoneNumberManager.getReceivedCaptcha())) {
                // No code yet, so listening starts again from now for the rest of the wait; e.g.
                // 25 seconds left gives a 25000 ms window.
                registerSmsContentObservers(new Date().getTime(), phoneNumberManager.getRemainingSeconds() * 1000);
            } else {
                // A code already received is shown instead of listening again.
                et_captcha.setText(phoneNumberManager.getReceivedCaptcha());
            }
        }
        StatServiceUtil.trackEventV3("phone_verify_start");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Removes the observer before the screen goes away so provider changes no longer reach it.
        unregisterSmsContentObservers();
        super.onDestroy();
    }

    /**
     * 获取短信验证码后，启动监听短信，以便自动帮用户填写验证码
     */
    final void registerSmsContentObservers(long startListeningSmsTime, long validSmsArrivingTimeDiff) {
        this.startListeningSmsTime = startListeningSmsTime;
        this.validSmsArrivingTimeDiff = validSmsArrivingTimeDiff;
        Uri uri = Uri.parse("content://sms");
        getContentResolver().registerContentObserver(uri, true, smsContentObserver);
    }

    /**
     * 停止监听短信
     */
    private void unregisterSmsContentObservers() {
        getContentResolver().unregisterContentObserver(smsContentObserver);
    }

    /**
     * 启动本Activity的意图
     *
     * @param ctx 调用者
     * @return 本Activity的意图
     */
    public static Intent getIntent2Me(Context ctx, String phoneNumber) {
        Intent i = new Intent();
        i.setClass(ctx, SmsVerifyActivity.class);
        i.putExtra(KEY_PHONE_NO, phoneNumber);
        // REORDER_TO_FRONT brings an existing instance of this screen in the task to the front
        // instead of stacking a new one.
        i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return i;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.btn_get_captcha:
                StatServiceUtil.trackEventV3("phone_verify_req");
                hideImm();
                // Validation also copies the number into phoneNumber, which getCaptcha depends on.
                if (isInputPhoneValid()) {
                    getCaptcha();
                }
                break;
            case R.id.btn_verify_captcha:
                verifyCaptcha();
                break;
            case R.id.cb_sms_verify_protocol:
                doGoProtocol();
                break;
            case R.id.tv_sms_verify_call_service:
                CallPhoneUtil.dialPhone(SmsVerifyActivity.this, getString(R.string.ymt_service));
                break;
            default:
                break;
        }
    }

    /**
     * 跳转协议
     *
     */
    public void doGoProtocol() {
        // For a CheckBox the click listener runs after the toggle, so the agreement opens when
        // this click clears the box, not when it ticks it.
        if (!cb_sms_verify_protocol.isChecked()) {
            String title = YMTApp.getApp().getMutableString(R.string.install_protocol);
            // The page gets an http URL on the configured app domain, a bundled asset page and the
            // title.
            startActivity(LocalWebviewActivity.getIntent2Me(this, "http://" + YMTApp.getApiManager().clientConfig.getApp_domain() + "/agreement", "file:///android_asset/ymtapp_install_agreement.html", title));
        }
    }


    final void recoverViews() {
        // Clears the manager's pending state, then unlocks the number field and turns the button
        // into a resend button; used after any failed request and when the countdown ends.
        phoneNumberManager.reset();
        et_phone.setEnabled(true);
        btn_get_captcha.setTextColor(getResources().getColor(R.color.color_ff7901));
        btn_get_captcha.setBackgroundResource(R.drawable.shape_btn_yollew_stroke);
        btn_get_captcha.setText(R.string.re_send);
        btn_get_captcha.setClickable(true);
    }

    /**
     * 获取验证码
     */
    private void getCaptcha() {
        // Empty while isInputPhoneValid has not yet passed.
        if (TextUtils.isEmpty(phoneNumber)) {
            return;
        }
        // Saved before the request so a recreated screen can show the number again during the
        // countdown.
        phoneNumberManager.verifyingPhoneNumber = phoneNumber;
        // Number field and button are locked while the request runs; recoverViews unlocks them on
        // failure.
        et_phone.setEnabled(false);
        btn_get_captcha.setBackgroundResource(R.drawable.btn_disable_grey_bg);
        btn_get_captcha.setClickable(false);
        btn_get_captcha.setTextColor(getResources().getColor(R.color.color_999999));
        SmsVerifyApi.GetSmsCaptchaRequest smsCaptchaRequest = new SmsVerifyApi.GetSmsCaptchaRequest(
                phoneNumber);
        API.fetch(smsCaptchaRequest, new IAPICallback() {
            @Override
            public void receivedResponse(IAPIRequest api_request, DataResponse receivedData) {
            }

            @Override
            public void completedResponse(IAPIRequest api_request, DataResponse receivedData) {
                // A missing response, a failed transport or an empty body all count as failure.
                if (null == receivedData || !receivedData.success || null == receivedData.responseData) {
                    ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.request_failure));
                    recoverViews();
                    return;
                }
                SmsVerifyApi.GetSmsCaptchaResponse smsCaptchaResponse = (SmsVerifyApi.GetSmsCaptchaResponse) receivedData.responseData;
                // Status 0 is the only success; any other status shows the failure toast and
                // unlocks the views.
                if (smsCaptchaResponse.getStatus() == 0) {
                    // The sequence number goes back with the code the user enters.
                    phoneNumberManager.setCaptchaKey(smsCaptchaResponse.getSeqNo());
                    // A voice code gets the voice icon and hint instead of the resend hint.
                    if (smsCaptchaResponse.isVoice()) {
                        tv_sms_verify_hint.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.yuyin_captcha), null, null, null);
                        tv_sms_verify_hint.setText(R.string.yuyin_captcha);
                    } else {
                        tv_sms_verify_hint.setText(R.string.re_send_captcha);
                    }
                    // Listening and the countdown start only after the server accepted the
                    // request, both spanning the same 60 seconds.
                    registerSmsContentObservers(new Date().getTime(), MAX_WAITING_PERIOD * 1000);
                    // Ticks and the finish are delivered to this screen through ICountDownUI.
                    phoneNumberManager.startCountDown(MAX_WAITING_PERIOD, SmsVerifyActivity.this);
                    isResending = true;
                } else {
                    ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.get_captcha_failure));
                    recoverViews();
                }
            }
        });
    }

    /**
     * 验证验证码
     */
    private void verifyCaptcha() {
        StatServiceUtil.trackEventV3("phone_verify");
        // The agreement box is checked first; the number and the code are only checked after it is
        // ticked.
        if (!cb_sms_verify_protocol.isChecked()) {
            ToastUtil.show(YMTApp.getApp().getMutableString(R.string.please_read_protocol));
        } else if (isInputPhoneValid()) {
            if (TextUtils.isEmpty(et_captcha.getText())) {
                // An empty code gets a different hint depending on whether a code request is still
                // counting down.
                if (phoneNumberManager.getRemainingSeconds() > 0) {
                    ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.please_input_vcode));
                } else {
                    ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.please_click_to_get_captcha));
                }
            } else {
                // The countdown and the SMS observer are both stopped before sending. If the
                // request fails, the dialog is dismissed and the views are recovered.
                phoneNumberManager.stopCountDown();
                unregisterSmsContentObservers();
                // Sends the typed code, the key saved by getCaptcha, CodeManager's code and the
                // trimmed number.
                final SmsVerifyApi.SmsVerifyRequest smsVerifyRequest = new SmsVerifyApi.SmsVerifyRequest(et_captcha
                        .getText().toString(), phoneNumberManager.getCaptchaKey(),
                        CodeManager.getCode(), et_phone.getText().toString().trim(), 100);
                // The dialog stays until completedResponse dismisses it, whatever the outcome.
                showProgressDialog();
                API.fetch(smsVerifyRequest, new IAPICallback() {
                    @Override
                    public void receivedResponse(IAPIRequest request, DataResponse receivedData) {
                    }

                    @Override
                    public void completedResponse(IAPIRequest request, DataResponse receivedData) {
                        dismissProgressDialog();
                        // The identity check ignores a response delivered for any other request
                        // object.
                        if (smsVerifyRequest != request || null == receivedData || !receivedData.success
                                || null == receivedData.responseData) {
                            recoverViews();
                            return;
                        }
                        SmsVerifyApi.SmsVerifyResponse smsVerifyResponse = (SmsVerifyApi.SmsVerifyResponse) receivedData.responseData;
                        if (smsVerifyResponse.getStatus() == 0) {

                            // A valid mobile from the server replaces the typed number before it
                            // is stored as verified.
                            if (!TextUtils.isEmpty(smsVerifyResponse.getMobile()) && PhoneNumberManager
                                    .getInstance().validatePhoneNumber(smsVerifyResponse.getMobile())) {
                                phoneNumber = smsVerifyResponse.getMobile();
                            }
                            PhoneNumberManager.getInstance().setVerifiedPhoneNumber(phoneNumber);
                            // Resetting here ends the pending state, so a reopened screen will not
                            // resume a countdown.
                            phoneNumberManager.reset();

                            UserAccount userAccount = UserAccountManager.getInstance().getUserAccount();
                            userAccount.setSid(smsVerifyResponse.getSid());
                            // The customer id is stored as text by string concatenation.
                            userAccount.setCustomer_id(smsVerifyResponse.getCustomerId() + "");
                            userAccount.setChannel(smsVerifyResponse.getChannel());
                            // Saved before the user switch below, which may save the account a
                            // second time.
                            userAccount.save();

                            // 返回的用户与本地用户不同时切换账号，并重置推送别名
                            if (!TextUtils.isEmpty(smsVerifyResponse.getUid())
                                    && !TextUtils.isEmpty(smsVerifyResponse.getSessionId())
                                    && userAccount.getUserId() != null
                                    && !userAccount.getUserId().equals(smsVerifyResponse.getUid())) {
                                // Push is reset and registered only when the id and session reset
                                // reports success.
                                if (userAccount.resetUserIdAndSessionKey(smsVerifyResponse.getUid(), smsVerifyResponse.getSessionId())) {
                                    userAccount.save();
                                    PushManager.getInstance().resetAndRegister();
                                }
                            }
                            // A null or empty nickname from the server is stored as an empty
                            // string.
                            UserInfoManager.getInstance().setNickname(TextUtils.isEmpty(smsVerifyResponse.getNickname()) ? "" : smsVerifyResponse.getNickname());

                            // Runs asynchronously; chat setup and the broadcast below happen
                            // without waiting for its answer.
                            doCheckBehavior();
                            YmtChatManager.getInstance().initDialogs();

                            // Local broadcast with action action_login, seen only by receivers
                            // inside this app.
                            LocalBroadcastManager.getInstance(SmsVerifyActivity.this).sendBroadcast(new Intent("action_login"));

                        } else {
                            ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.verify_failure_captcha_wrong));
                            recoverViews();
                        }
                    }
                });
            }
        }
    }

    /**
     * Asks the server for the user's identity; when the current identity is zero or negative the
     * selection screen opens and its return in onActivityResult finishes this screen. Otherwise,
     * and also when the request fails, the nickname check decides between the profile screen and
     * doResult.
     */
    final void doCheckBehavior() {
        showProgressDialog();
        API.fetch(new UserInfoApi.GetUserBehaviorRequest(), new APICallback() {
            @Override
            public void failedResponse(int status, String reasonPhrase, Header[] headers) {
                dismissProgressDialog();
                if (!checkUserNickname()) {
                    doResult();
                }
            }

            @Override
            public void completedResponse(IAPIRequest api_request, IAPIResponse receivedData) {
                dismissProgressDialog();
                // A status error skips the identity check and goes straight to the nickname check.
                if (!receivedData.isStatusError()) {
                    int identityType = ((UserInfoApi.GetUserBehaviorResponse) receivedData).getIdentity_type();
                    int currIdentityType = ((UserInfoApi.GetUserBehaviorResponse) receivedData).getCurr_identity_type();
                    if (currIdentityType <= 0) {
                        startActivityForResult(SelectBehaviorActivity.getIntent2me(SmsVerifyActivity.this), REQUEST_SET_BEHAVIOR);
                        return;
                    }
                }
                if (!checkUserNickname()) {
                    doResult();
                }
            }

        });
    }

    /**
     * Returns true when it opened the profile screen, telling callers not to finish yet.
     */
    public boolean checkUserNickname() {
        UserInfoManager userInfoManager = UserInfoManager.getInstance();
        //优先在本地取用户昵称
        userInfoManager.setNickname(userInfoManager.getNickname());
        //检查用户昵称
        if (TextUtils.isEmpty(userInfoManager.getNickname())) {
            // Started with a request code, so its return leads to the verified result in
            // onActivityResult.
            startActivityForResult(WriteUserInfoActivity.getIntent2me(SmsVerifyActivity.this), REQUEST_CODE_GOTO_EDIT_PROFILE);
            return true;
        }
        return false;
    }

    /**
     * Ends the flow with RESULT_OK and key_has_verified true for the caller.
     */
    final void doResult() {
        Intent intent = new Intent();
        intent.putExtra("key_has_verified", true);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the profile screen finishes with the same extra doResult sets, whatever
        // the result code.
        if (requestCode == REQUEST_CODE_GOTO_EDIT_PROFILE) {
            Intent intent = new Intent();
            intent.putExtra("key_has_verified", true);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (requestCode == REQUEST_SET_BEHAVIOR) {
            // Returning from identity selection goes to doResult directly, without the nickname
            // check.
            doResult();
        }
    }

    /**
     * Shows a toast only for an empty field; a number rejected by validatePhoneNumber returns
     * false with no toast here. On success the number is copied into phoneNumber.
     */
    private boolean isInputPhoneValid() {
        String phone = et_phone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.please_input_phone));
        } else {
            if (PhoneNumberManager.getInstance().validatePhoneNumber(phone)) {
                phoneNumber = phone;
                return true;
            }
        }
        return false;
    }

    @Override
    public void onTickCountingDown(long millisUntilFinished) {
        // Shows whole seconds left, truncated; e.g. 42800 ms shows 42.
        btn_get_captcha.setText(millisUntilFinished / 1000 + "");
    }

    @Override
    public void onFinishCountingDown() {
        // Runs when the wait ends without a verify: unlocks the button and stops listening for the
        // code SMS.
        recoverViews();
        phoneNumberManager.stopCountDown();
        unregisterSmsContentObservers();
    }

    /**
     * 监听到新短信后将找到的验证码传递给 activity
     */
    @Override

    public void extractCaptchaInSms() {
        // Reads the provider in the background, then parses and fills the code on the main thread.
        AsyncTask<Void, Void, String> captchaTask = new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {

                try {
                    Uri uri = Uri.parse("content://sms");
                    ContentResolver contentResolver = getContentResolver();
                    // Only messages dated inside the window from start to start plus width are
                    // read, newest first, so the first row is the latest candidate.
                    Cursor cursor = contentResolver.query(uri, new String[]{"_id", "address", "body", "date",
                                    "type", "read"}, "date >= ? and date <= ?",
                            new String[]{String.valueOf(startListeningSmsTime),
                                    String.valueOf(startListeningSmsTime + validSmsArrivingTimeDiff)},
                            "date DESC");
                    try {
                        if (cursor.moveToNext()) {
                            // Column 2 of the projection is body, so the whole message text is
                            // returned.
                            return cursor.getString(2);
                        }
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                } catch (Exception e) {
                    // Any exception while reading the provider yields null, so nothing is filled.
                    return null;
                }
                return null;
            }

            @Override
            protected void onPostExecute(final String result) {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                // The code is everything after the first full-width colon; with no colon indexOf
                // gives -1 and the scan starts at index 0.
                int indexOfSemicolon = result.indexOf("：");
                String captcha = null;

                // Every character after the colon must be a digit, or the illegal-code toast shows
                // and parsing stops; e.g. a body ending in "：123456" yields 123456.
                for (int i = indexOfSemicolon + 1; i < result.length(); i++) {
                    if (!Character.isDigit(result.charAt(i))) {
                        ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.identification_code_ilegal));
                        return;
                    }
                }
                captcha = result.substring(indexOfSemicolon + 1);

                // Only six or more digits are filled; a body ending in "：12345" is ignored without
                // a toast.
                if (!TextUtils.isEmpty(captcha) && captcha.length() > 5) {
                    autoFillCaptcha(captcha);
                }
            }

        };
        // Starts the task through NBSAsyncTaskInstrumentation with no parameters instead of
        // calling execute directly.
        NBSAsyncTaskInstrumentation.execute(captchaTask, new Void[0]);

    }

    private void autoFillCaptcha(String captcha) {
        if (TextUtils.isEmpty(captcha))
            return;
        if (null != et_captcha) {
            et_captcha.setText(captcha);
            // Listening stops once a code is filled so later messages cannot overwrite it.
            unregisterSmsContentObservers();
        }
    }

    @Override
    public void onKeyboardStateChanged(int state) {
        // Only states -3 and -2 change the service link: -3 hides it, -2 shows it, and any other
        // state leaves it as is.
        switch (state) {
            case -3:
                tv_sms_verify_call_service.setVisibility(View.GONE);
                break;
            case -2:
                tv_sms_verify_call_service.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
