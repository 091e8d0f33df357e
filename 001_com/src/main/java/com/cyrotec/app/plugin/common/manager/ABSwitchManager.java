/*
 * Requests an A/B test schema for the given type when init is called, then stores the returned
 * schema in a shared static field once the response arrives on the Android main thread.
 */
package com.cyrotec.app.plugin.common.manager;

import android.text.TextUtils;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.RxAPI;
import com.cyrotec.app.mass.api.UserInfoApi;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 产品AB 测试
 */
public class ABSwitchManager {

    /**
     * Stays null until a response carries a non-empty schema.
     */
    public static String schema;

    private static void requestMainNativeChatAB(String type) {
        RxAPI.fetch(new UserInfoApi.MainNativeChatABRequest(type), BaseYMTApp.getInstance().getRequestOwner()).observeOn(AndroidSchedulers.mainThread()).subscribe(res -> updateSchema(res));
    }

    private static void updateSchema(UserInfoApi.MainNativeChatABResponse res) {
        // A missing result or empty schema keeps the previous value.
        if (res.result != null && !TextUtils.isEmpty(res.result.schema)) {
            schema = res.result.schema;
        }
    }

    public static void init(String type){
        requestMainNativeChatAB(type);
    }
}
