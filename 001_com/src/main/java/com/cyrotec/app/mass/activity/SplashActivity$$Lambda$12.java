/*
 * Wraps SplashActivity.checkAndShowIntroduceOrJump in a Runnable bound to one activity, so the
 * call can be handed off and run later. lambdaFactory$ builds the instance, and run makes the
 * call.
 */
package com.cyrotec.app.mass.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class SplashActivity$$Lambda$12 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final SplashActivity activity;

    private SplashActivity$$Lambda$12(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    public static Runnable lambdaFactory$(SplashActivity splashActivity) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{splashActivity}, null, changeQuickRedirect, true, 1374, new Class[]{SplashActivity.class}, Runnable.class);
        if (proxy.isSupported) {
            return (Runnable) proxy.result;
        }
        return new SplashActivity$$Lambda$12(splashActivity);
    }

    @Override // java.lang.Runnable
    public void run() {
        // When a Robust patch reports isSupported, the patch has handled the call and
        // checkAndShowIntroduceOrJump is skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1373, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.activity.checkAndShowIntroduceOrJump();
    }
}
