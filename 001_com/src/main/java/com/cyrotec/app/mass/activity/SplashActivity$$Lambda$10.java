/*
 * Packages a later call to SplashActivity.handleMovieData as a Runnable. It captures the activity,
 * a Movie and its SplashData when built, so that run can pass the pair on together. lambdaFactory$
 * creates each instance. Both it and run defer to an installed Robust patch whenever PatchProxy
 * reports isSupported.
 */
package com.cyrotec.app.mass.activity;

import android.graphics.Movie;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.mass.apiEntity.SplashData;

public final class SplashActivity$$Lambda$10 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final SplashActivity activity;
    /**
     * The Movie and SplashData are fixed at creation, and run passes them on without checks. A
     * null given to the factory reaches handleMovieData as null.
     */
    private final Movie movie;
    private final SplashData data;

    private SplashActivity$$Lambda$10(SplashActivity splashActivity, Movie movie, SplashData splashData) {
        this.activity = splashActivity;
        this.movie = movie;
        this.data = splashData;
    }

    public static Runnable lambdaFactory$(SplashActivity splashActivity, Movie movie, SplashData splashData) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{splashActivity, movie, splashData}, null, changeQuickRedirect, true, 1370, new Class[]{SplashActivity.class, Movie.class, SplashData.class}, Runnable.class);
        if (proxy.isSupported) {
            return (Runnable) proxy.result;
        }
        return new SplashActivity$$Lambda$10(splashActivity, movie, splashData);
    }

    @Override // java.lang.Runnable
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1369, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.activity.handleMovieData(this.movie, this.data);
    }
}
