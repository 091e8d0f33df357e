/*
 * Click handler that sends the user to the supply item's bottom_target_url through
 * PluginWorkHelper.jump. Apart from the shared click tracking and instrumentation, it does nothing
 * else.
 */
package com.cyrotec.app.mass.supply.adapter;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class SearchSupplyFragmentAdapter$6 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SupplyItemInSupplyListEntity supplyItem;
    final SearchSupplyFragmentAdapter adapter;

    SearchSupplyFragmentAdapter$6(SearchSupplyFragmentAdapter searchSupplyFragmentAdapter,
                                  SupplyItemInSupplyListEntity supplyItem) {
        this.adapter = searchSupplyFragmentAdapter;
        this.supplyItem = supplyItem;
    }

    public void onClick(View view) {
        // Tracking runs first; the jump and instrumentation below run only when no Robust patch
        // handles the click.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 5431, new Class[]{View.class}, Void.TYPE).isSupported) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            LocalLog.log(view, "com/cyrotec/app/mass/supply/adapter/SearchSupplyFragmentAdapter$6");
            // The URL is passed as it is, with no empty or null check made here.
            PluginWorkHelper.jump(this.supplyItem.bottom_target_url);
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
