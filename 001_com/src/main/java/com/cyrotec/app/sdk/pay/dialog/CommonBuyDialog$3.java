/*
 * Click handler that does nothing except hide the dialog's hint text, wrapped in click tracking
 * and instrumentation.
 */
package com.cyrotec.app.sdk.pay.dialog;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class CommonBuyDialog$3
        implements android.view.View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CommonBuyDialog dialog;

    CommonBuyDialog$3(CommonBuyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        // When a patch redirect reports the call as supported, the method returns before tracking
        // exit or hiding anything.
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 26635, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/sdk/pay/dialog/CommonBuyDialog$3");
        // GONE removes the hint from layout, so the views around it can take its space.
        dialog.hintText.setVisibility(View.GONE);
        NBSActionInstrumentation.onClickEventExit();
    }
}
