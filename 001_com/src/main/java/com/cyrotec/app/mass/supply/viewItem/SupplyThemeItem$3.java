/*
 * Click listener for the phone action of a supply theme item. After the analytics hooks and an
 * optional hot-patch bypass, it logs a statistics event and starts a call through the owning
 * item's doCallPhone. It passes the supply_id, the seller's customer_id and a fixed source tag.
 */
package com.cyrotec.app.mass.supply.viewItem;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class SupplyThemeItem$3 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SupplyThemeItem supplyThemeItem;

    SupplyThemeItem$3(SupplyThemeItem supplyThemeItem) {
        this.supplyThemeItem = supplyThemeItem;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // A supported patch result means the patched code handled the click, so nothing below
        // runs.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6251, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/supply/viewItem/SupplyThemeItem$3");
        // Without seller_info there is no customer_id to call. The click then only passes through
        // the tracking hooks, and no event is logged.
        if (this.supplyThemeItem.mEntity.seller_info != null) {
            StatServiceUtil.trackEventWithParams(new String[]{"supply_theme", "function", "打电话", "source", "" + this.supplyThemeItem.mEntity.supply_id});
            this.supplyThemeItem.doCallPhone(this.supplyThemeItem.mEntity.supply_id, this.supplyThemeItem.mEntity.seller_info.customer_id, "supply_theme_call");
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
