/*
 * Prepares an SmAntiFraud option with a constant string and the current user's channel, then
 * registers a server callback. Whenever that callback fires, it posts the device id it receives to
 * the server as a ShuMeiDeviceIdRequest. The method then hands the application and the option to
 * the SDK and makes the final no-argument call.
 */
package com.cyrotec.app.mass.ymtinternal.manager;

import com.ishumei.smantifraud.SmAntiFraud;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.ymtinternal.api.UserCreateGuestApi;

public class ShumeiManager {
    // 热修复补丁重定向入口
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * This reads BaseYMTApp's user info, so the app and its user info must already exist when it
     * is called.
     */
    public static void initAntiFraud() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1809,
                new Class[0], void.class).isSupported) {
            return;
        }
        SmAntiFraud.SmOption option = new SmAntiFraud.SmOption();
        option.d("SHUMEI_APP_KEY_PLACEHOLDER");
        option.e(BaseYMTApp.getApp().getUserInfo().getChannel());
        SmAntiFraud.a(new SmAntiFraud.IServerSmidCallback() {
            @Override
            public void a(String smdeviceid, int code) {
                // The code argument is ignored. The id is sent with a null callback and an empty
                // tag, so nothing here handles the response.
                API.fetchAsyncByTag(new UserCreateGuestApi.ShuMeiDeviceIdRequest(smdeviceid), (IAPICallback) null, "");
            }
        });
        SmAntiFraud.a(BaseYMTApp.getApp(), option);
        SmAntiFraud.a();
    }

}
