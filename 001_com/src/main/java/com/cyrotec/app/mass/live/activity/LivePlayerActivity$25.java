/*
 * Click handler that asks the activity to show the close-lianmai dialog, after the analytics
 * tracking and the patch check.
 */
package com.cyrotec.app.mass.live.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class LivePlayerActivity$25 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final LivePlayerActivity activity;

    LivePlayerActivity$25(LivePlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // If the patch handles the call, neither the dialog nor the NBS enter/exit pair runs. The
        // Sensors tracking above has still run.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1752, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/live/activity/LivePlayerActivity$25");
        // LivePlayerActivity$21 makes the same call, so both controls lead to the same dialog.
        activity.showCloseLianmaiDialog();
        NBSActionInstrumentation.onClickEventExit();
    }
}
