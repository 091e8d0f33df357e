/*
 * Packages a later call to SplashActivity.handleBitmapData as a Runnable. It captures the
 * activity, a Bitmap and the SplashData it belongs to when built, so that run can deliver them
 * together. lambdaFactory$ creates each instance. Both it and run first let PatchProxy run an
 * installed Robust patch, returning early when isSupported is set.
 */
package com.cyrotec.app.mass.activity;

import android.graphics.Bitmap;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.mass.apiEntity.SplashData;

public final class SplashActivity$$Lambda$11 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final SplashActivity activity;
    /**
     * The Bitmap and SplashData are set once in the constructor and forwarded as they are. The
     * Runnable adds no null check, so any check must happen in handleBitmapData.
     */
    private final Bitmap bitmap;
    private final SplashData data;

    private SplashActivity$$Lambda$11(SplashActivity splashActivity, Bitmap bitmap, SplashData splashData) {
        this.activity = splashActivity;
        this.bitmap = bitmap;
        this.data = splashData;
    }

    public static Runnable lambdaFactory$(SplashActivity splashActivity, Bitmap bitmap, SplashData splashData) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{splashActivity, bitmap, splashData}, null, changeQuickRedirect, true, 1372, new Class[]{SplashActivity.class, Bitmap.class, SplashData.class}, Runnable.class);
        if (proxy.isSupported) {
            return (Runnable) proxy.result;
        }
        return new SplashActivity$$Lambda$11(splashActivity, bitmap, splashData);
    }

    @Override // java.lang.Runnable
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1371, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.activity.handleBitmapData(this.bitmap, this.data);
    }
}
