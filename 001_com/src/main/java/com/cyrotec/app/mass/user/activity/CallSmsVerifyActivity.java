/*
 * Verifies a phone number by SMS. The button is enabled only when exactly 11 characters are
 * entered, and a tap validates the number and requests a captcha through SmsVerifyApi. A progress
 * dialog covers the request and is closed by both callbacks. On success a
 * PopupViewVerifyPhoneNumberDialog opens for that number. When it closes, PhoneNumberManager is
 * checked, and a bound number ends the screen with RESULT_OK and "key_has_verified" set to true.
 */
package com.cyrotec.app.mass.user.activity;

import android.app.Dialog;
import android.content.DialogInterface;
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

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.user.api.SmsVerifyApi;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.PopupViewVerifyPhoneNumberDialog;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import org.apache.http.Header;

@NBSInstrumented
@PageInfo(business = "jishi", owner = "张三", pageName = "用户-打电话短信验证界面", pageSubtitle = "")
@Router(path = "call_sms_login")
public class CallSmsVerifyActivity extends YmtPluginActivity {

    private Button verifyButton;
    private EditText phoneInput;

    /**
     * Validation runs before any network call. phoneNumber is captured here, so the popup later
     * receives the number that was actually sent even if the input is edited meanwhile.
     */
    private void requestSmsCaptcha() {
        String phoneNumber = phoneInput != null ? phoneInput.getText().toString() : "";
        if (!isInputPhoneValid()) {
            return;
        }

        hideImm();
        DialogHelper.showProgressDialog(this);
        api.fetch(new SmsVerifyApi.GetSmsCaptchaRequest(phoneNumber), new APICallback() {
            @Override
            public void completedResponse(IAPIRequest request, IAPIResponse response) {
                DialogHelper.dismissProgressDialog();
                // On a status error only the progress dialog is closed. No toast is shown, unlike
                // in failedResponse.
                if (response.isStatusError()) {
                    return;
                }
                Dialog d = new PopupViewVerifyPhoneNumberDialog(CallSmsVerifyActivity.this, phoneNumber);
                d.show();
                d.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        hideImm();
                        // Closing the popup without a bound number leaves this screen open for
                        // another attempt. Only a bound number produces a result.
                        if (PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                            doResult();
                        }
                    }
                });
            }

            @Override
            public void failedResponse(int transCode, String responseString, Header[] headers) {
                super.failedResponse(transCode, responseString, headers);
                DialogHelper.dismissProgressDialog();
                ToastUtil.show("请求失败，请稍候再试");
            }
        });
    }


    /**
     * The caller reads "key_has_verified" from the result, and it is true whenever this method
     * runs.
     */
    private void doResult() {
        Intent intent = new Intent();

        intent.putExtra("key_has_verified", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Empty input shows a centered toast from a string resource and fails. Any other text is
     * judged by PhoneNumberManager.isValidPhoneNumber, and no toast is shown here when that
     * returns false.
     */
    private boolean isInputPhoneValid() {
        String phoneNumber = phoneInput.getText().toString();
        // 判断被叫手机号码是否为空
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtil.showInCenter(getString(2131691064));
            return false;
        }

        if (!PhoneNumberManager.getInstance().isValidPhoneNumber(phoneNumber)) {
            return false;
        }
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(2131492917);
        setTitleText("示例平台安全电话");
        phoneInput = (EditText) findViewById(R.id.phone_input);
        verifyButton = (Button) findViewById(R.id.btn_verify_code);


        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checks length only: 10 characters disable the button and 11 enable it. The
                // content itself is checked on click by isInputPhoneValid.
                verifyButton.setEnabled(s != null && s.length() == 11 ? true : false);
            }
        });

        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inside the anonymous listener, hashCode() is the listener's own, so the
                // double-click key differs from the activity's.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/user/activity/CallSmsVerifyActivity$2");
                requestSmsCaptcha();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Sends the title-bar back action to the standard back handling.
     */
    @Override
    public void onBackPressed(View v) {
        onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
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
