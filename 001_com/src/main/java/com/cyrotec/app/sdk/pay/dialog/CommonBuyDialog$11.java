/*
 * Click handler that clears the entered amount by hiding the hint text and giving the price
 * keyboard an empty buffer.
 */
package com.cyrotec.app.sdk.pay.dialog;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class CommonBuyDialog$11
        implements android.view.View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CommonBuyDialog dialog;

    CommonBuyDialog$11(CommonBuyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        // A supported patch redirect replaces the whole body, including the instrumentation enter
        // and exit calls.
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 26631, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/sdk/pay/dialog/CommonBuyDialog$11");
        dialog.hintText.setVisibility(View.GONE);
        // A new empty StringBuffer replaces the previous input as a whole instead of deleting its
        // characters one at a time.
        dialog.priceKeyboard.setEditable(new StringBuffer());
        NBSActionInstrumentation.onClickEventExit();
    }
}
