/*
 * Opens the in-app update page on click: it builds an Intent from a fixed router path and starts
 * it from the app's current activity. The work is wrapped in analytics and performance
 * instrumentation calls.
 */
package com.cyrotec.app.mass.pay.manager;

import android.content.Intent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.YmtRouter;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class UpdateAppClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final TradingOrderBtnActionManager manager;

    UpdateAppClickListener(TradingOrderBtnActionManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3444, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // This enter call pairs with onClickEventExit at the end; route-building failures are
        // caught, so the exit is reached unless startActivity itself throws.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/pay/manager/TradingOrderBtnActionManager$1");
        Intent intent = null;
        // If the router cannot build an Intent, the exception is logged and printed, intent stays
        // null, and no activity is started.
        try {
            intent = YmtRouter.buildIntent("ymtpage://com.cyrotec.app.mass/update_app");
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/pay/manager/TradingOrderBtnActionManager$1");
            e.printStackTrace();
        }
        if (intent != null) {
            BaseYMTApp.getApp().getCurrentActivity().startActivity(intent);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
