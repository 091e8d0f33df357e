/*
 * Long-press handler for a supply row that logs a statistics event and opens the adapter's
 * cancel-favorite dialog for the captured supply_id and row position.
 */
package com.cyrotec.app.mass.supply.adapter;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.stat.StatServiceUtil;

public class SearchSupplyFragmentAdapter$5 implements View.OnLongClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SupplyItemInSupplyListEntity supplyItem;
    final int position;
    final SearchSupplyFragmentAdapter adapter;

    SearchSupplyFragmentAdapter$5(SearchSupplyFragmentAdapter searchSupplyFragmentAdapter,
                                  SupplyItemInSupplyListEntity supplyItem, int position) {
        this.adapter = searchSupplyFragmentAdapter;
        this.supplyItem = supplyItem;
        this.position = position;
    }

    public boolean onLongClick(View view) {
        // A loaded patch supplies the Boolean result, which is returned unchanged.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 5430, new Class[]{View.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        NBSActionInstrumentation.onLongClickEventEnter(view, this);
        StatServiceUtil.track("my_favor_supply", "click", "long_click", "", "");
        // The position passed on is the one captured when the listener was built; it is not
        // adjusted for suggestion rows.
        this.adapter.showCancelFavDialog(this.supplyItem.supply_id, this.position);
        NBSActionInstrumentation.onLongClickEventExit();
        // Returning false leaves the long press unconsumed.
        return false;
    }
}
