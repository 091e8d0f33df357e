/*
 * Shows the outcome of a face-liveness check for a FaceAuthTask and then moves the user on from
 * that result. onCreate reads the task from the intent. When the task already has a final status,
 * the page shows the success or failure view straight away. Otherwise it shows a progress dialog
 * and waits for the "showOcrAuthResult" bus event, which the event binder hands to
 * onOcrAuthResult. A success in scenario 1 or 3 first sends a server request whose result drives
 * updateProgressState and then refreshResultView. A failure offers a retry, which reopens the
 * input page or restarts the task with callbacks that post results back onto the bus.
 */
package com.cyrotec.app.mass.user.activity;

import com.cyrotec.app.mass.user.R;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.YmtRouter;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.user.api.FaceInputApi;
import com.cyrotec.app.mass.user.api.UserInfoApi;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.entity.CommonPopupEntity;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.PopupViewManager;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.StatusBarUtil;
import com.cyrotec.app.plugin.common.util.StatusbarColorUtils;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.router.YMTIntent;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.sdk.ocr.FaceAuthTask;
import com.cyrotec.app.sdk.ocr.OcrStatusCallBack;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

@PageInfo(business = "jishi",
        owner = "张三",
        pageName = "用户-Face++ 活体认证结果页",
        pageSubtitle = "")
@Router(path = "page_face_result")
@NBSInstrumented
public class FaceOcrResultActivity extends YmtPluginActivity {

    /**
     * Values passed to updateProgressState. STATE_NONE shows a progress dialog, STATE_SUCCESS only
     * dismisses it, and STATE_FAIL dismisses it, finishes the page and shows a toast.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_SUCCESS = 1;
    public static final int STATE_FAIL = 2;

    public static final String  FACELIVE_FAIL_KEY ="is_facelive_fail";

    private LinearLayout containerLayout;
    private View contentView;

    /**
     * Set in onCreate from the intent extras. If neither extra yields a task, onCreate finishes
     * before any view logic runs.
     */
    private FaceAuthTask authTask;

    /**
     * Success flag of the most recent task delivered to onOcrAuthResult.
     */
    boolean success;
    @Nullable
    private UnBinder eventUnBinder;
    /**
     * True when the launching task already carried a positive result status. In that case
     * onRetryLiveness opens the input page instead of restarting the OCR flow.
     */
    private boolean hasResultStatus;
    /**
     * Records the success flag of the last view built by refreshResultView.
     */
    private boolean authSucceeded;
    /**
     * Read from the optional "isJumpRedPackPage" extra. Together with scenario 10 it selects the
     * red-pack success layout and title.
     */
    private boolean jumpToRedPack;
    /**
     * True when the task carries a popup string. It selects the alternate success layout, the
     * success title and the real-name popup request.
     */
    private boolean hasPopup;

    /**
     * Signals the end of the flow with an "ocr_got_result" broadcast. In scenario 3 the
     * account-change request has already logged the user out, so the user is also sent to the SMS
     * login page.
     */
    private void sendOcrFinishBroadcast() {
        logStep("send ocr flow finish broadcast");
        sendBroadcast(new YMTIntent("ocr_got_result"));
        if (authTask.getScenario() == 3) {
            PhoneNumberManagerHelp.getInstance().setLoginWay("活体认证结果页登录");
            PluginWorkHelper.jump("sms_login");
        }
    }

    /**
     * Builds the view without the finishing broadcast or task destroy; onCreate uses it when the
     * result is already known.
     */
    private void showResultView(boolean success) {
        refreshResultView(success, false);
    }

