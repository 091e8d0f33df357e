/*
 * Lets the user type a payment password twice and then either submits it directly (set mode) or
 * hands it to a video-verification screen (reset mode), depending on the "action" extra that
 * createIntent stores. onCreate starts fetching the key that fetchPrivateKey keeps in secretKey.
 * In set mode it also launches a captcha screen at once, and its result fills captcha. The right
 * title-bar button runs checkPasswordInput first. In set mode it then passes the trimmed password
 * through StringUtil.hashAndEncrypt, encrypts that result with secretKey and posts both together
 * with the captcha. In reset mode it starts PswResetByVideoActivity, and an OK result from it
 * swaps the input layout for the reset layout.
 */
package com.cyrotec.app.sdk.pay.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.MaterialEditText;
import com.cyrotec.app.sdk.pay.ymtinternal.newApi.PswApi;
import com.cyrotec.app.sdk.pay.ymtinternal.util.RSAUtils;
import com.cyrotec.app.sdk.pay.ymtinternal.util.StringUtil;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import org.apache.http.Header;

/**
 * 设置/重设支付密码
 */
@PageName("重置、设置支付密码页面|重置、设置支付密码页面")
@PageID("page_set_psw")
@Router(path = {"reset_psw", "set_psw"})
@NBSInstrumented
public class PswInputTwiceActivity extends YMTPayActivity {
    private MaterialEditText passwordEdit;
    private MaterialEditText confirmPasswordEdit;
    // Values callers pass to createIntent, and onCreate compares against them to pick the set or
    // reset branch.
    public static final String SET_PSW_ACTION = "ACTION_SET_PSW";
    public static final String RESET_PSW_ACTION = "ACTION_RESET_PSW";
    // Overwritten in onCreate by the intent extra; if the extra is absent the value becomes null,
    // neither branch runs, and the right button gets no click listener.
    private String action = SET_PSW_ACTION;
    private LinearLayout setPswLayout;
    private LinearLayout resetLayout;
    // Request codes that onActivityResult uses to tell the video-verification result from the
    // captcha result.
    private static final int REQUEST_VERIFY_VIDEO = 11;
    private static final int REQUEST_CAPTCHA = 12;
    // Stays empty until a fetchPrivateKey callback succeeds; the set-mode click handler refuses to
    // submit while it is empty and starts another fetch.
    private String secretKey;

    // Builds the launch intent; the action string ends up in the "action" extra read in onCreate.
    public static Intent createIntent(String action) {
        Intent intent = YmtPluginActivity.newIntent2(PswInputTwiceActivity.class);
        intent.putExtra("action", action);
        return intent;
    }


    // Filled from the captcha screen's "captcha" extra; stays null until that result arrives and
    // is sent with the set-password request.
    @Nullable
    private String captcha;

