/*
 * Holds a bugly-or-umeng choice for a singleton that loads the last stored choice from the default
 * MMKV store when it is constructed. requestSwitch asks the server for the "apm" A/B value and, on
 * the main thread, overwrites and persists the choice. isUsingBugly reports the current choice and
 * logs a stat event each time it is read.
 */
package com.cyrotec.app.mass.manager;

import android.text.TextUtils;

import com.tencent.mmkv.MMKV;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.RxAPI;
import com.cyrotec.app.mass.api.UserInfoApi;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import rx.android.schedulers.AndroidSchedulers;

public class APMUtil {
    private MMKV prefs;

    private boolean useBugly = true;//默认使用bugly

    private int switchValue = -1;

    public boolean isUsingBugly() {
        // switchValue is fixed from useBugly on the first call and never recomputed, so a server
        // response arriving after that call only takes effect through the stored flag when a later
        // process constructs the singleton.
        if (switchValue == -1) {
            //默认使用bugly, 故switch为0，否则为1
            switchValue = useBugly ? 0: 1;
        }
        StatServiceUtil.trackEventWithValidation("apm统计获取", "function", switchValue == 0 ? "bugly" : "umeng");
        return switchValue == 0;
    }


    /**
     * 从服务端获取是否使用bugly的提示
     */
    public void requestSwitch() {
        final long startTime = System.currentTimeMillis();
        RxAPI.fetch(new UserInfoApi.MainNativeChatABRequest("apm"), BaseYMTApp.getInstance().getCurrentPage())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mainNativeChatABResponse -> onSwitchResponse(startTime, mainNativeChatABResponse), e -> onSwitchError(e));
    }

    public void refreshSwitch() {
        requestSwitch();
    }

    private static void onSwitchError(Throwable e) {
    }

    private void onSwitchResponse(long startTime, UserInfoApi.MainNativeChatABResponse mainNativeChatABResponse) {
        try {
            if (mainNativeChatABResponse.result != null && !TextUtils.isEmpty(mainNativeChatABResponse.result.schema)) {
                // Only the value 1 selects bugly; e.g. "0" or "2" selects umeng, and a non-numeric
                // schema throws into the catch below, leaving both the field and the stored flag
                // unchanged.
                int switch_ = Integer.parseInt(mainNativeChatABResponse.result.schema);
                useBugly = (switch_ == 1);
                this.prefs.putBoolean(APMUtil.class.getSimpleName(), useBugly);//记忆保存
                // The event value records the choice and the round-trip time in milliseconds, e.g.
                // "bugly:350".
                StatServiceUtil.trackEventWithValidation("apm统计", "function", (useBugly ? "bugly" : "umeng") + ":" + (System.currentTimeMillis() - startTime));
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/manager/APMUtil");
        }
    }


    //单例
    private static class SingletonHolder {
        private static final APMUtil instance = new APMUtil();
    }

    public static APMUtil getInstance() {
        return SingletonHolder.instance;
    }


    private APMUtil() {
        prefs = MMKV.defaultMMKV();
        // Defaults to true when nothing has been stored yet.
        useBugly = prefs.getBoolean(APMUtil.class.getSimpleName(), true);
    }

    public boolean isBuglyEnabled() {
        return isUsingBugly();
    }
}
