/*
 * Handles the confirm button of the close dialog. After the click is tracked and logged, it asks
 * the owning PswFreeDetailActivity to close the password-free agreement through closeAgreement.
 */
package com.cyrotec.app.mass.pay.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class CloseDialogConfirmListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    final PswFreeDetailActivity activity;

    CloseDialogConfirmListener(PswFreeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2903, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/pay/activity/PswFreeDetailActivity$2");
        // The close request starts between the NBS enter and exit calls, so it falls inside this
        // click's instrumented span. A patched click returns before reaching it and never starts
        // the request.
        activity.closeAgreement();
        NBSActionInstrumentation.onClickEventExit();
    }
}
