/*
 * Click handler for one reason option in CancleTradingOrderDialog. It stores the clicked view's
 * tag as the dialog's chosen reason, which the confirm handler checks before it sends anything.
 */
package com.cyrotec.app.mass.pay.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.entity.CommonComplainReasonEntity;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class CancleTradingOrderDialog$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final /* synthetic */ CancleTradingOrderDialog dialog;

    CancleTradingOrderDialog$1(CancleTradingOrderDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // If the patch proxy reports an installed patch for this method, the patch runs instead
        // and the body is skipped. Click tracking above has already run by then.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3590, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/pay/view/CancleTradingOrderDialog$1");
        // The tag must be a CommonComplainReasonEntity or the cast throws. A view with no tag
        // stores null, which leaves the confirm button showing its "select a reason" toast.
        dialog.cheched_reason = (CommonComplainReasonEntity) v.getTag();
        NBSActionInstrumentation.onClickEventExit();
    }
}
