/*
 * Runs the payment-password security page. It first checks advanced real-name status, then asks
 * the server whether a payment password exists and reveals the options to match. onCreate sets
 * pendingRealNameCheck and calls checkRealNameAndProceed, and checkPswSet runs only when that
 * check passes; checkPswSet retries before giving up and finishing. hasPsw, filled by the server
 * or by a successful set-password result, decides whether the verify button opens password input
 * or password setup. The forget button goes through a real-name check to the reset flow, and the
 * free-payment button opens the agreement list.
 */
package com.cyrotec.app.mass.pay.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyrotec.app.component.YmtRouter;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.apiEntity.IdentityVerifyEntity;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.pay.R;
import com.cyrotec.app.mass.pay.YMTPayActivity;
import com.cyrotec.app.mass.pay.api.PayPswApi;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.PopupViewManager;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import org.apache.http.Header;

@NBSInstrumented
@Router(path = "wallet_security")
@PageInfo(business = "tianbei", owner = "王明", pageName = "田贝-支付密码安全页面", pageSubtitle = "")
public class PswSecurityActivity extends YMTPayActivity implements View.OnClickListener {
    /**
     * Request codes passed to jumpForResult and compared in onActivityResult; only
     * REQUEST_CODE_SET_PSW changes the UI there.
     */
    public final static int REQUEST_CODE_SET_PSW = 1;
    public final static int REQUEST_CODE_ALT = 2;
    public final static int REQUEST_CODE_INPUT_PSW = 3;
    /**
     * Besides showing the status, this view posts checkPswSet's delayed retries through
     * postDelayed.
     */
    private TextView statusText;
    /**
     * Becomes true once the server or a completed set-password flow reports a password. It stays
     * false until checkPswSet succeeds.
     */
    private boolean hasPsw;
    /**
     * Counts checkPswSet calls. It is incremented at the start of each call and never reset, so
     * every retry in this activity draws on one shared budget.
     */
    private int retryCount = 0;
    /**
     * Set true in onCreate and cleared at the end of checkRealNameAndProceed, so at most one
     * real-name request is made per onCreate.
     */
    private boolean pendingRealNameCheck = false;

    /**
     * The context argument is not used; the intent is built from the class alone.
     */
    public static Intent createIntent(Context context) {
        return YmtPluginActivity.newIntent(PswSecurityActivity.class);
    }


    /**
     * Sends the request only when the flag is set and a phone number is known; otherwise no
     * request goes out and this method does not start the password check. The flag is cleared
     * right after the request is sent, not when its response arrives.
     */
    private void checkRealNameAndProceed() {
        if (pendingRealNameCheck && PhoneNumberManager.getInstance().hasPhoneNumber()) {
            final UserInfoApi.GetRealNameVerifyRequest request = new UserInfoApi.GetRealNameVerifyRequest();
            api.fetch(request, new APICallback() {
                @Override
                public void completedResponse(IAPIRequest request, IAPIResponse response) {
                    UserInfoApi.GetRealNameVerifyResponse resp = (UserInfoApi.GetRealNameVerifyResponse) response;
                    // Passing needs id_verify_status_code 2 and trade_verify_status_code 3
                    // together. For example, codes 2 and 1 fail and show the upgrade dialog, as
                    // does any status error or missing data.
                    if (resp.isStatusError() || resp.data == null || (resp.data.id_verify_status_code != 2 || resp.data.trade_verify_status_code != 3)) {
                        // The dialog cannot be cancelled, so the user must choose a button. The
                        // first button finishes the screen; the second opens a verification flow
                        // and then finishes.
                        PopupViewManager.getInstance().showConfirmDialog(getActivity(), "请进行高级实名认证", getString(R.string.display_purpose), true, getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                finish();
                            }
                        }, getString(R.string.real_auth_upgrade), new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                try {
                                    // Codes 2 and 1 open the goRealAuth flow; any other failing
                                    // combination, such as 2 and 0 or a status error, opens the
                                    // advance_user_auth route instead.
                                    if (!resp.isStatusError() && resp.data != null && resp.data.id_verify_status_code==2&&resp.data.trade_verify_status_code == 1) {
                                        PluginWorkHelper.goRealAuth();
                                    } else {
                                        startActivity(YmtRouter.getIntent("ymtpage://com.cyrotec.app.mass/advance_user_auth"));
                                    }
                                } catch (Exception e) {
                                    LocalLog.log(e, "com/cyrotec/app/mass/pay/activity/PswSecurityActivity$1$2");
                                    e.printStackTrace();
                                }
                                finish();
                            }
                        }).setCancelable(false);
                    } else {
                        // Only a passing real-name check leads to the password-status request.
                        checkPswSet();
                    }
                }

