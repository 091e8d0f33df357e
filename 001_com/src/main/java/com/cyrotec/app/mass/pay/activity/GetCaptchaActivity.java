/*
 * Collects an SMS captcha for the user's stored phone number and passes the entered code on.
 * onCreate reads the find-password flag from the start intent and builds the views. The hint shows
 * the phone number masked, and the confirm button is enabled once six or more characters are
 * typed. The send button requests an SMS through the API and starts a 60-second countdown on
 * success. A six-character code is either returned to the caller under the "captcha" extra, or, in
 * find-password mode, handed to InputPswActivity, whose non-cancelled result closes this screen
 * with RESULT_OK.
 */
package com.cyrotec.app.mass.pay.activity;

import com.cyrotec.app.mass.pay.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.pay.YMTPayActivity;
import com.cyrotec.app.mass.pay.api.PayPswApi;
import com.cyrotec.app.mass.pay.api.PaymentApi;
import com.cyrotec.app.mass.pay.view.CaptchaBtn;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import org.apache.http.Header;

@PageInfo(business = "tianbei", owner = "张三", pageName = "田贝-设置支付密码页面", pageSubtitle = "")
public class GetCaptchaActivity extends YMTPayActivity implements View.OnClickListener {

    /**
     * Used when starting the password-entry screen; onActivityResult matches it to decide whether
     * to finish this screen.
     */
    public  static final int REQUEST_CODE_PSW =  1;
    private static InputPswActivity.MyOnClickListener pswClickListener;
    /**
     * Extra key written by getStartIntent and read in onCreate; both sides must use this same key.
     */
    private static String findPswExtra = "FINDPSW";
    CaptchaBtn captchaBtn;
    Button confirmButton;
    private EditText captchaInput;
    /**
     * Chooses what confirm does: false returns the captcha to the caller, true continues to
     * password entry.
     */
    private boolean isFindPsw = false;
    private TextView phoneHintText;
    /**
     * Read once in initPageViews and reused by requestCaptcha, so the SMS goes to the same number
     * the hint displays.
     */
    private String phoneNumber;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Most methods first ask PatchProxy whether a patch handles the call and return early if
        // so. Tracing starts before super.onCreate and ends after initPageViews, so the traced
        // span covers layout inflation and view setup.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2792, new Class[]{Bundle.class}, Void.TYPE).isSupported) return;
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_get_captcha);

        // The flag is read only when the intent carries an extras bundle; otherwise isFindPsw
        // keeps its default of false.
        if (getIntent() != null && getIntent().getExtras() != null) {
            isFindPsw = getIntent().getBooleanExtra(findPswExtra, false);

        }
        initPageViews();
        NBSAppInstrumentation.activityCreateEndIns();
    }


    private void initPageViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2793, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        setTitleText(getString(R.string.get_captcha));

        captchaBtn = (CaptchaBtn) findViewById(R.id.captcha_btn);
        confirmButton = (Button) findViewById(R.id.confirm_btn);
        // Stays disabled until the text watcher sees at least six characters.
        confirmButton.setEnabled(false);
        captchaInput = (EditText) findViewById(R.id.captcha_input);
        phoneHintText = (TextView) findViewById(R.id.phone_hint);
        phoneNumber = PhoneNumberManager.getInstance().getPhoneNumber();
        // The hint is built from maskPhone, which turns a null or empty number into an empty
        // string rather than passing null to the format.
        phoneHintText.setText(getString(R.string.get_captcha_hint, maskPhone(phoneNumber)));
        captchaBtn.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        captchaInput.addTextChangedListener(new TextWatcher() {
        //captchaInput监听的实现

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (PatchProxy.proxy(new Object[]{editable}, this, changeQuickRedirect, false, 2805, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Five or fewer characters keep confirm disabled, and six or more enable it.
                // Confirm still rejects anything that is not exactly six characters after
                // trimming, so typing seven digits enables the button but then shows the six-digit
                // toast.
                if (editable.length() <= 5) {
                    confirmButton.setEnabled(false);
                } else {
                    confirmButton.setEnabled(true);
                }
            }
        });
    }

    private String maskPhone(String phone) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{phone}, this, changeQuickRedirect, false, 2794, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Keeps the leading digits and the last four and puts four stars over the four digits
        // before them. For "13812345678" (length 11) this gives "138" + "****" + "5678". An
        // 8-digit number becomes "****" plus its last four digits.
        if (!TextUtils.isEmpty(phone) && phone.length() >= 8) {
            int length = phone.length();
            try {
                return phone.substring(0, length - 8) + "****" + phone.substring(length - 4);
            } catch (Exception e) {
                // If masking fails, the number is logged and shown unmasked rather than hiding the
                // hint.
                LocalLog.log(e, "com/ymt360/app/mass/pay/activity/GetCaptchaActivity");
                if (BaseYMTApp.getInstance().isDebug()) {
                    e.printStackTrace();
                }
                return phone;
            }
        }
        // Numbers shorter than eight characters are shown as they are; null or empty becomes "".
        return TextUtils.isEmpty(phone) ? "" : phone;
    }

    /**
     * onclick事件监听
     */
    @Override
    public void onClick(View v) {
        // The click is tracked before the patch check, so it is recorded even when a patch takes
        // over the handler.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2795, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/ymt360/app/mass/pay/activity/GetCaptchaActivity");
        int id = v.getId();
        if (id == R.id.captcha_btn) {  //点击发送验证码
            // Taps during the countdown are ignored, so no second SMS can be requested until the
            // timer ends or resetBtn runs.
            if (!captchaBtn.isCounting()) {
                requestCaptcha();
            }
        } else if (id == R.id.confirm_btn) {  //点击确认按钮
            String captcha = captchaInput.getText().toString().trim();
            if (TextUtils.isEmpty(captcha)) {
                ToastUtil.show("请输入验证码");
                // Every early return calls onClickEventExit so it stays paired with the
                // onClickEventEnter call above.
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            if (captcha.length() != 6) {
                ToastUtil.show("请输入6位数字验证码");
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            // Set-password mode returns the trimmed code to the caller and closes immediately.
            if (!isFindPsw) {
                Intent intent = new Intent();
                intent.putExtra("captcha", captcha);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                // In find-password mode the code travels to InputPswActivity, and this screen
                // stays open waiting for its result under REQUEST_CODE_PSW.
                Intent intent = InputPswActivity.createFindPswIntent(this, isFindPsw, captcha);
                startActivityForResult(intent, REQUEST_CODE_PSW);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 2796, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled password screen leaves this screen open so the user can try again with the
        // same or a new code.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        if (requestCode == REQUEST_CODE_PSW) {
            // The result carries no data; the caller only learns that the flow succeeded.
            setResult(RESULT_OK);
            finish();
        }
    }


    /**
     * 请求验证码
     */
    private void requestCaptcha() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2797, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PayPswApi.GetSmsCaptchaRequest getSmsCaptchaRequest = new PayPswApi.GetSmsCaptchaRequest(phoneNumber);
        // The progress dialog is dismissed in both the success and failure callbacks.
        showProgressDialog();
        api.fetch(getSmsCaptchaRequest, new APICallback() {
            @Override
            public void completedResponse(final IAPIRequest request, final IAPIResponse response) {
                if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 2806, new Class[]{IAPIRequest.class, IAPIResponse.class}, Void.TYPE).isSupported) {
                    return;
                }
                dismissProgressDialog();
                PaymentApi.BasePayResponse basePayResponse = (PaymentApi.BasePayResponse) response;
                // A null response dismisses the dialog but leaves the button state unchanged.
                if (basePayResponse != null) {
                    // Status 0 starts a 60-second countdown and confirms the send. Any other
                    // status resets the button so the user can tap again.
                    if (basePayResponse.getStatus() == 0) {
                        captchaBtn.start(60L);//开始计时
                        ToastUtil.showInCenter(getString(R.string.have_sent_captcha));
                    } else {
                        captchaBtn.resetBtn();
                    }
                }
            }

            @Override
            public void failedResponse(final int statusCode, final String headerMsg, final Header[] headers) {

                if (PatchProxy.proxy(new Object[]{new Integer(statusCode), headerMsg, headers}, this, changeQuickRedirect, false, 2807, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
                    return;
                }
                // After the inherited failure handling, the dialog is closed and the button reset
                // so another request can be made.
                super.failedResponse(statusCode, headerMsg, headers);
                dismissProgressDialog();
                ToastUtil.showInCenter("请求失败，请求重试");
                captchaBtn.resetBtn();
            }
        });
    }


    /**
     * 获取startIntent
     * 返回startIntent
     */
    public static Intent getStartIntent(Context context, boolean isFind) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Byte(isFind ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 2798, new Class[]{Context.class, Boolean.TYPE}, Intent.class);
        if (result.isSupported) {
            return (Intent) result.result;
        }
        // The flag is stored under the same key onCreate reads, so callers choose the mode only
        // through this method.
        Intent intent = newIntent(GetCaptchaActivity.class);
        intent.putExtra(findPswExtra, isFind);
        return intent;
    }

    /**
     * 销毁
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2799, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // The listener is static and would outlive this instance, so it is cleared when the
        // activity is destroyed.
        pswClickListener = null;
    }

    /**
     * Consulted by every PatchProxy.proxy call in this class; it is static because getStartIntent,
     * which is static, uses it too.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public NBSTraceUnit _nbs_trace;

    @Override
    public void onRestart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2800, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Restart instrumentation brackets super.onRestart, as resume does below.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 2801, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The key press is recorded before default handling, and the framework's return value is
        // passed back unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2802, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The state monitor is told about the start before super.onStart, and onStop reports the
        // matching stop.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2803, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }


    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2804, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }
}
