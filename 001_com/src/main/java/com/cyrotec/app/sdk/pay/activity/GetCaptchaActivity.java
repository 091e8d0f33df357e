/*
 * Shows the user's masked phone number, requests an SMS captcha for it and accepts a six-character
 * code on an Android screen. onCreate reads the find-password flag from the launch intent.
 * initView then binds the views and loads the phone number that requestCaptcha sends. Submitting
 * either returns the code to the caller or forwards it to the password-entry screen, whose success
 * onActivityResult relays back to the caller. The touch, key and lifecycle overrides only wrap the
 * super calls with instrumentation hooks.
 */
package com.cyrotec.app.sdk.pay.activity;

import com.cyrotec.app.sdk.pay.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.sdk.pay.view.CaptchaBtn;
import com.cyrotec.app.sdk.pay.ymtinternal.api.PayPswApi;
import com.cyrotec.app.sdk.pay.ymtinternal.api.PaymentApi;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import org.apache.http.Header;

@NBSInstrumented
@PageID("page_get_captcha")
@PageName("获取验证码验证页面")
@Router(path = "page_get_captcha")
public class GetCaptchaActivity extends YMTPayActivity implements View.OnClickListener {
    /**
     * Request code for the password-entry screen; onActivityResult matches on it to close this
     * screen once that flow reports success.
     */
    public static final int REQUEST_CODE_PSW = 1;
    /**
     * Extra key that carries the find-password flag from createIntent to onCreate.
     */
    private static String FIND_PSW_KEY = "FINDPSW";
    private CaptchaBtn captchaBtn;
    private Button submitButton;
    private EditText captchaEdit;
    private TextView phoneTextView;
    private String phoneNumber;
    /**
     * When false, a valid captcha is handed back to the caller; when true, it is passed on to the
     * password-entry screen.
     */
    private boolean findPsw = false;
    @Nullable
    private static InputPswActivity.MyOnClickListener pswClickListener;

    public GetCaptchaActivity() {
    }

    /**
     * Builds the launch intent through the plugin helper and stores findPsw under FIND_PSW_KEY,
     * which onCreate reads back.
     */
    public static Intent createIntent(Context context, boolean findPsw) {
        Intent intent = YmtPluginActivity.newIntent(GetCaptchaActivity.class);
        intent.putExtra(FIND_PSW_KEY, findPsw);
        return intent;
    }


    /**
     * Sends phoneNumber, which initView sets, to the SMS captcha endpoint behind a progress
     * dialog; both callbacks dismiss that dialog.
     */
    private void requestCaptcha() {
        final PayPswApi.GetSmsCaptchaRequest request = new PayPswApi.GetSmsCaptchaRequest(phoneNumber);
        showProgressDialog();

        api.fetch(request, new APICallback() {
            @Override
            public void completedResponse(IAPIRequest apiRequest, IAPIResponse response) {
                dismissProgressDialog();
                YmtResponse basePayResponse = (PaymentApi.BasePayResponse) response;
                // A null response only dismisses the dialog and leaves the button unchanged.
                // Status 0 starts the button's countdown with 60, and any other status resets the
                // button so the user can ask again.
                if (basePayResponse != null) {
                    if (basePayResponse.getStatus() == 0) {
                        captchaBtn.start(60L);
                        ToastUtil.showInCenter(getString(R.string.get_password_code_send_promit));
                    } else {
                        captchaBtn.resetBtn();
                    }
                }
            }

            @Override
            public void failedResponse(int statusCode, String content, Header[] headers) {
                // On a failed request the button is reset, so another request can be made at once.
                super.failedResponse(statusCode, content, headers);
                dismissProgressDialog();
                ToastUtil.showInCenter("请求失败，请求重试");
                captchaBtn.resetBtn();
            }
        });
    }

