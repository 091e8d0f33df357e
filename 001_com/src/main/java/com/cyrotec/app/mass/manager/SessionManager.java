/*
 * Requests a guest session from the server and, when the reply is usable, stores the new user id,
 * session key, uuid and sid, then re-registers push and restarts the local push connection. Two
 * shared static fields gate each call: guestRequesting blocks a second request while one is in
 * flight, and lastGuestRequestTime, set only when a request completes, spaces requests at least
 * requestIntervalMillis apart.
 */
package com.cyrotec.app.mass.manager;

import android.text.TextUtils;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.api.UserCreateGuestApi;
import com.cyrotec.app.mass.push.YmtPushClientLocalManager;
import com.cyrotec.app.mass.service.OverlayService;

/**
 * 处理登录session问题
 */
public class SessionManager {

    /**
     * Starts at 0, so the first call passes the interval check; it is stamped when a request
     * completes, not when it is sent.
     */
    public static long lastGuestRequestTime = 0;
    public static boolean guestRequesting = false;
    /**
     * Public and non-final, so other code can change the throttle window at run time.
     */
    public static long requestIntervalMillis = 3000;//请求游客guest请求间隔

    public static void requestGuestSession() {
        // Example: a request completed at 10000 ms and a new call arrives at 12000 ms, giving 2000
        // < 3000, so the call is dropped and not retried later.
        if (System.currentTimeMillis() - lastGuestRequestTime < requestIntervalMillis) {
            return;
        }
        if (guestRequesting) {
            return;
        }
        // Set before the request is built, so a second call made before completion returns at the
        // check above.
        guestRequesting = true;
        UserCreateGuestApi.UserCreateGuestRequest request = new UserCreateGuestApi.UserCreateGuestRequest();
        request.setDeviceId(BaseYMTApp.getInstance().getDeviceInfoProvider().getDeviceId());
        request.setIMEI(BaseYMTApp.getInstance().getDeviceInfoProvider().getImei());
        request.setChannel(YMTApp.getApp().getUserInfoProvider().getChannel());
        request.setA(BaseYMTApp.getInstance().getDeviceInfoProvider().getAndroidId());
        request.setNo_sdcard(!BaseYMTApp.getInstance().getDeviceInfoProvider().hasSdCard());
        request.setU(BaseYMTApp.getInstance().getDeviceInfoProvider().getUniqueId());
        request.setMac(BaseYMTApp.getInstance().getDeviceInfoProvider().getMac());
        request.setMd5(BaseYMTApp.getInstance().getDeviceInfoProvider().getMd5());

        API.fetch(request, new IAPICallback<UserCreateGuestApi.UserCreateGuestResponse>() {

            @Override
            public void completedResponse(IAPIRequest<UserCreateGuestApi.UserCreateGuestResponse> req, DataResponse<UserCreateGuestApi.UserCreateGuestResponse> response) {
                // Both fields reset here, so the throttle window counts from when the reply
                // finishes, and guestRequesting stays true until this callback runs.
                lastGuestRequestTime = System.currentTimeMillis();
                guestRequesting = false;
            }

            @Override
            public void receivedResponse(IAPIRequest<UserCreateGuestApi.UserCreateGuestResponse> req, DataResponse<UserCreateGuestApi.UserCreateGuestResponse> response) {
                if (response != null && response.success && response.responseData != null) {
                    UserCreateGuestApi.UserCreateGuestResponse guestResponse = response.responseData;
                    // The conditions short-circuit, so saveSession is attempted only for a
                    // non-error reply with a non-empty user id, and a false result from it skips
                    // every step below.
                    if (!guestResponse.isStatusError() &&
                            !TextUtils.isEmpty(guestResponse.getUserId())
                            && BaseYMTApp.getInstance().getUserInfoProvider().saveSession(guestResponse.getUserId(), guestResponse.getSessionKeyBase64Enc())) {
                        if (!TextUtils.isEmpty(guestResponse.getUuid())) {
                            BaseYMTApp.getInstance().getUserInfoProvider().setUserId(guestResponse.getUuid());
                        }
                        if (!TextUtils.isEmpty(guestResponse.getSid())) {
                            BaseYMTApp.getInstance().getUserInfoProvider().setSid(guestResponse.getSid());
                        }

                        // Runs only after the new identity has been stored; the push client is
                        // closed before connectAsync so the connection is rebuilt rather than left
                        // open.
                        PushManager.getInstance().resetAndRegister();
                        OverlayService.showMessage("appuid 变化， 断开连接");
                        YmtPushClientLocalManager.getInstance().close();
                        YmtPushClientLocalManager.getInstance().connectAsync();
                    }
                }
            }
        }, "");
    }
}
