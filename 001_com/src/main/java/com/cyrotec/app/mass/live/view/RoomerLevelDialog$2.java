/*
 * Records a click on a view of the roomer level dialog. The click goes to Sensors tracking, and
 * unless a Robust patch handles it, it is logged locally inside an NBS enter/exit pair. The dialog
 * it holds is not touched.
 */
package com.cyrotec.app.mass.live.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class RoomerLevelDialog$2 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final RoomerLevelDialog dialog;

    RoomerLevelDialog$2(RoomerLevelDialog roomerLevelDialog) {
        this.dialog = roomerLevelDialog;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // Enter and exit stay paired around the log call, which is the only thing this branch
        // does.
        if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2239, new Class[]{View.class}, Void.TYPE).isSupported) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            LocalLog.log(v, "com/cyrotec/app/mass/live/view/RoomerLevelDialog$2");
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
