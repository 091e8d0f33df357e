/*
 * Click listener for a supply theme item that, unless a hot patch takes over the call, passes the
 * click through the analytics hooks, logs a statistics event keyed by the item's supply_id and
 * then jumps to the item's target_url through the plugin helper. It reads the entity from the
 * owning SupplyThemeItem at click time, not when the listener is built.
 */
package com.cyrotec.app.mass.supply.viewItem;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class SupplyThemeItem$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SupplyThemeItem supplyThemeItem;

    SupplyThemeItem$1(SupplyThemeItem supplyThemeItem) {
        this.supplyThemeItem = supplyThemeItem;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // When the patch proxy reports the call as supported, a patch has already handled the
        // click, so the rest is skipped, including the enter/exit instrumentation pair.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6249, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/supply/viewItem/SupplyThemeItem$1");
        // Event params alternate key and value: function maps to a fixed label and source to the
        // supply_id as a string.
        StatServiceUtil.trackEventWithParams(new String[]{"supply_theme", "function", "去详情", "source", "" + this.supplyThemeItem.mEntity.supply_id});
        PluginWorkHelper.jump(this.supplyThemeItem.mEntity.target_url);
        NBSActionInstrumentation.onClickEventExit();
    }
}
