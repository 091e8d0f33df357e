/*
 * Base for pay pages: onCreate checks the pay permission and closes the page without it, and
 * otherwise starts a phone number check. Later resumes repeat the check while no number is bound,
 * and the first resume after onCreate is skipped through skipResumeCheck. Results from the
 * verification screen arrive under REQUEST_CODE_VERIFY with KEY_HAS_VERIFIED: true calls
 * onPhoneVerified, anything else finishes the page. A cancelled result closes the page while no
 * phone number is bound.
 */
package com.cyrotec.app.sdk.pay.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * 支付模块页面的基类
 * 提供手机号校验结果处理（onPhoneVerified）
 * 以及getStringSafe等文字常用操作
 */
public class YMTPayActivity extends YmtPluginActivity {
    public static final String KEY_HAS_VERIFIED = "key_has_verified";

    public static final int REQUEST_CODE_VERIFY = 1215;

    private boolean skipResumeCheck = false;

    /**
     * Returns the resource string, or the initial empty string when the lookup throws, after
     * logging the exception.
     */
    public String getStringSafe(int resId) {
        String result = "";
        try {
            result = getResources().getString(resId);
        }catch (Exception e)
        {
            LocalLog.log(e,"com/ymt360/app/sdk/pay/activity/YMTPayActivity");
        }
        return result;
    }

    public String getFormattedString(int resId, Object... objs) {
        String res = getStringSafe(resId);
        return formatString(res, objs);
    }

    /**
     * Uses String.format, which throws IllegalFormatException when the arguments do not fit the
     * format's specifiers.
     */
    public String formatString(String format, Object... objs) {
        return String.format(format, objs);
    }

    /**
     * Empty by default; subclasses override it to react to a successful phone verification.
     */
    public void onPhoneVerified() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_CANCELED) {
            if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                finish();
            }
            return;
        }
        if (requestCode == REQUEST_CODE_VERIFY) {
            // Both a missing result intent and a false verification flag close the page.
            if (data != null) {
                if (data.getBooleanExtra(KEY_HAS_VERIFIED, false)) {
                    onPhoneVerified();
                } else {
                    finish();
                }
            } else {
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 紧随onCreate的那次onResume不再重复检查手机号
        skipResumeCheck = true;

        // 检查支付权限
        int result = checkCallingOrSelfPermission("com.cyrotec.app.mass.permission.YMT_PAY");
        // finish() does not end this method by itself, so return right after it.
        if (result != PackageManager.PERMISSION_GRANTED) {
            LogUtil.info("没有权限使用...");
            finish();
            return;
        }

        PhoneNumberManager.getInstance().checkPhoneNumber("", this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!skipResumeCheck) { // 紧随onCreate的那次onResume不检查手机号
            if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                PhoneNumberManager.getInstance().checkPhoneNumber("", this);
            }
        }
        // Cleared on every resume, so only the first resume after onCreate skips the check.
        skipResumeCheck = false;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
    }
}
