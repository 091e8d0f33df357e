/*
 * Answers Flutter method-channel calls for the signed-in user's details and for login actions.
 * Most cases read one value from the app's user info or phone number provider and reply with it at
 * once. goLogin and outLogin start navigation or logout and reply immediately, while wechatLogin
 * replies only when the WeChat flow calls back. Unknown names get notImplemented.
 */
package com.cyrotec.app.mass.flutter.handler;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.listener.WxCallBackListener;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.WXHelpUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * 获取用户相关信息的接口
 */
public class UserInfoMethodCallHandlerImpl implements MethodChannel.MethodCallHandler {
    /**
     * The snake-case name maps to getUserCustomerId, while the camel-case METHOD_GET_CUSTOMER_ID
     * maps to getCustomerId; the two read different provider methods.
     */
    private static final String METHOD_GET_CUSTOMER_ID_SNAKE = "getCustomer_id";
    private static final String METHOD_HAS_PHONE_NUMBER_VERIFIED = "hasPhoneNumberVerified";
    private static final String METHOD_GET_CUSTOMER_ID = "getCustomerId";
    private static final String METHOD_GET_USER_ROLE = "getUserRole";
    private static final String METHOD_GET_VERIFIED_PHONE_NUMBER = "getVerifiedPhoneNumber";
    private static final String METHOD_GET_USER_NICK_NAME = "getUserNickName";
    private static final String METHOD_GET_USER_AVATAR_URL = "getUserAvatarUrl";
    private static final String METHOD_GO_LOGIN = "goLogin";
    private static final String METHOD_OUT_LOGIN = "outLogin";
   private static final String METHOD_WECHAT_LOGIN = "wechatLogin";

    @Override
    public void onMethodCall(@NonNull MethodCall methodCall, @NonNull final MethodChannel.Result result) {
        final String methodName = methodCall.method;
        switch (methodName) {
            case METHOD_GET_CUSTOMER_ID:
                result.success(BaseYMTApp.getInstance().getUserInfoProvider().getCustomerId());
                break;
            case METHOD_GET_CUSTOMER_ID_SNAKE:
                result.success(BaseYMTApp.getInstance().getUserInfoProvider().getUserCustomerId());
                break;
            case METHOD_GET_USER_ROLE:
                result.success(BaseYMTApp.getInstance().getUserInfoProvider().getUserRole());
                break;
            case METHOD_GET_USER_NICK_NAME:
                result.success(BaseYMTApp.getInstance().getUserInfoProvider().getNickName());
                break;
            case METHOD_GET_USER_AVATAR_URL:
                result.success(BaseYMTApp.getInstance().getUserInfoProvider().getAvatarUrl());
                break;
            case METHOD_GET_VERIFIED_PHONE_NUMBER:
                result.success(BaseYMTApp.getInstance().getPhoneNumberProvider().getPhoneNumber());
                break;
            case METHOD_HAS_PHONE_NUMBER_VERIFIED:
                result.success(BaseYMTApp.getInstance().getPhoneNumberProvider().isPhoneNumberBound());
                break;
            case METHOD_GO_LOGIN:
                // loginWay is stored only when it is non-empty, so an absent or empty value leaves
                // whatever was set before untouched.
                String loginWay = methodCall.argument("loginWay");
                String targetUrl = methodCall.argument("targetUrl");
                if (!TextUtils.isEmpty(loginWay)) {
                    PhoneNumberManagerHelp.getInstance().setLoginWay(loginWay);
                }
                // A non-empty targetUrl opens SMS verification for that URL; otherwise the app
                // jumps to the generic sms_login page.
                if (targetUrl != null && !TextUtils.isEmpty(targetUrl)) {
                    PhoneNumberManagerHelp.getInstance().goes2SmsVerification(targetUrl);

                } else {
                    PluginWorkHelper.jump("sms_login");
                }
                // Flutter is answered with null as soon as navigation starts, not when the login
                // completes.
                result.success(null);
                break;
            case METHOD_OUT_LOGIN:
                // Logout runs only when a phone number is bound, and Flutter gets "success" in
                // both cases.
                if (PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                    UserInfoManager.getInstance().logout();
                }
                result.success("success");
                break;
            case METHOD_WECHAT_LOGIN:
                try {
                    // result::success serves as the WeChat callback, so Flutter is answered when
                    // the login flow reports back, not here. An exception thrown while starting
                    // the flow is logged and reported to Flutter as an error.
                    WxCallBackListener wxCallBackListener = result::success;
                    WXHelpUtil.getInstance().wechatLogin(wxCallBackListener);
                }catch (Exception e){
                    LocalLog.log(e,"com/ymt360/app/mass/flutter/handler/UserInfoMethodCallHandlerImpl");
                    result.error("WECHAT_LOGIN_ERROR", e.getMessage(), null);
                }
                break;
            default:
                result.notImplemented();
        }
    }
}
