/*
 * Click handler that only closes CancleTradingOrderDialog. It sends no request and changes no
 * state directly.
 */
package com.cyrotec.app.mass.pay.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class CancleTradingOrderDialog$2 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final /* synthetic */ CancleTradingOrderDialog dialog;

    CancleTradingOrderDialog$2(CancleTradingOrderDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Analytics tracking comes before the patch check, so the click is recorded even when a
        // patch replaces the body.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // A supporting patch takes over and the instrumentation enter/exit pair below never runs.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3591, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/pay/view/CancleTradingOrderDialog$2");
        // Dismissing through Dialog.dismiss also fires any registered OnDismissListener, such as
        // the one that clears the chosen reason.
        dialog.dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }
}