                @Override
                public void failedResponse(int statusCode, String message, Header[] headers) {
                    super.failedResponse(statusCode, message, headers);
                    // A failed real-name request closes the screen, with no message added here
                    // beyond the base handling.
                    finish();
                }
            });
        }
        pendingRealNameCheck = false;
    }

    /**
     * Asks the server whether a payment password is set while a progress dialog shows. client_time
     * is the current epoch milliseconds and app_key is 0.
     */
    private void checkPswSet() {
        retryCount++;
        showProgressDialogV2();
        long appKey = System.currentTimeMillis();
        api.fetch(new PayPswApi.IsSetPswRequest(appKey), "ymtpay_account/is_set_passwordx?client_time=" + appKey + "&app_key=" + 0, new APICallback() {
            @Override
            public void completedResponse(IAPIRequest request, IAPIResponse response) {
                PayPswApi.IsSetPswBaseResponse resp = (PayPswApi.IsSetPswBaseResponse) response;
                if (resp == null || resp.isStatusError()) {
                    // Retry with a growing delay before giving up
                    if (retryCount <= 3) {
                        // The delay is 1000 ms times the count: call 1 retries after 1 s, call 2
                        // after 2 s, call 3 after 3 s, and call 4 sees count 4 and gives up. The
                        // dialog is not dismissed between retries.
                        statusText.postDelayed(new Runnable() {
                            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                            @Override
                            public void run() {
                                NBSRunnableInstrumentation.preRunMethod(this);
                                checkPswSet();
                                NBSRunnableInstrumentation.sufRunMethod(this);
                            }
                        }, 1000 * retryCount);
                    } else {
                        // Once the retry budget is spent, the screen closes with a fixed
                        // unavailable-service toast.
                        dismissProgressDialog();
                        ToastUtil.show("服务暂不可用");
                        finish();
                    }
                } else {
                    dismissProgressDialog();

                    // The options container, hidden as INVISIBLE in onCreate, is shown only here
                    // after a response without status error.
                    findViewById(R.id.ll_container).setVisibility(View.VISIBLE);
                    if (resp.data!=null) {
                        // A result of 1 means a password is set; any other value, or missing data,
                        // counts as no password.
                        hasPsw = (resp.data.result == 1);
                    }else {
                        hasPsw = false;
                    }
                    // Without a password the forget button is hidden and the status text switches
                    // to the set-password title. With a password, the layout's own status text is
                    // left as it is.
                    if (!hasPsw) {
                        findViewById(R.id.btn_forget_psw).setVisibility(View.GONE);
                        statusText.setText(getString(R.string.set_pay_title));
                    }
                }
            }

            @Override
            public void failedResponse(int statusCode, String message, Header[] headers) {
                super.failedResponse(statusCode, message, headers);
                // Request failures retry at once, without the delay, and share the same counter.
                // For example, failures on calls 1 to 3 each retry, and a failure on call 4
                // finishes the screen.
                if (retryCount <= 3) {
                    checkPswSet();
                } else {
                    ToastUtil.show("服务暂不可用");
                    finish();
                }
            }
        });

    }

    /**
     * A reload reruns only the password check, not the real-name check, and adds to the same retry
     * counter.
     */
    @Override
    public void reloadData() {
        super.reloadData();
        checkPswSet();
    }

    /**
     * Checks real-name status before a reset: unverified users go to real-name auth and verified
     * users to the set_psw reset action. The progress dialog is dismissed before either jump.
     */
    private void resetPsw() {
        showProgressDialog();
        UserInfoManager.getInstance().checkRealName(new UserInfoManager.IDVerifyInfoListener() {
            @Override
            public void onVerifyResult(IdentityVerifyEntity entity) {
                dismissProgressDialog();
                if (!entity.isVerifySuccess()) {
                    PluginWorkHelper.goRealAuth(getActivity());
                } else {
                    PluginWorkHelper.jump("set_psw?action=ACTION_RESET_PSW");
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled results are ignored for every request code.
        if (resultCode == RESULT_CANCELED) return;

        // After a password is set, the page updates in place without asking the server again: the
        // forget button becomes visible and the status shows the set text.
        if (requestCode == REQUEST_CODE_SET_PSW) {
            ToastUtil.showInCenter(getString(R.string.pay_psw_has_been_set));
            hasPsw = true;
            findViewById(R.id.btn_forget_psw).setVisibility(View.VISIBLE);
            statusText.setText(getString(R.string.setted));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        // The content view is set before any findViewById call below.
        super.setContentView(R.layout.activity_psw_security);
        setTitleText(getString(R.string.str_security_center));
        // Must be set before checkRealNameAndProceed, which sends nothing while the flag is false.
        pendingRealNameCheck = true;
        // statusText must be assigned before checkPswSet can run, because its delayed retries post
        // through this view.
        statusText = (TextView) findViewById(R.id.txt_status);

        findViewById(R.id.btn_security_verify).setOnClickListener(this);
        findViewById(R.id.btn_forget_psw).setOnClickListener(this);
        // INVISIBLE keeps the layout space while hiding the options until the password status is
        // known.
        findViewById(R.id.ll_container).setVisibility(View.INVISIBLE);
        checkRealNameAndProceed();
        findViewById(R.id.btn_free).setOnClickListener(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/mass/pay/activity/PswSecurityActivity");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        int id = v.getId();
        // With a password, the verify button opens password input in edit mode. Without one it
        // opens password setup, whose result onActivityResult handles.
        if (id == R.id.btn_security_verify) {
            if (hasPsw) {
                PluginWorkHelper.jumpForResult("input_password?EDITPSW=true&ISSETPSW=true&SETPSW=false", REQUEST_CODE_INPUT_PSW);
            } else {
                PluginWorkHelper.jumpForResult("set_psw?action=ACTION_SET_PSW", REQUEST_CODE_SET_PSW);
            }
        } else if (id == R.id.btn_forget_psw) {
            resetPsw();
        } else if (id == R.id.btn_free) {
            // Opened with a plain jump, so no result comes back to onActivityResult.
            PluginWorkHelper.jump("psw_free_list");
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes any progress dialog still showing, such as one left open while a retry is
        // pending.
        dismissProgressDialog();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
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
