/*
 * Handles clicks on the splash advert view by forwarding the SplashData captured at creation, plus
 * the clicked view, to SplashActivity.onAdClicked. lambdaFactory$ binds the activity and data.
 * onClick reports the click to the Sensors Data tracker, then lets a Robust patch take over.
 * Otherwise it wraps the forwarded call in NBS enter and exit instrumentation and a LocalLog entry
 * named after this class.
 */
package com.cyrotec.app.mass.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.apiEntity.SplashData;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public final class SplashActivity$$Lambda$5 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final SplashActivity activity;
    private final SplashData data;

    private SplashActivity$$Lambda$5(SplashActivity splashActivity, SplashData splashData) {
        this.activity = splashActivity;
        this.data = splashData;
    }

    public static View.OnClickListener lambdaFactory$(SplashActivity splashActivity, SplashData splashData) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{splashActivity, splashData}, null, changeQuickRedirect, true, 1377, new Class[]{SplashActivity.class, SplashData.class}, View.OnClickListener.class);
        if (proxy.isSupported) {
            return (View.OnClickListener) proxy.result;
        }
        return new SplashActivity$$Lambda$5(splashActivity, splashData);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The click is tracked before the patch check, so it is recorded even when a patch handles
        // the click and returns early.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1376, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Enter and exit bracket onAdClicked, so the time NBS measures covers only the activity's
        // handling of the click.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/activity/SplashActivity$$Lambda$5");
        this.activity.onAdClicked(this.data, view);
        NBSActionInstrumentation.onClickEventExit();
    }
}
