/*
 * Sets up the anti-fraud SDK with an organization, the app's channel and a set of field names,
 * then forwards the device id that the SDK reports back to the server through a guest-user
 * request. The server-id callback is registered before SmAntiFraud.create, so it is already in
 * place when creation starts.
 */
package com.cyrotec.app.mass.manager.ymtinternal;

import com.ishumei.smantifraud.SmAntiFraud;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.ymtinternal.api.UserCreateGuestApi;
import com.cyrotec.app.log.trace.Trace;

import java.util.HashSet;
import java.util.Set;

public class ShumeiManager {

    /**
     * Hot-patch hook read by PatchProxy; whenever PatchProxy reports a call as supported, the
     * method returns at once and its body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void initAntiFraud() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2496, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        SmAntiFraud.SmOption smOption = new SmAntiFraud.SmOption();
        //设置配置
        smOption.g("YOUR_SHUMEI_ORGANIZATION");
        //设置渠道号
        smOption.h(BaseYMTApp.getApp().getAppInfo().getChannel());

        // The names go into a HashSet, so their order is not kept and a repeated name would count
        // only once.
        Set<String> s = new HashSet<String>();
        s.add("imei");
        s.add("imsi");
        s.add("mac");
        s.add("apps");
        s.add("bssid");
        s.add("net");

        smOption.a(s);

        SmAntiFraud.registerServerIdCallback(new SmAntiFraud.IServerSmidCallback() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(String s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 2497, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The result of API.fetch is discarded, so a failed upload of the id is neither
                // checked nor retried here.
                API.fetch(new UserCreateGuestApi.ShuMeiDeviceIdRequest(s), null, "");
            }

            @Override
            public void onError(int i) {
                if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 2498, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Only the failure is traced; the error code i is left out of the message and
                // nothing retries.
                Trace.h("shumei getDeviceId error", "com/cyrotec/app/mass/manager/ymtinternal/ShumeiManager$1");
            }
        });
        // Called last, after the option is fully filled in and the callback is registered.
        SmAntiFraud.create(BaseYMTApp.getApp(), smOption);
    }
}
