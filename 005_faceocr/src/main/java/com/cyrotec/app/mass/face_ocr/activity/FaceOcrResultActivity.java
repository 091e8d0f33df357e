/*
 * Screen that shows the outcome of a face liveness check and, on success, completes the account
 * action it was opened for. onCreate, onResume and onStart each pass a closure to
 * EventHandler.onPageEvent, and the matching Body method does the actual lifecycle work. Results
 * arrive as bus events that are bound in onStart and released in onStop. showOcrAuthResult picks a
 * network request by FaceOcrManager's auth type, and each request reports back through
 * showOcrNetworkStatus. The result button and the back key both end in handleAuthResult, which
 * either retries or broadcasts success, and then closes the screen.
 */
package com.cyrotec.app.mass.face_ocr.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.face_ocr.FaceOCRApp;
import com.cyrotec.app.mass.face_ocr.FaceOcrManager;
import com.cyrotec.app.mass.face_ocr.R;
import com.cyrotec.app.mass.face_ocr.api.UserInfoApi;
import com.cyrotec.app.mass.face_ocr.view.TitleBar;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.dynamicload.pluginConnector.PluginActivity;
import com.cyrotec.app.mass.util.DialogHelper;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import org.apache.http.Header;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 人脸识别结果返回界面
 */
@PageName(value = "Face++ 活体认证结果页")
@PageID(value = "page_face_result")
public class FaceOcrResultActivity extends PluginActivity {

    /**
     * Subscription handle from RxEvents.binding. It is set in onStartBody, then released and
     * nulled in onStop, so it is null before the first start and after each stop.
     */
    private UnBinder rxUnBinder;
    private LinearLayout container;
    /**
     * Placeholder shown while the result is pending. showAuthResultView removes it by reference,
     * so it must stay the same instance that onCreateBody added.
     */
    private View authingView;
    /**
     * Values for showOcrNetworkStatus. Loading shows the dialog. Succeeded dismisses it. Failed
     * dismisses it, closes the screen and shows a toast. Any other number does nothing.
     */
    public static final int statusLoading = 0;
    public static final int statusSucceeded = 1;
    public static final int statusFailed = 2;
    /**
     * Intent extra read in onCreateBody; when it is true, the failure view appears at once without
     * waiting for a bus event.
     */
    public static final String extraFaceliveFail = "is_facelive_fail";

    /**
     * These parts are built once in the static initializer and reused by every lifecycle call to
     * make its JoinPoint. Class initialization guarantees they exist before onCreate runs.
     */
    private static JoinPoint.StaticPart onCreateStaticPart = null;
    private static JoinPoint.StaticPart onResumeStaticPart = null;
    private static JoinPoint.StaticPart onStartStaticPart = null;

