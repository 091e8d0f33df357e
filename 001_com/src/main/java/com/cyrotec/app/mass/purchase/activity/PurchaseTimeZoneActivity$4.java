/*
 * Click listener for the next-step button that hands off to the activity's goNext. goNext either
 * calls returnPublishResult for the edit page or opens the publish screen. updateNextButton shows
 * this button once both dates are set and the end is after the start.
 */
package com.cyrotec.app.mass.purchase.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class PurchaseTimeZoneActivity$4 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PurchaseTimeZoneActivity activity;

    PurchaseTimeZoneActivity$4(PurchaseTimeZoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4241, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/purchase/activity/PurchaseTimeZoneActivity$4");
        // The chosen dates are checked earlier, in setStartDate, setEndDate and updateNextButton;
        // goNext does not check them again.
        activity.goNext();
        NBSActionInstrumentation.onClickEventExit();
    }
}
