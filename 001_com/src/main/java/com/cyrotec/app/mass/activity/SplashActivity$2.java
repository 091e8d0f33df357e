/*
 * Click handler for accepting the protocol. It marks the activity's isProtocolCheck as true, logs
 * startup event type 1, and records a show_protocol timing. It then dismisses the dialog before
 * asking the activity for app permissions and checking whether to jump onward.
 */
package com.cyrotec.app.mass.activity;

import android.app.AlertDialog;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.util.StartupMonitor;
import com.cyrotec.app.stat.TimeUtils;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class SplashActivity$2 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SplashActivity activity;
    final AlertDialog dialog;

    SplashActivity$2(SplashActivity splashActivity, AlertDialog alertDialog) {
        this.activity = splashActivity;
        this.dialog = alertDialog;
    }

    @Override 
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1387, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/activity/SplashActivity$2");
        // The flag is set before the calls below, so any read of isProtocolCheck during
        // requestAppPermissions or checkForJump already sees true.
        this.activity.isProtocolCheck = true;
        StartupMonitor.getInstance().logEvent(1, "同意隐私协议");
        TimeUtils.recordTiming("show_protocol");
        // The dialog is dismissed before the permission request starts, so the two do not overlap.
        this.dialog.dismiss();
        this.activity.requestAppPermissions();
        this.activity.checkForJump();
        NBSActionInstrumentation.onClickEventExit();
    }
}
