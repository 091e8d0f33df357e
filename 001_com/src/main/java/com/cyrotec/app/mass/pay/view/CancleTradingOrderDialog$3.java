/*
 * A second close-only click handler for CancleTradingOrderDialog, with the same behaviour as the
 * first but its own patch slot. It dismisses without sending a cancel or reject.
 */
package com.cyrotec.app.mass.pay.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class CancleTradingOrderDialog$3 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final /* synthetic */ CancleTradingOrderDialog dialog;

    CancleTradingOrderDialog$3(CancleTradingOrderDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // When a patch supports this method, the patch handles the click and the original body is
        // skipped.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3592, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/pay/view/CancleTradingOrderDialog$3");
        // Closing here leaves the order untouched. Any reset of the reason and text depends on the
        // dialog's dismiss listener.
        dialog.dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }
}
