/*
 * Handles the cancel button of the close dialog shown by PswFreeDetailActivity. A click is
 * reported to click tracking and instrumentation and then logged, and nothing on the activity is
 * called, so the password-free agreement stays in place.
 */
package com.cyrotec.app.mass.pay.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

// "Think again" button of the close dialog: only dismisses
public class CloseDialogCancelListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    final PswFreeDetailActivity activity;

    CloseDialogCancelListener(PswFreeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // When a Robust patch handles the click, the method returns here. Tracking has already
        // run, but neither half of the NBS enter/exit pair has, so that pair stays balanced.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2902, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/pay/activity/PswFreeDetailActivity$1");
        NBSActionInstrumentation.onClickEventExit();
    }
}
