/*
 * Dismisses the roomer level dialog it holds when the view is clicked. The click is tracked first.
 * A supported Robust patch may then take over; otherwise the click is logged and the dialog
 * dismissed between the NBS enter and exit calls.
 */
package com.cyrotec.app.mass.live.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class RoomerLevelDialog$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final RoomerLevelDialog dialog;

    RoomerLevelDialog$1(RoomerLevelDialog roomerLevelDialog) {
        this.dialog = roomerLevelDialog;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2238, new Class[]{View.class}, Void.TYPE).isSupported) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            LocalLog.log(v, "com/cyrotec/app/mass/live/view/RoomerLevelDialog$1");
            // The dismiss happens before onClickEventExit, so the recorded NBS action spans the
            // dismiss call.
            this.dialog.dismiss();
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
