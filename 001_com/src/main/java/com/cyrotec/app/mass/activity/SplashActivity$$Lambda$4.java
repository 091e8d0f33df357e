/*
 * Wraps the static TimeUtils.clearTimings call as a Runnable, with no activity or other captured
 * state.
 */
package com.cyrotec.app.mass.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.stat.TimeUtils;

public final class SplashActivity$$Lambda$4 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Nothing is captured, so one shared instance serves every caller. lambdaFactory$ returns that
     * instance without any patch check.
     */
    private static final SplashActivity$$Lambda$4 instance = new SplashActivity$$Lambda$4();

    private SplashActivity$$Lambda$4() {
    }

    public static Runnable lambdaFactory$() {
        return instance;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Only this run call can be replaced by a Robust patch; if a patch is supported,
        // clearTimings is not called.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1375, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        TimeUtils.clearTimings();
    }
}
