/*
 * Confirm handler for CancleTradingOrderDialog. If a reason has been picked, it sends a cancel or
 * a reject for the dialog's entity according to its action code. If no reason has been picked, it
 * shows a toast asking for one.
 */
package com.cyrotec.app.mass.pay.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class CancleTradingOrderDialog$4 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final /* synthetic */ CancleTradingOrderDialog dialog;

    CancleTradingOrderDialog$4(CancleTradingOrderDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // A supporting patch replaces the whole handler, including the reason check.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3593, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/pay/view/CancleTradingOrderDialog$4");
        // cheched_reason is set by the reason click handler and nulled on dismiss, so this passes
        // only after a pick made since the last dismiss.
        if (dialog.cheched_reason != null) {
            // Action 303 calls doCancelOrder and 302 calls doRejectOrder. Any other value falls
            // through with no call and no toast, and the dialog stays open.
            if (dialog.entity.action == 303) {
                dialog.doCancelOrder(dialog.entity);
            } else if (dialog.entity.action == 302) {
                dialog.doRejectOrder(dialog.entity);
            }
        } else {
            // The message is looked up through the application context from BaseYMTApp, not
            // through the dialog.
            ToastUtil.show(BaseYMTApp.getApp().getString(R.string.please_select_reason_first));
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
