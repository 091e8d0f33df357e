/*
 * Login screen that hosts an SMS verification fragment and also accepts WeChat authorization. A
 * static instance, set in onStart and cleared in onStop or in onPause while finishing, makes a
 * second launch finish at once. The same happens when the phone is already verified. Success
 * reaches doResult from three paths: a local "login" broadcast, any activity result, and a
 * completed WeChat authorization. doResult returns RESULT_OK with "key_has_verified", may jump to
 * the target URL, and then finishes or opens the main screen.
 */
package com.cyrotec.app.mass.user.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.push.util.ActivityStackTools;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserAccountManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.YmtPluginPrefrences;
import com.cyrotec.app.mass.user.R;
import com.cyrotec.app.mass.user.fragment.SmsVerifyFragment;
import com.cyrotec.app.mass.user.util.UserTargetUrlUtil;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.ShareManager;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.StatusBarUtil;
import com.cyrotec.app.plugin.common.util.StatusbarColorUtils;
import com.cyrotec.app.plugin.common.view.LoginGuideDialog;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;

import java.net.URLDecoder;

/**
 * 免密登录界面ui
 */

@NBSInstrumented
@PageInfo(business = "jishi", owner = "张三", pageName = "用户-一键登录页", pageSubtitle = "")
@Router(path = "sms_login")
public class OneKeyLoginActivity extends YmtPluginActivity {
    /**
     * While one copy is between onStart and onStop, onCreate finishes any new copy.
     */
    private static OneKeyLoginActivity instance;
    /**
     * Stays "" when the intent has no "phone_no" extra, and is then passed to the fragment as "".
     */
    String phoneNo = "";
    private LogoutReceiver logoutReceiver;
    /**
     * Created once and reused, so showSmsVerifyFragment can be called again without losing the
     * fragment's arguments.
     */
    private SmsVerifyFragment smsVerifyFragment;//验证页面
    /**
     * Null when the intent has no "targetUrl" extra. doResult sets it to "" after jumping so a
     * later doResult does not jump again.
     */
    String targetUrl;

    /**
     * Clears only this field, not the copy held by UserTargetUrlUtil, and stops doResult from
     * jumping.
     */
    public void clearTargetUrl() {
        this.targetUrl = "";
    }

