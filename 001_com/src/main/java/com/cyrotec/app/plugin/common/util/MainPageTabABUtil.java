/*
 * Decides whether the main page shows the publish tab, using a server-side split fetched with the
 * "buyer_main_purchase" key. The singleton loads the last stored answer from MMKV when it is
 * built; init() requests a fresh answer, and the response is written back to MMKV for the next
 * launch. isPublishTab() fixes the answer on its first call, so a response that arrives later in
 * the same process does not change the tab.
 */
package com.cyrotec.app.plugin.common.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.RxAPI;
import com.cyrotec.app.mass.api.NativeChatData;
import com.cyrotec.app.mass.api.UserInfoApi;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 人工分流主页tab逻辑
 */
public class MainPageTabABUtil {
    private MMKV store;
    private int publishTabState;
    private boolean publishTabChecked;

    private void handleAbResponse(UserInfoApi.MainNativeChatABResponse response) {
        try {
            NativeChatData result = response.result;
            if (result != null && !TextUtils.isEmpty(result.schema)) {
                // Schema "0" turns the publish tab on and any other number turns it off; a
                // non-numeric schema throws, is only logged, and keeps the previous value.
                publishTabChecked = Integer.parseInt(response.result.schema) == 0;
                store.putBoolean(MainPageTabABUtil.class.getSimpleName(), publishTabChecked);
            }

        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/util/MainPageTabABUtil");
        }
    }

    /**
     * Request failures are ignored, so the value loaded from MMKV stays in effect.
     */
    private static void onError(Throwable throwable) {

    }

    public static MainPageTabABUtil getInstance() {
        return MainPageTabABUtil.SingletonHolder.instance;
    }

    @SuppressLint("CheckResult")
    public void getMainPageAB() {
        UserInfoApi.MainNativeChatABRequest request = new UserInfoApi.MainNativeChatABRequest("buyer_main_purchase");
        RxAPI.fetch(request, BaseYMTApp.getInstance().getCurrentPage()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::handleAbResponse, MainPageTabABUtil::onError);
    }

    public void init() {
        getMainPageAB();
    }


    public boolean isGuangGuangTab() {
        return true;
    }

    public boolean isPublishTab() {
        // 0表示尚未确定，1为发布tab，2为非发布tab
        if (publishTabState == 0) {
            publishTabState = publishTabChecked ? 1 : 2;
        }

        return publishTabState == 1;
    }

    private MainPageTabABUtil() {
        store = MMKV.defaultMMKV();
        publishTabChecked = store.getBoolean(MainPageTabABUtil.class.getSimpleName(), false);
    }

    private static class SingletonHolder {
        private static final MainPageTabABUtil instance = new MainPageTabABUtil();
    }
}
