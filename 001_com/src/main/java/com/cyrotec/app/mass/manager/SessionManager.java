package com.cyrotec.app.mass.manager;

import android.text.TextUtils;

import com.cyrotec.app.applicaiton.BaseYMTApp;
import com.cyrotec.app.fetchers.DataResponse;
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

    public static long lastGuestRequestTime = 0;
    public static boolean guestRequesting = false;
    public static long requestIntervalMillis = 3000;//请求游客guest请求间隔

    /**
     * Sends at most one guest-session request at a time, and none within requestIntervalMillis of
     * the last success. Example: a success at t=10000 ms with the 3000 ms interval makes every
     * call before t=13000 return at once.
     */
    public static void requestGuestSession() {
        // lastGuestRequestTime starts at 0, so on the first call the gap is the whole current time
        // and this check passes.
        if (System.currentTimeMillis() - lastGuestRequestTime < requestIntervalMillis) {
            return;
        }
        if (guestRequesting) {
            return;
        }
        // Set before the fetch, so a second call made while this request is in flight returns at
        // the check above.
        guestRequesting = true;
        UserCreateGuestApi.UserCreateGuestRequest request = new UserCreateGuestApi.UserCreateGuestRequest();
        request.setDeviceId(BaseYMTApp.getInstance().getCodeManager().getDeviceId());
        request.setIMEI(BaseYMTApp.getInstance().getCodeManager().getImei());
        request.setChannel(YMTApp.getApp().getUserInfoProvider().getChannel());
        request.setA(BaseYMTApp.getInstance().getCodeManager().getA());
        request.setNo_sdcard(!BaseYMTApp.getInstance().getCodeManager().hasSdcard());
        request.setU(BaseYMTApp.getInstance().getCodeManager().getU());
        request.setMac(BaseYMTApp.getInstance().getCodeManager().getMac());
        request.setMd5(BaseYMTApp.getInstance().getCodeManager().getMd5());

        YMTApp.getApiFetcher().fetch(request, new IAPICallback<UserCreateGuestApi.UserCreateGuestResponse>() {

            @Override
            public void onSuccess(IAPIRequest req, DataResponse response) {
                // The interval is counted from when a request succeeds, not from when it was sent.
                lastGuestRequestTime = System.currentTimeMillis();
                guestRequesting = false;
            }

            @Override
            public void onResponse(IAPIRequest req, DataResponse response) {
                if (response != null && response.success && response.data != null) {
                    UserCreateGuestApi.UserCreateGuestResponse guestResponse = (UserCreateGuestApi.UserCreateGuestResponse) response.data;
                    // Account fields change only when checkSession accepts the returned user id
                    // and key; an empty uuid or sid keeps the stored value.
                    if (!guestResponse.isStatusError() &&
                            !TextUtils.isEmpty(guestResponse.getUserId())
                            && BaseYMTApp.userAccount.checkSession(guestResponse.getUserId(), guestResponse.getSessionKeyBase64Enc())) {
                        if (!TextUtils.isEmpty(guestResponse.getUuid())) {
                            BaseYMTApp.userAccount.updateUuid(guestResponse.getUuid());
                        }
                        if (!TextUtils.isEmpty(guestResponse.getSid())) {
                            BaseYMTApp.userAccount.setSid(guestResponse.getSid());
                        }
                        BaseYMTApp.userAccount.save();

                        // Push registration and the local push connection restart only after the
                        // new session is saved; close runs before connectAsync.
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
