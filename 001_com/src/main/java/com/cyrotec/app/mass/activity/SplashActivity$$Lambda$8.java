/*
 * Adapts SplashActivity.startCountdown to the RxJava 1 Action1 interface, so each emitted value
 * starts a countdown on the bound activity. lambdaFactory$ creates the action.
 */
package com.cyrotec.app.mass.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.functions.Action1;

public final class SplashActivity$$Lambda$8 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final SplashActivity activity;

    private SplashActivity$$Lambda$8(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    public static Action1 lambdaFactory$(SplashActivity splashActivity) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{splashActivity}, null, changeQuickRedirect, true, 1383, new Class[]{SplashActivity.class}, Action1.class);
        if (proxy.isSupported) {
            return (Action1) proxy.result;
        }
        return new SplashActivity$$Lambda$8(splashActivity);
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 1382, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // Action1 is raw, so the Object is cast to Integer. Any other type throws
        // ClassCastException, and a null is passed on as null.
        this.activity.startCountdown((Integer) obj);
    }
}