    /**
     * Keeps the digits before the last eight, then four asterisks, then the last four, dropping
     * the four digits in between. For 12345678901 (11 digits) this gives 123 + **** + 8901. For
     * exactly 8 digits the prefix is empty, which gives ****5678. Empty or null input yields "",
     * and input shorter than 8 comes back unmasked, so the substring indices never go negative.
     */
    private String maskPhone(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) return "";
        if (phoneNumber.length() < 8) return phoneNumber;
        int phoneLength = phoneNumber.length();
        String midphone = "****";
        try {
            return phoneNumber.substring(0, phoneLength - 8) + midphone + phoneNumber.substring(phoneLength - 4);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/pay/activity/GetCaptchaActivity");
            if (BaseYMTApp.getApp().isDebugMode()) {
                e.printStackTrace();
            }
        }
        return phoneNumber;
    }

    private void initView() {
        setTitleText(getString(R.string.enter_identifying_code));
        captchaBtn = (CaptchaBtn) findViewById(R.id.btn_captcha);
        submitButton = (Button) findViewById(R.id.btn_submit_pic_captcha);
        // Submit starts disabled; the watcher below turns it on once the entry is long enough.
        submitButton.setEnabled(false);
        captchaEdit = (EditText) findViewById(R.id.et_pic_captcha_edit);
        phoneTextView = (TextView) findViewById(R.id.tv_send_promit_text);
        // phoneNumber comes from the shared manager and is the value requestCaptcha sends; the
        // label shows only its masked form.
        phoneNumber = PhoneNumberManager.getInstance().getPhoneNumber();

        phoneTextView.setText(getString(R.string.send_code_to_promit, maskPhone(phoneNumber)));
        captchaBtn.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        captchaEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // More than 5 characters enables submit. onClick still requires exactly 6
                // characters after trimming, so a 7-character entry enables the button here but is
                // rejected there.
                if (s.length() > 5) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }

            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Reports each touch to the gesture instrumentation before normal dispatch, without
        // changing the returned value.
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode 0 (RESULT_CANCELED) leaves this screen open so the user can try again. Any
        // other result for REQUEST_CODE_PSW finishes with RESULT_OK, which passes the password
        // flow's success up to this screen's caller.
        if (resultCode == 0) return;
        switch (requestCode) {
            case REQUEST_CODE_PSW: {
                setResult(RESULT_OK);
                finish();
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before the instrumentation enter call, so this path needs
        // no matching exit call.
        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) return;
        // Every path after this enter call must reach onClickEventExit, including the early
        // returns below.
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/sdk/pay/activity/GetCaptchaActivity");
        switch (v.getId()) {
            case R.id.btn_captcha: {
                // Taps are ignored while the countdown runs, so a new request can only start after
                // it ends or after a reset.
                if (!captchaBtn.isCounting()) {
                    requestCaptcha();
                }
            }
            break;
            case R.id.btn_submit_pic_captcha: {
                String captcha = captchaEdit.getText().toString().trim();
                if (TextUtils.isEmpty(captcha)) {
                    ToastUtil.show("请输入验证码");
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }

                // Trimmed input must be exactly six characters; the watcher's gate alone does not
                // ensure this.
                if (captcha.length() != 6) {
                    ToastUtil.show("请输入6位数字验证码");
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }

                // In captcha-only mode the code goes back in the "captcha" extra. In find-password
                // mode the password-entry screen opens and its result comes back under
                // REQUEST_CODE_PSW.
                if (!findPsw) {
                    Intent intent = new Intent();
                    intent.putExtra("captcha",captcha);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    startActivityForResult(InputPswActivity.buildFindPswIntent(this, findPsw, captcha),REQUEST_CODE_PSW);
                }
            }
            break;
            default:
                break;

        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_captcha);

        // Without extras findPsw keeps its default of false, so the submit button returns the
        // captcha to the caller.
        if (getIntent() != null && getIntent().getExtras() != null) {
            findPsw = getIntent().getBooleanExtra(FIND_PSW_KEY, false);
        }

        initView();

        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        pswClickListener = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    /**
     * onRestart, onResume and onStart bracket their super call with begin and end instrumentation
     * hooks; onStop reports to the instrumentation before calling super.
     */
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
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);

        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }
}
