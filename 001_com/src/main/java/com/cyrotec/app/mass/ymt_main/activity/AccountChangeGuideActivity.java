/*
 * Guide screen for changing the login phone number. On each onStart it checks whether a phone
 * number is bound. If one is, it asks the server whether the account may change its number and
 * shows the start button on success. If not, it sends the user to SMS verification once per
 * instance, and a later RESULT_OK for request code 1215 reruns the server check. The start button
 * opens AccountChangeCheckActivity for a result, and the contact text dials the configured service
 * number.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.api.UserInfoApi;
import com.cyrotec.app.plugin.common.OcrFlowBaseActivity;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.manager.ClientConfigManager;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.util.CallUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;

import org.apache.http.Header;

/**
 * 更换手机号引导界面
 */
@NBSInstrumented
@PageInfo(business = "jishi", owner = "李明", pageName = "首页-更换手机号引导界面", pageSubtitle = "")
@Router(path = "account_change_guide")
public class AccountChangeGuideActivity extends OcrFlowBaseActivity {


    Button startButton;
    private TextView contactText;
    /**
     * Set before launching SMS verification so that later onStart calls do not launch it again.
     */
    private boolean smsVerificationRequested;

    /**
     * Request code used when starting AccountChangeCheckActivity.
     */
    public static final int REQUEST_ACCOUNT_CHANGE = 11;

    public static Intent createIntent() {
        return YmtPluginActivity.newIntent(AccountChangeGuideActivity.class);
    }


    /**
     * Logs the start event inside the instrumentation enter/exit bracket, then opens the check
     * screen.
     */
    private void onStartClicked(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        StatServiceUtil.trackEventWithValidation("page_account_change_guide", "function", "start_account_change");
        openAccountCheck();
        NBSActionInstrumentation.onClickEventExit();
    }


    /**
     * Dials the configured service number inside the same instrumentation bracket.
     */
    private void onContactClicked(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        CallUtil.call(this, ClientConfigManager.getYMT_TEL());
        NBSActionInstrumentation.onClickEventExit();
    }

    private void openAccountCheck() {
        startActivityForResult(AccountChangeCheckActivity.createIntent(), REQUEST_ACCOUNT_CHANGE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void initViews() {
        // Wires both click handlers through method references; the start button's visibility is
        // left to checkAccountChangeEnabled.
        StatServiceUtil.trackEventWithValidation("page_account_change_guide", "function", "page_in");

        startButton = (Button) findViewById(R.id.bt_start);
        contactText = (TextView) findViewById(R.id.tv_service_call);

        startButton.setOnClickListener(this::onStartClicked);
        contactText.setOnClickListener(this::onContactClicked);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 短信验证返回成功后再查询是否可更换
        if (requestCode == 1215 && resultCode == Activity.RESULT_OK) {
                checkAccountChangeEnabled();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_change_guide);

        setTitleText(getString(R.string.text_check_phone));
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        // Runs after super.onStart, so returning from any other screen repeats the bound-number
        // check and the server query.
        checkPhoneVerification();
        NBSAppInstrumentation.activityStartEndIns();
    }

    private void checkPhoneVerification() {
        // When isPhoneNumberBound() is false, the user is sent to SMS verification instead, once per screen
        // instance. The change check then waits for this screen to start again or for a verification result to arrive.
        if (PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            checkAccountChangeEnabled();
        } else if (!smsVerificationRequested) {
            smsVerificationRequested = true;
            PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", this);
        }
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

    private void checkAccountChangeEnabled() {
        // Shows the progress dialog, then queries with the customer id, using the request's own
        // path with the client time added.
        showProgressDialog();
        UserInfoApi.AccountChangeEnableRequest request = new UserInfoApi.AccountChangeEnableRequest(
               UserInfoManager.getInstance().getCustomerId());
        api.fetch(request, request.getPathWithClientTime(), new APICallback<UserInfoApi.AccountChangeEnableResponse>() {
            @Override
            public void completedResponse(IAPIRequest uri, UserInfoApi.AccountChangeEnableResponse response) {
                dismissProgressDialog();
                // A null or error-status response leaves the start button as it was and shows no
                // message.
                if (response == null || response.isStatusError()) {
                   return;
                }

               // Only a successful response shows the start button, so this screen's change flow
               // begins only after the server allows it.
               startButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void failedResponse(int responseCode, String content, Header[] headers) {
                super.failedResponse(responseCode, content, headers);
                dismissProgressDialog();
               // A network or HTTP failure shows a retry toast and keeps the screen open.
               ToastUtil.show("服务暂不可用, 请稍后重试");
            }
        });
    }

}