    /**
     * Replaces the current content with the success or failure layout and wires it up. With finish
     * set, the success branch also broadcasts completion and destroys the task; the failure branch
     * ignores the flag.
     */
    private void refreshResultView(boolean success, boolean finish) {
        this.authSucceeded = success;
        containerLayout.removeView(contentView);
        // Example: a success in scenario 10 with jumpToRedPack picks the scene10 layout even when
        // hasPopup is set, because that check comes first.
        int contentLayId = success ? R.layout.view_face_ocr_success : R.layout.view_face_ocr_fail;
        if (success && authTask.getScenario() == 10 && jumpToRedPack) {
            contentLayId = R.layout.view_face_ocr_success_scene10_x;
        } else if (success && hasPopup) {
            contentLayId = R.layout.view_face_ocr_success_x;
        }

        View resultView = View.inflate(this, contentLayId, null);
        // Only one child past the first is kept, so a result view added by an earlier call is
        // removed before the new one is appended.
        if (containerLayout.getChildCount() > 1) {
            containerLayout.removeViewAt(1);
        }
        containerLayout.addView(resultView);

        TextView userName;
        TextView idNo;
        // The red-pack success branch only sets the title, so its layout gets no name, ID number
        // or back-action wiring.
        if (success && authTask.getScenario() == 10 && jumpToRedPack) {
            setTitleText("认证成功");
        } else if (!success) {
            // The reason text is shown only when the task supplies a non-empty reason and the fail
            // layout contains the view.
            TextView textView = (TextView) findViewById(R.id.tv_fail);
            String failMsg = authTask.getResult_reason();
            if (!TextUtils.isEmpty(failMsg) && textView != null) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(failMsg);
            }
            // The retry button goes through onRetryLiveness, which either reopens the input page
            // or restarts the OCR flow.
            View v2 = findViewById(R.id.confirm_bt);
            ((Button) v2).setOnClickListener(this::onRetryClick);
        } else {
            // With a popup string, the success page fetches the real-name description and shows it
            // through PopupViewManager.
            if (hasPopup) {
                setTitleText("认证成功");
                showRealnameAuthPopup();
            }
            // Broadcast and destroy happen only for a newly finished flow; a page opened with an
            // existing status keeps its task alive.
            if (finish) {
                sendOcrFinishBroadcast();
                authTask.destroy("finish");
            }

            // Name and ID number are filled in only where the inflated layout contains these views
            // and the task supplies non-empty values.
            userName = (TextView) findViewById(R.id.tx_real_name);
            idNo = (TextView) findViewById(R.id.tv_id_no);
            String realName = authTask.getUser_name();
            if (!TextUtils.isEmpty(realName) && userName != null) {
                userName.setText(realName);
            }
            String idNumber = authTask.getId_no();
            if (!TextUtils.isEmpty(idNumber) && idNo != null) {
                // Keeps the first and last characters of an 18-character ID. For example, "1" + 16
                // digits + "X" becomes "1****************X". A shorter ID is masked from its second
                // character to its end.
                int maskEnd = Math.min(17, idNumber.length());
                idNumber = idNumber.replace(idNumber.substring(1, maskEnd), "****************".substring(0, maskEnd - 1));
                idNo.setText(idNumber);
            }
            // A popup JSON with a back action replaces the back control with its button text and
            // target. Without a popup, a non-empty back target URL makes the back view jump there.
            // JSON that fails to parse is only logged and leaves the default back behaviour.
            String popup = authTask.getPopupString();
            String backTargetUrl = authTask.getBackTargetUrl();
            if (!TextUtils.isEmpty(popup)) {
                try {
                    CommonPopupEntity popupEntity = new Gson().fromJson(popup, CommonPopupEntity.class);
                    if (popupEntity.backAction != null && !TextUtils.isEmpty(popupEntity.backAction.buttonText)) {
                        setBackAction(popupEntity.backAction.buttonText, v -> onBackActionClick(popupEntity, v));
                    }
                } catch (JsonSyntaxException e) {
                    LocalLog.log(e, "com/ymt360/app/mass/user/activity/FaceOcrResultActivity");
                }
            } else if (!TextUtils.isEmpty(backTargetUrl)) {
                getBackView().setOnClickListener(v -> onBackUrlClick(backTargetUrl, v));
            }
        }

    }

    /**
     * Asks the server whether a video verification is in progress. Status 1 reopens a result page
     * for this page's task. Otherwise the flow goes on to video verification when OCR returned
     * both name and ID number, or to bank-card verification when either is missing. A null or
     * error response does nothing. Pages are started from the app's current activity because this
     * page has already finished when the callback runs.
     */
    private void routeAfterVideoAuthCheck(FaceAuthTask authTask) {

        logStep("check video authing");
        // 2. 视频认证是否在认证中
        API.fetchWithCallback(new UserInfoApi.PublicNumVerifyStatusRequest("video"),
                new APICallback<UserInfoApi.PublicNumVerifyStatusResponse>() {
                    @Override
                    public void completedResponse(IAPIRequest request, UserInfoApi.PublicNumVerifyStatusResponse response) {
                        if (response != null && !response.isStatusError()) {
                            if (response.verify_info != null && response.verify_info.status == 1) {
                                // 3.1 认证中 转到结果页
                                BaseYMTApp.getInstance().getCurrentActivity().startActivity(createIntent(FaceOcrResultActivity.this.authTask));

                            } else {
                                // 3.2 没有认证中 进入输入页
                                if (!TextUtils.isEmpty(FaceOcrResultActivity.this.authTask.getUser_name())  && !TextUtils.isEmpty(FaceOcrResultActivity.this.authTask.getId_no())) {
                                    //ocr 返回姓名、身份证件号-进入视频依次认证页
                                    BaseYMTApp.getInstance().getCurrentActivity().startActivity(VideoAuthActivity.createStartIntent(authTask));
                                } else {
                                    //ocr 没有返回姓名、身份证件号-进入绑定银行卡页面
                                    BaseYMTApp.getInstance().getCurrentActivity().startActivity(BankCardAuthActivity.createStartIntent(authTask));
                                }
                            }
                        }
                    }
        }, "");

    }

    /**
     * On success, scenario 1 resets the login password and scenario 3 changes the login phone
     * number. Both show a progress dialog and build the success view only after their request
     * succeeds. Any other scenario shows the finished success view at once.
     */
    private void handleScenarioResult() {
        if (authTask.getScenario() == 1) { //重置登录密码
            updateProgressState(STATE_NONE);
            requestResetPassword();
        } else if (authTask.getScenario() == 3) { // 切换登录手机号码
            updateProgressState(STATE_NONE);
            requestAccountChange();
        } else {
            refreshResultView(true, true);
        }
    }

    /**
     * Puts the task in the intent as a parcelable extra. Its class loader is set so the receiver
     * can unparcel it, and "stag" is copied alongside when present.
     */
    public static Intent createIntent(FaceAuthTask authTask) {
        Intent it = YmtPluginActivity.newIntent(FaceOcrResultActivity.class);
        it.setExtrasClassLoader(FaceAuthTask.class.getClassLoader());
        it.putExtra("task", authTask);
        if (authTask.getStag() != null) {
            it.putExtra("stag", authTask.getStag());
        }
        return it;
    }

    /**
     * Same extras as createIntent, plus the flag that onCreate reads into jumpToRedPack.
     */
    public static Intent createIntentWithRedPack(FaceAuthTask authTask, boolean isJumpRedPackPage) {
        Intent it = YmtPluginActivity.newIntent(FaceOcrResultActivity.class);
        it.setExtrasClassLoader(FaceAuthTask.class.getClassLoader());
        it.putExtra("task", authTask);
        it.putExtra("task", authTask);
        if (authTask.getStag() != null) {
            it.putExtra("stag", authTask.getStag());
        }
        it.putExtra("isJumpRedPackPage", isJumpRedPackPage);
        return it;
    }

    private void onRetryClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        onRetryLiveness();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Tracks the button text as a stat event, then jumps to the button URL when it is non-empty.
     */
    private static void onBackActionClick(CommonPopupEntity popupEntity, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        StatServiceUtil.trackEventWithValidation("face_ocr_result", "function", popupEntity.backAction.buttonText);
        if (!TextUtils.isEmpty(popupEntity.backAction.buttonUrl)) {
            PluginWorkHelper.jump(popupEntity.backAction.buttonUrl);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Jumps to the task's back target URL captured when the view was built.
     */
    private static void onBackUrlClick(String backTargetUrl, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        PluginWorkHelper.jump(backTargetUrl);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Fetches the real-name description and passes it to PopupViewManager. A null or error
     * response, or one without data, shows nothing.
     */
    private void showRealnameAuthPopup() {
        logStep("check video authing");
        API.fetchWithCallback(new FaceInputApi.RealnameAuthRequest(),
                new APICallback<FaceInputApi.RealnameAuthResponse>() {
                    @Override
                    public void completedResponse(IAPIRequest request, FaceInputApi.RealnameAuthResponse response) {
                        if (response != null && !response.isStatusError() && response.data != null) {
                            PopupViewManager.getInstance().onPopup(response.data.description);
                        }
                    }
                }, "");

    }

    /**
     * 切换手机号码
     */
    private void requestAccountChange() {
        // Sends the customer id, phone number, payment auth number and request time. The same time
        // also goes into the URL as client_time. On success the user is logged out before the
        // finished success view is built, which sends scenario 3 on to SMS login. Errors and
        // failed responses go to STATE_FAIL, which closes the page.
        logStep("request account change");
        Long customerId = UserInfoManager.getInstance().getCustomerId();

        String reqTime = String.valueOf(System.currentTimeMillis());
        String mobileNo = authTask.getPhonenumber();
        String auth_no = authTask.getPayno();

        // A missing phone or auth number is sent as an empty string rather than omitted.
        mobileNo = TextUtils.isEmpty(mobileNo) ? "" : mobileNo;
        auth_no = TextUtils.isEmpty(auth_no) ? "" : auth_no;

        api.fetch(new UserInfoApi.AccountChangeRequest(customerId, mobileNo, auth_no, reqTime),
                "ymtpay_account/change_login_mobile_ocr?client_time=" + reqTime, new APICallback<UserInfoApi.AccountChangeResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.AccountChangeResponse response) {
                if (response != null && !response.isStatusError()) {
                    UserInfoManager.getInstance().logout();
                    updateProgressState(STATE_SUCCESS); // 通知切换手机号成功
                    refreshResultView(true, true);
                } else {
                    updateProgressState(STATE_FAIL); // 通知切换手机号失败
                }
            }

            @Override
            public void failedResponse(int errorCode, String message, Header[] headers) {
                super.failedResponse(errorCode, message, headers);
                updateProgressState(STATE_FAIL);
            }
        });
    }

    /**
     * 删除银行卡
     */
    private void requestDeleteBankCard() {
        // Sends the payment auth number, empty when missing, with the request time, which is also
        // appended to the URL as client_time. Success builds the finished success view. An error
        // or failed response closes the page through STATE_FAIL.
        logStep("request del bank");
        String reqTime = String.valueOf(System.currentTimeMillis());
        String auth_no = authTask.getPayno();

        auth_no = TextUtils.isEmpty(auth_no) ? "" : auth_no;

        api.fetch(new UserInfoApi.FaceDelBankCardRequest(auth_no, reqTime),
                "ymtpay_bankcard/unbind_ocr?client_time=" + reqTime, new APICallback<UserInfoApi.FaceDelBankCardResponse>() {
                    @Override
                    public void completedResponse(IAPIRequest request, UserInfoApi.FaceDelBankCardResponse response) {
                        if (response != null && !response.isStatusError()) {
                            updateProgressState(STATE_SUCCESS);
                            refreshResultView(true, true);
                        } else {
                            updateProgressState(STATE_FAIL);
                        }
                    }

                    @Override
                    public void failedResponse(int errorCode, String message, Header[] headers) {
                        super.failedResponse(errorCode, message, headers);
                        updateProgressState(STATE_FAIL);
                    }
                });

    }

    /**
     * 重置密码接口
     */
    private void requestResetPassword() {
        // Sends the new password taken from the task and the payment auth number, each empty when
        // missing, with the request time also in the URL. Success builds the finished success
        // view; otherwise STATE_FAIL closes the page.
        logStep("requezt reset psw");
        String reqTime = String.valueOf(System.currentTimeMillis());
        String newpassword = authTask.getPsw();
        String authNo = authTask.getPayno();

        newpassword = TextUtils.isEmpty(newpassword) ? "" : newpassword;
        authNo = TextUtils.isEmpty(authNo) ? "" : authNo;

        api.fetch(new UserInfoApi.PswResetByOcrRequest(newpassword, authNo, reqTime),
                "ymtpay_account/reset_password_ocr?client_time=" + reqTime, new APICallback<UserInfoApi.PswResetByOcrResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.PswResetByOcrResponse response) {
                if (response != null && !response.isStatusError()) {
                    updateProgressState(STATE_SUCCESS);
                    refreshResultView(true, true);
                } else {
                    updateProgressState(STATE_FAIL);
                }
            }

            @Override
            public void failedResponse(int errorCode, String message, Header[] headers) {
                super.failedResponse(errorCode, message, headers);
                updateProgressState(STATE_FAIL);
            }
        });

    }

    /**
     * With a known result status the user re-enters data on the input page; otherwise the task is
     * restarted. This page finishes in both cases, so later results are shown by pages that the
     * callbacks open.
     */
    private void onRetryLiveness() {
        logStep("retry liveness", hasResultStatus);
        if (hasResultStatus) {
            startActivity(FaceAuthInputActivity.createStartIntent(authTask));
        } else {
            startOcrFlow();
        }
        finish();

    }

    /**
     * Installs the callbacks and then starts the task, so they are in place before any result
     * arrives. A final result is posted on the bus as "showOcrAuthResult". The show-result
     * callback opens a new result page unless the scenario is 9 with a status other than 2. The
     * need-other-auth callback checks for a pending video verification. Nothing happens when the
     * task is null.
     */
    private void startOcrFlow() {
        if (authTask != null) {
            authTask.setOcrStatusCallBack(new OcrStatusCallBack() {
                @Override
                public void onShowResultPage(FaceAuthTask authTask) {
                    if (authTask.getScenario() != 9
                            || authTask.getResult_status() == 2) {
                        startActivity(createIntent(FaceOcrResultActivity.this.authTask));
                    }
                }

                @Override
                public void onStart(FaceAuthTask authTask) {

                }

                @Override
                public void onNeedOtherAuth(FaceAuthTask authTask) {
                    routeAfterVideoAuthCheck(authTask);

                }

                @Override
                public void onAuthResult(FaceAuthTask authTask) {
                    RxEvents.getInstance().post("showOcrAuthResult", authTask);
                }
            });
            authTask.start();
        }
    }

    /**
     * Appends the task uuid to the given values and writes them as one dev log entry. Nothing is
     * logged while authTask is null.
     */
    public void logStep(Object... params) {
        if (authTask != null) {
            ArrayList arr = new ArrayList();
            arr.addAll(Arrays.asList(params));
            arr.add(authTask.getUuid());
            LogUtil.logDevDump(arr.toArray());
        }
    }

    @Receive(tag = "showOcrAuthResult")
    public void onOcrAuthResult(FaceAuthTask task) {
        // Called through the event binder after the progress dialog shown in onCreate. It closes
        // that dialog before handling the result.
        DialogHelper.dismissProgressDialog();
        logStep("get ocr result", task);
        success = task.isSuccess();
        // The map always carries the success flag, the sign URL, the listener tag and the scene;
        // authNo is added only when it is non-empty. Listeners receive it on the
        // "native_to_weex_result" event.
        Map<String, Object> map = new HashMap<>();
        map.put("faceOcrResultIsSuccess", success);
        map.put("signUrl", task.getSignUrl());
        map.put("listener_tag", "face_ocr_result_to_weex");
        String auth_no = task.getPayno();
        if(!TextUtils.isEmpty(auth_no)){
            map.put("authNo", auth_no);
        }
        map.put("scene", task.getScenario());
        RxEvents.getInstance().post("native_to_weex_result", map);
        if (success) {
            handleScenarioResult();
            // After scenario handling has started, the scene process decides navigation.
            // NEW_PRESENT opens the target URL and keeps this page, CLOSE_PRESENT closes this
            // page, and NEW_CLOSE_PRESENT opens the target and then closes. Other values add
            // nothing.
            switch (task.sceneEntity.getProcess()) {
                case "NEW_PRESENT":
                    if (task.sceneEntity.getTargetUrl() != null) {
                        YmtRouter.open(task.sceneEntity.getTargetUrl());
                    }
                    break;

                case "CLOSE_PRESENT":
                    finish();
                    break;

                case "NEW_CLOSE_PRESENT":
                    if (task.sceneEntity.getTargetUrl() != null) {
                        String targetUrl = task.sceneEntity.getTargetUrl();
                        if (!TextUtils.isEmpty(auth_no)) {
                            // Example: the target "page?a=1" with auth number 77 becomes
                            // "page?a=1&authNo=77", while "page" becomes "page?authNo=77".
                            if (targetUrl.indexOf('?') != -1) {
                                targetUrl += "&authNo=" + auth_no;
                            } else {
                                targetUrl += "?authNo=" + auth_no;
                            }
                        }
                        YmtRouter.open(targetUrl);
                    }
                    finish();
                    break;
            }
        } else {
            refreshResultView(false, true);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_ocr_result);
        setTitleText("实人认证");
        StatusBarUtil.addSatusBarAndSetColor(this, Color.parseColor("#FFFFFF"), 0);
        StatusBarUtil.setAndroidNativeLightStatusBar(this, true);
        StatusbarColorUtils.setStatusBarTextColor(this, true);
        containerLayout = (LinearLayout) findViewById(R.id.container);

        // The loading view stays until a result view replaces it in refreshResultView.
        contentView = View.inflate(this, R.layout.view_face_ocr_loading, null);
        containerLayout.addView(contentView);
        Intent data = getIntent();
        // The class loader is set before reading the parcelable so that the task class can be
        // resolved; the "task_json" extra is the fallback.
        data.setExtrasClassLoader(FaceAuthTask.class.getClassLoader());
        authTask = data.getParcelableExtra("task");
        if (authTask == null) {
            String taskJson = getIntent().getStringExtra("task_json");
            if (!TextUtils.isEmpty(taskJson)) {
                authTask = JsonHelper.fromJson2(taskJson, FaceAuthTask.class);
            }
        }

        if (null == authTask) {
            ToastUtil.show("数据传递异常");
            finish();
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }
        if(data.hasExtra("isJumpRedPackPage")){
            jumpToRedPack=data.getBooleanExtra("isJumpRedPackPage",false);
        }

        // Computed before any view is built, because refreshResultView reads it to choose the
        // layout.
        hasPopup = !TextUtils.isEmpty(authTask.getPopupString());

        logStep("in face auth result");
        int status = authTask.getResult_status();
        logStep("status", status, "task", authTask);
        // A positive status means the result is already known. Status 3 shows success and 2 shows
        // failure, neither with finish, and any other positive value keeps the loading view.
        // Status 0 or below shows a progress dialog until onOcrAuthResult arrives.
        if (status > 0) {
            hasResultStatus = true;
            DialogHelper.dismissProgressDialog();
            switch (status) {
                case 3:
                    showResultView(true);
                    break;
                case 2:
                    showResultView(false);
                    break;
            }
        } else {
            DialogHelper.showProgressDialog(this);
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onBackPressed() {
        // Back jumps to the task's back URL when one is set and then finishes. Without a task the
        // press is swallowed, since the superclass is not called.
        if (authTask != null) {
            String backUrl = authTask.getBackTargetUrl();
            if (!TextUtils.isEmpty(backUrl)) {
                PluginWorkHelper.jump(backUrl);
            }
            finish();
        }
    }

    public void updateProgressState(Integer state) {
        switch (state) {
            // On STATE_FAIL the page finishes before the toast is shown; unknown values do
            // nothing.
            case STATE_NONE://正在加载中
                DialogHelper.showProgressDialog(this);
                break;
            case STATE_FAIL:
                DialogHelper.dismissProgressDialog();
                finish();
                ToastUtil.show("服务暂不可用，请稍后再试");
                break;
            case STATE_SUCCESS:
                DialogHelper.dismissProgressDialog();
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Touch and key events are passed to the instrumentation hooks before the default
        // handling.
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each lifecycle override only brackets the superclass call with instrumentation begin and end
     * markers.
     */
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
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