    // Closes this screen when a broadcast for the "ocr_got_result" action registered in onCreate
    // arrives; a null intent is ignored.
    private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent data) {
            if (data == null) return;
            if ("ocr_got_result".endsWith(data.getAction())) {
                finish();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        // Paired with unregisterReceiver in onDestroy; the two calls must stay balanced across the
        // activity's life.
        registerReceiver(resultReceiver, new IntentFilter("ocr_got_result"));
        setContentView(R.layout.activity_pay_input_twice);
        // Started before the views are set up so the key is usually ready by the time the user
        // taps the button.
        fetchPrivateKey();

        passwordEdit = (MaterialEditText) findViewById(R.id.edit_password);
        confirmPasswordEdit = (MaterialEditText) findViewById(R.id.edit_confirm_password);
        passwordEdit.setTransformationMethod(new AsteriskPasswordTransformationMethod());
        confirmPasswordEdit.setTransformationMethod(new AsteriskPasswordTransformationMethod());

        setPswLayout = (LinearLayout) findViewById(R.id.layout_set_psw);
        resetLayout = (LinearLayout) findViewById(R.id.layout_reset_psw);

        // Read after the common view setup so both modes share the same fields and layouts.
        action = getIntent().getStringExtra("action");
        getTitleBar().getTitleView().setTextColor(Color.parseColor("#333333"));
        getRightBtn().setTextColor(Color.parseColor("#00AC8B"));
        getRightBtn().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px_34));

        if (SET_PSW_ACTION.equals(action)) {
            getRightBtn().setText("完成");
            setTitleText("设置支付密码");
            setPswLayout.setVisibility(View.VISIBLE);
            // Asks for a captcha before anything else; onActivityResult closes this screen if it
            // is cancelled or comes back empty.
            startActivityForResult(GetCaptchaActivity.createIntent(getActivity(), false), REQUEST_CAPTCHA);
            getRightBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The double-click guard returns before the instrumentation enter call, so the
                    // enter and exit calls always stay paired.
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/sdk/pay/activity/PswInputTwiceActivity$2");

                    if (checkPasswordInput()) {
                        // The password cannot be encrypted without the key, so the handler shows a
                        // network-error toast, retries the fetch and exits early.
                        if (TextUtils.isEmpty(secretKey)) {
                            ToastUtil.show("网络异常，请稍后重试");
                            fetchPrivateKey();
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }
                        showProgressDialog();
                        // The same timestamp goes into the request body and into the client_time
                        // query parameter, so both carry one value.
                        long currentTime = System.currentTimeMillis();
                        String pwd = StringUtil.hashAndEncrypt(passwordEdit.getText().toString().trim());
                        // The value produced by hashAndEncrypt is what gets encrypted with
                        // secretKey, not the raw text; both are sent in the request.
                        String signature = RSAUtils.encryptWithPublicKey(pwd, secretKey);
                        api.fetch(new PswApi.ModifyPswRequest(pwd, signature, "", captcha, 1, currentTime),
                                "npp_common_web/account/modifyPayPassword?client_time=" + currentTime + "&app_key=0", new APICallback() {
                            @Override
                            public void completedResponse(IAPIRequest req, IAPIResponse resp) {
                                dismissProgressDialog();
                                final PswApi.ValidatePswResponse validatePswResponse = (PswApi.ValidatePswResponse) resp;
                                
                                // On a status error or a non-zero return code, the progress dialog
                                // is already gone and the screen stays open so the user can try
                                // again.
                                if (validatePswResponse.isStatusError() || validatePswResponse.getRetCode() != 0){
                                    return;
                                }

                                ToastUtil.show("设置支付密码成功");
                                // RESULT_OK lets the caller know a password was set.
                                setResult(RESULT_OK);
                                finish();
                            }

                            @Override
                            public void failedResponse(int errorCode, String errorText, Header[] errorHeaders) {
                                super.failedResponse(errorCode, errorText, errorHeaders);
                                dismissProgressDialog();
                            }
                        });
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

        } else if (RESET_PSW_ACTION.equals(action)) {
            setTitleText("重设支付密码");
            getRightBtn().setText("下一步");
            // Reset mode makes the right button visible explicitly.
            getRightBtn().setVisibility(View.VISIBLE);
            setPswLayout.setVisibility(View.VISIBLE);
            getRightBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/sdk/pay/activity/PswInputTwiceActivity$3");

                    if (checkPasswordInput()) {
                        // Passes the trimmed plain password on; the next screen validates it again
                        // and sends it with the video URLs.
                        startActivityForResult(PswResetByVideoActivity.createIntent(passwordEdit.getText().toString().trim()), REQUEST_VERIFY_VIDEO);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    // Only a response without a status error and with return code 0 updates secretKey; a failure
    // leaves the previous value, possibly empty. The request is tagged with the current page's
    // tag.
    private void fetchPrivateKey() {
        long currentTime = System.currentTimeMillis();
        API.fetchWithCallbackAndTag(new PswApi.GetPrivateKeyRequest(currentTime),
                "npp_common_web/account/key?client_time=" + currentTime + "&app_key=0",
                new APICallback<PswApi.PswPrivateKeyResponse>() {
                    @Override
                    public void completedResponse(IAPIRequest req, PswApi.PswPrivateKeyResponse resp) {
                        if (!resp.isStatusError() && resp.getRetCode() == 0) {
                            secretKey = resp.data.getSecretKey();
                        }
                    }
                }, YMTSupportApp.getInstance2().getCurrentPage().getMyStag());
    }

    // Returns true only for a trimmed password of at least 6 characters that equals the trimmed
    // confirmation. For example, "12345" is rejected for length, while "123456" against "123457"
    // marks the confirmation field and focuses it. A field's error is cleared whenever its check
    // passes.
    private boolean checkPasswordInput() {
        String pwd = passwordEdit.getText().toString().trim();
        String confirmPwd = confirmPasswordEdit.getText().toString().trim();

        if (TextUtils.isEmpty(pwd)) {
            passwordEdit.setError("密码不能为空");
            return false;
        } else if (pwd.length() < 6) {
            passwordEdit.setError("密码不能少于6位");
            return false;
        }
        passwordEdit.setError(null);

        if (pwd.equals(confirmPwd)) {
            confirmPasswordEdit.setError(null);
            return true;
        }
        confirmPasswordEdit.setError("两次输入的密码不一致");
        confirmPasswordEdit.requestFocus();
        return false;
    }

    // Shows every character of the password as a dot.
    public class AsteriskPasswordTransformationMethod extends PasswordTransformationMethod {
        /**
         * Wraps the source text so every character displays as the dot that
         * PasswordCharSequence.charAt returns.
         */
        @Override
        public CharSequence getTransformation(CharSequence source, View view) {
            return new PasswordCharSequence(source);
        }

        /**
         * Reports the source's real length so cursor and selection positions still match, while
         * charAt hides each character; subSequence returns the unmasked source slice.
         */
        private class PasswordCharSequence implements CharSequence {
            private CharSequence source;
            public PasswordCharSequence(CharSequence source) {
                this.source = source;
            }
            @Override
            public char charAt(int index) {
                return '●';
            }
            @Override
            public int length() {
                return source.length();
            }
            @Override
            public CharSequence subSequence(int start, int end) {
                return source.subSequence(start, end);
            }
        }
    }



    // Feeds each touch event to the gesture instrumentation before normal dispatch.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    // Hides the soft keyboard before the activity closes, on every path that calls finish.
    @Override
    public void finish() {
        hideImm();
        super.finish();
    }

    // The two request-code checks are independent ifs; only one can match for a given result.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the video screen succeeds, the password inputs and the next button are hidden and
        // only the reset layout is shown.
        if (requestCode == REQUEST_VERIFY_VIDEO && resultCode == RESULT_OK) {
            setPswLayout.setVisibility(View.GONE);
            resetLayout.setVisibility(View.VISIBLE);
            getRightBtn().setVisibility(View.GONE);
        }

        // A cancelled captcha closes the screen. An OK result with an empty or missing captcha
        // also closes it. Any other result code leaves the screen as it is.
        if (requestCode == REQUEST_CAPTCHA) {
            if (resultCode == RESULT_CANCELED) {
                finish();
            } else if (resultCode == RESULT_OK) {
                captcha = data.getStringExtra("captcha");
                if (TextUtils.isEmpty(captcha)) {
                    finish();
                    return;
                }
            }
        }
    }

    // Records the key code with the instrumentation, then handles the key normally.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    // The lifecycle overrides only wrap the super call with instrumentation begin/end hooks.
    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    // Unregisters the receiver registered in onCreate.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(resultReceiver);
    }
}
