/*
 * Requests a native-chat A/B switch from the server, handles the reply on the main thread and,
 * when the reply carries a non-empty schema, keeps it in the public static chatSchema.
 */
package com.cyrotec.app.mass.manager;

import android.text.TextUtils;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.RxAPI;
import com.cyrotec.app.mass.api.UserInfoApi;

import rx.android.schedulers.AndroidSchedulers;

public class ABSwitchManager {
    /**
     * Null until a successful response arrives; a reply with a missing or empty schema leaves the
     * previous value in place.
     */
    public static String chatSchema;

    public static void loadABSwitch(String versionName) {
        requestABSwitch(versionName);
    }

    private static void requestABSwitch(String app_name) {
        RxAPI.fetch(new UserInfoApi.MainNativeChatABRequest(app_name), BaseYMTApp.getInstance().getCurrentPage())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mainNativeChatABResponse -> onABResponse(mainNativeChatABResponse), e -> onABError(e));
    }

    /**
     * Failures are swallowed, so chatSchema simply keeps whatever value it had.
     */
    private static void onABError(Throwable e) {
    }

    private static void onABResponse(UserInfoApi.MainNativeChatABResponse mainNativeChatABResponse) {
        if (mainNativeChatABResponse.result != null && !TextUtils.isEmpty(mainNativeChatABResponse.result.schema)) {
            chatSchema = mainNativeChatABResponse.result.schema;

        }
    }
}
