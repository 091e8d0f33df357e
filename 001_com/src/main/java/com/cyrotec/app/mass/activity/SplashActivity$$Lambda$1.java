/*
 * Adapts SplashActivity to AdvertUtil.FetchSplashCallback, so fetched splash data is handed on
 * unchanged to the activity's handleSplashData. lambdaFactory$ builds one callback for each
 * activity passed in. Both methods first ask the Robust PatchProxy whether an installed patch
 * replaces them.
 */
package com.cyrotec.app.mass.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.mass.apiEntity.SplashData;
import com.cyrotec.app.mass.util.AdvertUtil;

public final class SplashActivity$$Lambda$1 implements AdvertUtil.FetchSplashCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final SplashActivity activity;

    private SplashActivity$$Lambda$1(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    public static AdvertUtil.FetchSplashCallback lambdaFactory$(SplashActivity splashActivity) {
        // If an installed patch reports isSupported, its result is returned in place of a new
        // callback. Otherwise a callback bound to the given activity is built.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{splashActivity}, null, changeQuickRedirect, true, 1368, new Class[]{SplashActivity.class}, AdvertUtil.FetchSplashCallback.class);
        if (proxy.isSupported) {
            return (AdvertUtil.FetchSplashCallback) proxy.result;
        }
        return new SplashActivity$$Lambda$1(splashActivity);
    }

    @Override
    public void onFetched(SplashData splashData) {
        if (PatchProxy.proxy(new Object[]{splashData}, this, changeQuickRedirect, false, 1367, new Class[]{SplashData.class}, Void.TYPE).isSupported) {
            return;
        }
        this.activity.handleSplashData(splashData);
    }
}
