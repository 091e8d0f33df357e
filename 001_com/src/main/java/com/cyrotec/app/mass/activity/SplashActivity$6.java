/*
 * Clickable text span that opens the activity's AGREEMENT_PAGE_URL with an ACTION_VIEW intent. It
 * is built the same way as the privacy-page span.
 */
package com.cyrotec.app.mass.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class SplashActivity$6 extends ClickableSpan {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SplashActivity activity;

    SplashActivity$6(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override 
    public void onClick(View view) {
        // Sensors Data tracking runs first, so the click is recorded even if a Robust patch then
        // returns early.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1391, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/activity/SplashActivity$6");
        // Uri.parse accepts any string without checking it. If no app handles the intent,
        // startActivity throws ActivityNotFoundException, and nothing here catches it.
        this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(this.activity.AGREEMENT_PAGE_URL)));
        NBSActionInstrumentation.onClickEventExit();
    }
}
