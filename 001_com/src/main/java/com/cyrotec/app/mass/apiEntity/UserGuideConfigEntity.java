/*
 * Carries user guide settings (login reminder, guide tips and guided ids) and decides from
 * test_regex whether the current user counts as a test user.
 */
package com.cyrotec.app.mass.apiEntity;

import com.cyrotec.app.mass.manager.UserAccountManager;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.List;

public class UserGuideConfigEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String login_reminder;
    public List<GuideTipEntity> guide_tip;
    public String test_regex;
    /**
     * Starts as an empty list rather than null.
     */
    public List<Integer> guided_ids = new ArrayList<>();

    /**
     * 是否命中测试机
     */
    public boolean isMatchTest() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1588, new Class[0], boolean.class);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }
        try {
            YMTApp.getApp();
            String userId = UserAccountManager.getInstance().getUserId();
            // An empty user id or an empty test_regex counts as a match. Otherwise String.matches
            // requires the whole id to match, so the regex "1.*" accepts "123" but the regex "2"
            // does not.
            if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(test_regex) || userId.matches(test_regex)) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {

            // Any exception, such as an invalid pattern, is logged and the method returns false.
            LocalLog.log(e);
        }
        return false;
    }
}
