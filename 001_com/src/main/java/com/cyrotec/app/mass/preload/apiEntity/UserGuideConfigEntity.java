/*
 * Holds the new-user guide configuration sent by the server and decides whether the current user
 * is in the test group by matching the user id against test_regex.
 */
package com.cyrotec.app.mass.preload.apiEntity;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 新手引导的配置信息
 */
public class UserGuideConfigEntity {
    @Nullable
    public List<UserGuideTipEntity> guide_tip; //引导tip文案,服务器给过来的文案是全量的
    @Nullable
    public String test_regex; //测试正则表达式
    @Nullable
    public String login_reminder; //登录提醒(从引导页登录置灰条->登录页弹层"专为新手定制的引导页"
    public List<Integer> guided_ids = new ArrayList<>(); // 1 引导页1  2: 引导页2

    /**
     * 是否是测试用户
     */
    public boolean isMatchTest() {
        try {
            String userId = BaseYMTApp.getInstance().getUserInfoProvider().getUserId();
            // True when the user id or the regex is empty; otherwise only a whole-string match
            // counts, so with regex 1\d{2} the id 123 matches but 1234 does not. Any exception,
            // such as a malformed regex, falls to false below.
            return TextUtils.isEmpty(userId) || TextUtils.isEmpty(test_regex) || userId.matches(test_regex);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/preload/apiEntity/UserGuideConfigEntity");
            return false;
        }
    }

}
