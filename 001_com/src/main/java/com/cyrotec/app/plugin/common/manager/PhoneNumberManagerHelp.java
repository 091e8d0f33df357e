/*
 * Records which page and which login scenario led to an SMS login, and keeps them until clear
 * resets them. A caller may set the scenario with setLoginWay before calling any
 * goes2SmsVerification entry. Each entry stores the current PageEventActivity's page name and
 * replaces the scenario with the "未定义场景" marker if no setLoginWay came first. It then resets the
 * pending flag and either jumps to the "sms_login" page or hands off to PhoneNumberManager. The
 * getters fill in default labels when the stored values are empty.
 */
package com.cyrotec.app.plugin.common.manager;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.stat.pageevent.PageEventActivity;

import java.net.URLEncoder;

public class PhoneNumberManagerHelp {

    private static volatile PhoneNumberManagerHelp instance;

    @Nullable
    private String loginPageName;

    @Nullable
    private String loginWayName;

    /**
     * True from a setLoginWay call until the next goes2SmsVerification entry. While it is true,
     * the entry keeps the caller's scenario and setAndCheckLoginWay does nothing.
     */
    private volatile boolean smsVerificationStarted = false;

    private PhoneNumberManagerHelp() {

    }

    public static PhoneNumberManagerHelp getInstance() {
        if (instance == null) {
            instance = new PhoneNumberManagerHelp();
        }
        return instance;
    }

    /**
     * Does not reset smsVerificationStarted; only the entry methods reset it.
     */
    public void clear() {
        this.loginPageName = null;
        this.loginWayName = null;
    }

    public String getLoginPage() {
        if (loginPageName == null || TextUtils.isEmpty(loginPageName)) {
            loginPageName = "非插件登录页面";
        }
        return loginPageName;
    }

    public String getLoginWay() {
        if (loginWayName == null || TextUtils.isEmpty(loginWayName)) {
            loginWayName = "非插件登录场景";
        }
        return loginWayName;
    }

    /**
     * Example: after an entry with no prior setLoginWay, loginWayName is "未定义场景"; this call
     * rewrites and stores the one-key label, so a later getLoginWay returns that label too.
     */
    public String getOneKeyLoginWay() {
        if (loginWayName == null || TextUtils.isEmpty(loginWayName)) {
            loginWayName = "非插件登录场景";
        } else {
            if (loginWayName != null && loginWayName.equals("未定义场景")) {
                loginWayName = "一键登录登录示例应用";
            }
        }
        return loginWayName;
    }

    public boolean goes2SmsVerification(String phoneNumber, Context context) {
        return this.goes2SmsVerification(phoneNumber, context, false);
    }

    public void goes2SmsVerificationTheme() {
        if (BaseYMTApp.getInstance().getCurrentActivity() instanceof PageEventActivity) {
            this.loginPageName = ((PageEventActivity) BaseYMTApp.getInstance().getCurrentActivity()).getAllPageName();
        }
        if (smsVerificationStarted == false) {
            loginWayName = "未定义场景";
        }
        smsVerificationStarted = false;

        PluginWorkHelper.jump("sms_login");
    }

    /**
     * Marks a scenario as pending so the next entry does not overwrite it.
     */
    public void setLoginWay(String loginWayName) {
        this.smsVerificationStarted = true;
        this.loginWayName = loginWayName;
        if (BaseYMTApp.getInstance().getCurrentActivity() instanceof PageEventActivity) {
            this.loginPageName = ((PageEventActivity) BaseYMTApp.getInstance().getCurrentActivity()).getAllPageName();
        }
    }

    public boolean goes2SmsVerification(String phoneNumber, Context context, boolean bossApp) {
        if (BaseYMTApp.getInstance().getCurrentActivity() instanceof PageEventActivity) {
            this.loginPageName = ((PageEventActivity) BaseYMTApp.getInstance().getCurrentActivity()).getAllPageName();
        }
        if (smsVerificationStarted == false) {
            loginWayName = "未定义场景";
        }
        smsVerificationStarted = false;
        return PhoneNumberManager.getInstance().verifyPhoneNumber(phoneNumber, context, bossApp);
    }



    public void goes2SmsVerification(String targetUrl) {
        if (BaseYMTApp.getInstance().getCurrentActivity() instanceof PageEventActivity) {
            this.loginPageName = ((PageEventActivity) BaseYMTApp.getInstance().getCurrentActivity()).getAllPageName();
        }
        if (smsVerificationStarted == false) {
            loginWayName = "未定义场景";
        }
        smsVerificationStarted = false;

        // The target is passed as an encoded query parameter, e.g. "a?b=c" becomes
        // "sms_login?targetUrl=a%3Fb%3Dc".
        PluginWorkHelper.jump("sms_login" + "?targetUrl=" + URLEncoder.encode(targetUrl));
    }

    /**
     * Sets the scenario only when none is pending, so an earlier setLoginWay takes precedence over
     * this one.
     */
    public void setAndCheckLoginWay(String loginWay) {
        if (smsVerificationStarted == false) {
            setLoginWay(loginWay);
        }
    }

}
