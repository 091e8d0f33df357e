/*
 * Click listener for the earliest-delivery-date field. It sets the activity's selectingStartDate
 * flag to true and shows the shared calendar, so the calendar callback sends the next single-day
 * pick to setStartDate.
 */
package com.cyrotec.app.mass.purchase.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

//最早要货时间控件
public class PurchaseTimeZoneActivity$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PurchaseTimeZoneActivity activity;

    PurchaseTimeZoneActivity$1(PurchaseTimeZoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // When the Robust redirect reports this call as handled, the rest of the click body is
        // skipped, including the instrumentation enter and exit calls.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4238, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/purchase/activity/PurchaseTimeZoneActivity$1");
        activity.selectingStartDate = true;
        activity.calendarView.show();
        NBSActionInstrumentation.onClickEventExit();
    }
}
