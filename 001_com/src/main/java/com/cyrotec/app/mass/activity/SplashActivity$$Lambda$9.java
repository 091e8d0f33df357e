/*
 * Handles clicks on the splash skip control by forwarding the clicked view to
 * SplashActivity.onSkipClicked. Like the advert listener, it tracks the click first, then gives a
 * Robust patch the chance to handle it. Otherwise it wraps the activity call in NBS
 * instrumentation and logs the view with this class's path.
 */
package com.cyrotec.app.mass.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public final class SplashActivity$$Lambda$9 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final SplashActivity activity;

    private SplashActivity$$Lambda$9(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    public static View.OnClickListener lambdaFactory$(SplashActivity splashActivity) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{splashActivity}, null, changeQuickRedirect, true, 1385, new Class[]{SplashActivity.class}, View.OnClickListener.class);
        if (proxy.isSupported) {
            return (View.OnClickListener) proxy.result;
        }
        return new SplashActivity$$Lambda$9(splashActivity);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Tracking runs before the patch check, so skip clicks are counted even when a patch
        // returns early.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1384, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Enter must come before onSkipClicked and exit after it, so the NBS action spans the
        // activity's handling.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/activity/SplashActivity$$Lambda$9");
        this.activity.onSkipClicked(view);
        NBSActionInstrumentation.onClickEventExit();
    }
}
