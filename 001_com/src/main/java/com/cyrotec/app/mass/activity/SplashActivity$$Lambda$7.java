/*
 * Adapts SplashActivity.onCountdownTick to the RxJava 1 Func1 interface, mapping each emitted
 * value to whatever the activity returns for it. lambdaFactory$ binds the activity.
 */
package com.cyrotec.app.mass.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.functions.Func1;

public final class SplashActivity$$Lambda$7 implements Func1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final SplashActivity activity;

    private SplashActivity$$Lambda$7(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    public static Func1 lambdaFactory$(SplashActivity splashActivity) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{splashActivity}, null, changeQuickRedirect, true, 1381, new Class[]{SplashActivity.class}, Func1.class);
        if (proxy.isSupported) {
            return (Func1) proxy.result;
        }
        return new SplashActivity$$Lambda$7(splashActivity);
    }

    @Override // rx.functions.Func1
    public Object call(Object obj) {
        // A patched call returns the patch's result directly as the mapped value, bypassing
        // onCountdownTick.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 1380, new Class[]{Object.class}, Object.class);
        if (proxy.isSupported) {
            return proxy.result;
        }
        // Func1 is used raw, so the input arrives as Object and is cast to Long here. A value of
        // any other type throws ClassCastException.
        return this.activity.onCountdownTick((Long) obj);
    }
}
