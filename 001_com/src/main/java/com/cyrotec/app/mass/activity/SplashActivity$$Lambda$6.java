/*
 * Wraps SplashActivity.checkAdShowTimeAndJump in a Runnable bound to one activity, built through
 * lambdaFactory$.
 */
package com.cyrotec.app.mass.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class SplashActivity$$Lambda$6 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final SplashActivity activity;

    private SplashActivity$$Lambda$6(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    public static Runnable lambdaFactory$(SplashActivity splashActivity) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{splashActivity}, null, changeQuickRedirect, true, 1379, new Class[]{SplashActivity.class}, Runnable.class);
        if (proxy.isSupported) {
            return (Runnable) proxy.result;
        }
        return new SplashActivity$$Lambda$6(splashActivity);
    }

    @Override // java.lang.Runnable
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1378, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Reached only when no Robust patch reports isSupported for run; the activity then makes
        // its own decision about the advert time and the jump.
        this.activity.checkAdShowTimeAndJump();
    }
}