    /**
     * Last value passed to showOcrAuthResult. It stays false until a result arrives, so pressing
     * back before any result takes the retry path in handleAuthResult.
     */
    boolean authResult; // 认证结果

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("FaceOcrResultActivity.java", FaceOcrResultActivity.class);
        onCreateStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate", "com.cyrotec.app.mass.face_ocr.activity.FaceOcrResultActivity",
                "android.os.Bundle", "bundle", "", "void"), 52);
        onResumeStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onResume", "com.cyrotec.app.mass.face_ocr.activity.FaceOcrResultActivity",
                "", "", "", "void"), 73);
        onStartStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onStart", "com.cyrotec.app.mass.face_ocr.activity.FaceOcrResultActivity", "",
                "", "", "void"), 239);
    }

    void onCreateBody(Bundle bundle, JoinPoint joinPoint) {
        // Because super is called inside this closure body, the platform onCreate runs only when
        // the page-event advice runs the closure.
        super.onCreate(bundle);

        setContentView(R.layout.activity_ocr_result_notify);
        setTitleBarText(FaceOCRApp.getInstance().getString(R.string.ocr_auth_title));

        container = (LinearLayout) findViewById(R.id.ll_ocr_notify);
        // Inflated without a parent so that it can be added here by hand and removed later by
        // showAuthResultView.
        authingView = View.inflate(this,R.layout.view_ocr_authing, null);
        container.addView(authingView);

        // The dialog stays up until a status event, or the immediate-failure branch below,
        // dismisses it.
        showLoadingDialog();
        // Example: getIntent2Me(true) sets this extra, so this branch calls
        // showOcrAuthResult(false), which swaps in the failure layout, and then closes the dialog
        // opened just above.
        if (getIntent().getBooleanExtra(extraFaceliveFail,false)) {
            showOcrAuthResult(false);
            dismissLoadingDialog();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // 生命周期回调交给页面事件切面处理
        JoinPoint joinPoint = Factory.makeJP(onCreateStaticPart, this, this, bundle);
        EventHandler.aspectOf().onPageEvent(
                new FaceOcrResultActivity$AjcClosure1(new Object[]{this, bundle, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Relies on the layout set in onCreateBody containing a TitleBar with this id, so it must be
     * called after setContentView.
     */
    private void setTitleBarText(String title) {
        TitleBar titleBar = (TitleBar) findViewById(R.id.tb_common_titlebar);
        titleBar.setTitleText(title);
    }

    void onResumeBody(JoinPoint joinPoint) {
        super.onResume();
    }

    @Override
    public void onResume() {
        JoinPoint joinPoint = Factory.makeJP(onResumeStaticPart, this, this);
        EventHandler.aspectOf().onPageEvent(
                new FaceOcrResultActivity$AjcClosure3(new Object[]{this, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    /**
     * 显示加载菊花框
     */
    private void showLoadingDialog(){
        DialogHelper.showProgressDialog(this);
    }

    /**
     * 取消加载菊花框
     */
    private void dismissLoadingDialog(){
        DialogHelper.dismissProgressDialog();
    }

    /**
     * 认证成功/失败的UI展示
     * @param authSuccess 是否实名认证通过
     */
    @Receive(tag = "showOcrAuthResult")
    public void showOcrAuthResult(Boolean authSuccess){
        // Stored before branching so that handleAuthResult, reached from the button or the back
        // key, knows which path to take.
        authResult = authSuccess;

        // 若认证成功则执行具体功能操作；若认证失败，则返回调用方处理。
        if (authSuccess) {
            // Auth types 1, 2 and 3 need a server call before the success view appears. Each posts
            // loading first and then sends its request, whose callback either shows the view or
            // closes the screen. Any other type shows the success view right away.
            if (FaceOcrManager.getInstance().getAuthType() == 1) { // 忘记密码
                showOcrNetworkStatus(statusLoading);
                resetPassword();
            } else if (FaceOcrManager.getInstance().getAuthType() == 2) { // 解绑银行卡
                showOcrNetworkStatus(statusLoading);
                unbindBankCard();
            } else if (FaceOcrManager.getInstance().getAuthType() == 3) { // 更换登录手机号
                showOcrNetworkStatus(statusLoading);
                changeLoginMobile();
            } else {
                showAuthResultView(true);
            }
        } else {
            showAuthResultView(false);
        }
    }

    /**
     * 换号
     */
    private void changeLoginMobile() {
        Long customerId = UserInfoManager.getInstance().getCustomerId();
        // The same client_time string goes into both the request body and the path's query string,
        // so the two values match.
        String client_time = String.valueOf(System.currentTimeMillis());

        UserInfoApi.AccountChangeRequest request = new UserInfoApi.AccountChangeRequest(customerId, FaceOcrManager.getInstance().getPhoneNum(),
                FaceOcrManager.getInstance().getPayNo(),client_time);

        API.fetchWithPath(request, "zf/account/change_login_mobile_ocr?client_time=" + client_time, new APICallback() {

            @Override
            public void completedResponse(IAPIRequest req, IAPIResponse response) {
                UserInfoApi.AccountChangeResponse accountChangeResponse = (UserInfoApi.AccountChangeResponse) response;
                handleAccountChangeResponse(req,accountChangeResponse);
            }

            public void handleAccountChangeResponse(IAPIRequest req, UserInfoApi.AccountChangeResponse response) {
                // A null response, or one flagged as a status error, counts as failure and closes
                // the screen through statusFailed.
                if (response != null && !response.isStatusError()) { // 成功
                    // The user is logged out before the success view shows. Since this request
                    // runs only for auth type 3, handleAuthResult later jumps to "sms_login".
                    UserInfoManager.getInstance().logout();

                    showOcrNetworkStatus(statusSucceeded);
                    showAuthResultView(true);

                } else { // 失败
                    showOcrNetworkStatus(statusFailed);
                }
            }

            @Override
            public void failedResponse(int statuscode, String message, Header[] header) {
                // The base callback runs first. Then statusFailed dismisses the dialog, finishes
                // the activity and shows the toast.
                super.failedResponse(statuscode, message, header);
                showOcrNetworkStatus(statusFailed);
            }

        }, "");
    }

    /**
     * 解绑当前银行卡
     */
    private void unbindBankCard() {
        String client_time = String.valueOf(System.currentTimeMillis());

        // Only the pay number and the timestamp are sent. The mobile change also sends the
        // customer id and the phone number.
        UserInfoApi.FaceDelBankCardRequest request = new UserInfoApi.FaceDelBankCardRequest(FaceOcrManager.getInstance().getPayNo(), client_time);
        API.fetchWithPath(request, "zf/bankcard/unbind_ocr?client_time=" + client_time, new APICallback() {
            @Override
            public void completedResponse(IAPIRequest iapiRequest, IAPIResponse response) {
                handleUnbindBankCardResponse(iapiRequest,(UserInfoApi.FaceDelBankCardResponse) response);
            }

            public void handleUnbindBankCardResponse(IAPIRequest iapiRequest, UserInfoApi.FaceDelBankCardResponse response) {
                // Uses the same success test as the other two requests, but unlike
                // changeLoginMobile it does not log the user out.
                if (response != null && !response.isStatusError()) { // 成功
                    showOcrNetworkStatus(statusSucceeded);
                    showAuthResultView(true);
                } else { // 失败
                    showOcrNetworkStatus(statusFailed);
                }
            }

            @Override
            public void failedResponse(int statuscode, String message, Header[] header) {
                super.failedResponse(statuscode, message, header);
                showOcrNetworkStatus(statusFailed);
            }
        }, "");
    }

    /**
     * 重置登录密码
     */
    private void resetPassword(){
        String client_time = String.valueOf(System.currentTimeMillis());

        // Sends the auth token held by FaceOcrManager together with the pay number and the
        // timestamp.
        UserInfoApi.PswResetByOcrRequest request = new UserInfoApi.PswResetByOcrRequest(FaceOcrManager.getInstance().getAuthToken(),
                FaceOcrManager.getInstance().getPayNo(), client_time);
        API.fetchWithPath(request, "zf/account/reset_password_ocr?client_time=" + client_time, new APICallback() {
            @Override
            public void completedResponse(IAPIRequest iapiRequest, IAPIResponse response) {
                handleResetPasswordResponse(iapiRequest,(UserInfoApi.PswResetByOcrResponse) response);
            }

            public void handleResetPasswordResponse(IAPIRequest iapiRequest, UserInfoApi.PswResetByOcrResponse response) {
                if (response != null && !response.isStatusError()) { // 成功
                    showOcrNetworkStatus(statusSucceeded);
                    showAuthResultView(true);
                } else { // 失败
                    showOcrNetworkStatus(statusFailed);
                }
            }

            @Override
            public void failedResponse(int statuscode, String message, Header[] header) {
                super.failedResponse(statuscode, message, header);
                showOcrNetworkStatus(statusFailed);
            }
        }, "");

    }

    /**
     * 认证结果的UI设置
     * @param authSuccess 是否实名认证通过
     */
    private void showAuthResultView(boolean authSuccess){
            // Removing authingView first leaves only the result layout in the container.
            container.removeView(authingView);
            View authResultView = View.inflate(this,
                    authSuccess ? R.layout.view_ocr_auth_succ : R.layout.view_ocr_auth_fail, null);
            container.addView(authResultView);
            // The button is looked up through the activity after the new layout is attached,
            // because it lives in the inflated success or failure layout. Both layouts must define
            // this id.
            Button checkBtn = (Button) findViewById(R.id.btn_check_ocr_result);
        // The listener captures this activity and this outcome, so a later click calls
        // handleAuthResult with the value shown here.
        checkBtn.setOnClickListener(FaceOcrResultActivity$$Lambda$1.create(this, authSuccess));

    }

    /**
     * Closes the screen in every case after choosing the follow-up. On failure it asks
     * FaceOcrManager to fetch auth parameters again for the same auth type. On success it
     * broadcasts "ocr_got_result" and, for auth type 3, also jumps to "sms_login".
     */
    final void handleAuthResult(boolean authSuccess) {
        FaceOcrManager manager = FaceOcrManager.getInstance();
        if (!authSuccess) {
            manager.fetchOcrAuthParam(manager.getAuthType());
        } else {
            sendBroadcast(new Intent("ocr_got_result"));
            if (manager.getAuthType() == 3) {
                PluginWorkHelper.jump("sms_login");
            }
        }

        finish();
    }

    /**
     * 网络请求状态
     */
    @Receive(tag = "showOcrNetworkStatus")
    public void showOcrNetworkStatus(Integer loadingStatus){
        // Example: a failed request posts 2, so the dialog closes and finish() is called. finish
        // does not end this method, so the toast still appears.
        switch (loadingStatus) {
            case statusLoading:
                showLoadingDialog();
                break;
            case statusSucceeded: // 成功
                dismissLoadingDialog();
                break;
            case statusFailed:  // 失败
                dismissLoadingDialog();
                finish();
                ToastUtil.show("服务暂不可用，请稍后再试");
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not simply close the screen. It follows the same path as the result button,
        // using the stored authResult.
        handleAuthResult(authResult);
    }

    /**
     * Builds the intent through the inherited newIntent and adds the flag that onCreateBody reads.
     * Pass true when liveness detection has already failed.
     */
    public static Intent getIntent2Me(boolean isLiveDetectFail){
        Intent faceOcrActivity = newIntent(FaceOcrResultActivity.class);
        faceOcrActivity.putExtra(extraFaceliveFail, isLiveDetectFail);
        return faceOcrActivity;
    }

    void onStartBody(JoinPoint joinPoint) {
        super.onStart();
        // The binding is made after super.onStart and released in onStop, which pairs each start
        // with one stop.
        rxUnBinder = RxEvents.getInstance().binding(this);
    }

    @Override
    public void onStart() {
        JoinPoint joinPoint = Factory.makeJP(onStartStaticPart, this, this);
        EventHandler.aspectOf().onPageEvent(
                new FaceOcrResultActivity$AjcClosure5(new Object[]{this, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onStop() {
        super.onStop();
        // The null and isUnbind checks skip a second unbind if onStop runs again. Nulling the
        // field lets onStartBody make a fresh binding on the next start.
        if(rxUnBinder != null && !rxUnBinder.isUnbind()){
            rxUnBinder.unbind();
            rxUnBinder = null;
        }
    }
}
