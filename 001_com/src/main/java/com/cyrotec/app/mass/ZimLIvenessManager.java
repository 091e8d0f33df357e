/*
 * Wraps the ZIM facade calls used for liveness checks, passing each one the application context
 * from YMTApp.
 */
package com.cyrotec.app.mass;

import com.alipay.mobile.security.zim.api.ZIMCallback;
import com.alipay.mobile.security.zim.api.ZIMFacade;
import com.alipay.mobile.security.zim.api.ZIMFacadeBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ZimLIvenessManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void install() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1386, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        ZIMFacade.install(YMTApp.getContext());
    }

    public String getMetaInfo() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1387, new Class[]{}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Returns the facade's meta-info string for the app context unchanged.
        return ZIMFacade.getMetaInfos(YMTApp.getContext());
    }

    public void livenessAuth(String certifyId, ZIMCallback callback) {
        if (PatchProxy.proxy(new Object[]{certifyId, callback}, this, changeQuickRedirect, false, 1388, new Class[]{String.class, ZIMCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Builds a facade for the app context and starts verification of certifyId with a null
        // second argument. The outcome arrives only through callback, not as a return value.
        ZIMFacadeBuilder.create(YMTApp.getContext()).verify(certifyId, null, callback);
    }
}