    @Override
    public String getBusiness() {
        // If the parent returns "a" and the business type is "b", this returns "a-b".
        return super.getBusiness() + "-" + UserInfoManager.getInstance().getBusinessType();
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        // The enter transition is set before super.onCreate, so it also plays when the activity
        // finishes right away below.
        overridePendingTransition(R.anim.ymt_activity_slidein, R.anim.ymt_activity_stay);
        super.onCreate(savedInstanceState);
        // On this early-finish path no layout, receiver or fragment is set up, so logoutReceiver
        // stays null and onDestroy skips unregistering.
        if (instance != null || PhoneNumberManager.getInstance().isPhoneVerified()) {
            finish();
        } else {
            // Only API 26 leaves the orientation unspecified; every other version is locked to
            // portrait.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            setContentView(R.layout.activity_one_key_login);
            StatusBarUtil.addSatusBarAndSetColor(this, Color.parseColor("#FFFFFF"), 0);

            StatusBarUtil.setAndroidNativeLightStatusBar(this, true);
            StatusbarColorUtils.setStatusBarTextColor(this, true);

            TextView wxLoginBtn = (TextView) findViewById(R.id.txt_wx_login);
            wxLoginBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_wx_in_login, 0, 0, 0);
            // initData must run first, because showSmsVerifyFragment reads phoneNo into the
            // fragment's arguments.
            initData();
            showSmsVerifyFragment();
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initData() {
        // Resets the shared target URL first so a URL from an earlier launch does not carry into
        // this one.
        UserTargetUrlUtil.getInstance().setTargetUrl("");
        if (getIntent().hasExtra("targetUrl")) {
            targetUrl = getIntent().getStringExtra("targetUrl");
            UserTargetUrlUtil.getInstance().setTargetUrl(targetUrl);
        }
        if (getIntent().hasExtra("phone_no")) {
            phoneNo = getIntent().getStringExtra("phone_no");
        }
        // Registered with the local broadcast manager here and unregistered in onDestroy.
        logoutReceiver = new LogoutReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("logout");
        intentFilter.addAction("login");
        LocalBroadcastManager.getInstance(this).registerReceiver(logoutReceiver, intentFilter);
    }


    /**
     * Both "login" and "logout" are registered, but only "login" is acted on; any other action is
     * ignored.
     */
    private class LogoutReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if ("login".equals(action)) {
                LogUtil.debug("wangwu_three");
                doResult();
            }
        }
    }

    /**
     * 登录界面结束,返回验证结果
     */
    private void doResult() {
        // Sets the result before any jump or finish so the caller always receives RESULT_OK with
        // the verified flag.
        Intent intent = new Intent();
        intent.putExtra("key_has_verified", true);
        setResult(RESULT_OK, intent);
        // Jumps only when the URL is non-empty, the phone is verified and the account does not
        // need binding. The URL is decoded first, so "a%2Fb" becomes "a/b".
        if (targetUrl != null && !TextUtils.isEmpty(targetUrl) && PhoneNumberManager.getInstance().isPhoneVerified() && !UserAccountManager.getInstance().getUserAccount().isNeed_bind()) {
            PluginWorkHelper.jump(URLDecoder.decode(targetUrl));
            targetUrl = "";
        }
        // If a main activity is already on the stack this screen just closes; otherwise it opens
        // the main screen without calling finish here.
        if (ActivityStackTools.hasMainActivity()) {
            finish();
        } else {
            PluginWorkHelper.goMain();
        }
    }

    /**
     * 关闭页面事件响应
     *
     * @param e
     */
    @Receive(tag = "pop_up_close", thread = 1)
    public void onPopUpClose(Object e) {
        finish();
    }

    /**
     * 展示验证页面
     */
    public void showSmsVerifyFragment() {
        if (smsVerifyFragment == null) {
            Bundle argument = new Bundle();
            argument.putString("phone_no", phoneNo);
            smsVerifyFragment = new SmsVerifyFragment();
            smsVerifyFragment.setArguments(argument);
        }
        // commitAllowingStateLoss lets the replace run even after state has been saved, where
        // commit would throw; the transaction may then be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.sms_verify_fragment, smsVerifyFragment).commitAllowingStateLoss();
    }


    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so it replaces the exit transition with the "stay" animation.
        overridePendingTransition(R.anim.ymt_activity_stay, R.anim.ymt_activity_stay);
    }

    @Override
    protected void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        LogUtil.info("one_key_login", "onStart");
        super.onStart();
        instance = this;
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        LogUtil.info("one_key_login", "onResume");
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onDestroy() {
        LogUtil.info("one_key_login", "ondestory");
        if (logoutReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(logoutReceiver);
            logoutReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        NBSAppInstrumentation.activityStop(this);
        LogUtil.info("one_key_login", "onStop");
        super.onStop();
        // Clears the field only if it still points to this copy, so a newer instance's
        // registration is not erased.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected void onPause() {
        LogUtil.info("one_key_login", "onPause");
        super.onPause();
        // Clears the field as soon as finishing starts, so a new launch during the exit is not
        // turned away.
        if (isFinishing()) {
            instance = null;
        }
    }

    @Override
    public void onBackPressed() {
        hideImm();
        // Logs the back press with the current business type before the default back handling
        // runs.
        StatServiceUtil.trackEventWithSource("sms_login", "function", "点击返回", "source", UserInfoManager.getInstance().getBusinessType());
        super.onBackPressed();
    }

    /**
     * 用户昵称校验
     *
     * @return
     */
    public boolean checkUserNickname() {
        // Rewrites the nickname with its current value. The method always returns false, so
        // doCheckBehavior always goes on to doResult.
        UserInfoManager.getInstance().updateNickName(UserInfoManager.getInstance().getNickName());
        return false;
    }

    public void doCheckBehavior() {
        if (checkUserNickname()) return;
        LogUtil.debug("wangwu_one");
        doResult();
    }

    @Receive(tag = "onWechatResp", thread = 1)
    public void onWechatResp(BaseResp baseResp) {
        // Only SendAuth.Resp is handled. Cancel and denial are only tracked, other error codes are
        // ignored, and nothing closes the screen on these paths.
        if (baseResp == null) return;
        if (baseResp instanceof SendAuth.Resp) {
            SendAuth.Resp resp = (SendAuth.Resp) baseResp;
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // The code is used only when the response's state equals the random state from
                    // ShareManager and the code is non-empty.
                    if (ShareManager.randomWechatState.equals(resp.state)) {
                        String wxcode = resp.code;//微信返回的授权码
                        if (!TextUtils.isEmpty(wxcode)) {
                            doAuthorize(wxcode);
                        }
                    }
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    //取消
                    StatServiceUtil.trackEvent("one_key_login", "function", "wechat_login｜user_cancel");
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    //拒绝
                    StatServiceUtil.trackEvent("one_key_login", "function", "wechat_login｜auth_denied");
                    break;
            }
        }
    }

    private void doAuthorize(String code) {
        // The progress dialog is dismissed first in the callback, before any status check.
        DialogHelper.showProgressDialog(false);
        api.fetch(new UserInfoApi.WxAuthorizeRequest(code), new APICallback<UserInfoApi.WxAuthorizeResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.WxAuthorizeResponse response) {
                DialogHelper.dismissProgressDialog();
                // An error status returns without any message, and the user stays on this screen.
                if (response.isStatusError()) {
                    return;
                }
                // When bind_info is 0 a guide dialog opens. It is shown only if an openid came
                // back and the activity is neither finishing nor destroyed. Its login listener
                // leads to doCheckBehavior, and its jump listener leads to jumpToTargetUrl.
                if (response.bind_info == 0) {
                    LoginGuideDialog loginGuideDialog = new LoginGuideDialog(OneKeyLoginActivity.this.getActivity());
                    loginGuideDialog.setOnLoginListener(() -> checkBehaviorAfterLogin());
                    loginGuideDialog.setOnLoginJumpListener((s) -> {
                        jumpToTargetUrl(s);
                    });
                    if (response.openid != null) {
                        loginGuideDialog.setSource("wechat");
                        loginGuideDialog.setOpen_id(response.openid);
                        if (!OneKeyLoginActivity.this.getActivity().isFinishing() && !OneKeyLoginActivity.this.getActivity().isDestroyed()) {
                            loginGuideDialog.show();
                        }
                    }
                } else {
                    // Saves the login info, cookie and avatar before navigating, so the next
                    // screen sees the logged-in state.
                    UserInfoManager.getInstance().saveLoginInfo(response, false);
                    if (response.cookie != null) {
                        YmtPluginPrefrences.getInstance().saveCookie(response.cookie);
                    }
                    if (response.avatar_url != null) {
                        UserInfoManager.getInstance().setAvatarUrl(response.avatar_url);
                    }

                    // A server-supplied target URL wins over the doResult flow; this screen then
                    // finishes without setting a result.
                    if (!TextUtils.isEmpty(response.target_url)) {
                        PluginWorkHelper.jump(response.target_url);
                        OneKeyLoginActivity.this.getActivity().finish();
                    } else {
                        ((OneKeyLoginActivity) OneKeyLoginActivity.this.getActivity()).doCheckBehavior();
                    }

                    // Runs on both navigation branches, after the jump or after doCheckBehavior.
                    PhoneNumberManagerHelp.getInstance().clear();
                }
            }

            private void jumpToTargetUrl(String url) {
                PluginWorkHelper.jump(url);
                OneKeyLoginActivity.this.getActivity().finish();
            }

            private void checkBehaviorAfterLogin() {
                ((OneKeyLoginActivity) OneKeyLoginActivity.this.getActivity()).doCheckBehavior();
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // doResult runs for every request and result code. A RESULT_CANCELED result also calls
        // finish.
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.debug("wangwu_two");
        doResult();
        if (resultCode == RESULT_CANCELED) {
            finish();
        }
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
}
