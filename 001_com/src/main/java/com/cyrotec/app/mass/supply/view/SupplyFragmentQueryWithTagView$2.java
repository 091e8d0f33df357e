/*
 * Click handler for a tag filter item. After the analytics and instrumentation hooks run, it
 * ignores rapid repeat clicks and opens the filter item's window. It then records which filter
 * variant was shown, based on whether the query view has an order-by option.
 */
package com.cyrotec.app.mass.supply.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.supply.utils.SupplyInfoUtil;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class SupplyFragmentQueryWithTagView$2 implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    final SupplyFragmentQueryWithTagView queryView;
    final FilterItemView2 filterItemView;

    SupplyFragmentQueryWithTagView$2(SupplyFragmentQueryWithTagView supplyFragmentQueryWithTagView, FilterItemView2 filterItemView2) {
        this.queryView = supplyFragmentQueryWithTagView;
        this.filterItemView = filterItemView2;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Click tracking runs before the patch check, so the click is recorded even when a patch
        // takes over the handler.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 6148, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // After this enter call, every exit path calls onClickEventExit, which keeps the
        // instrumentation enter and exit calls in pairs.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/supply/view/SupplyFragmentQueryWithTagView$2");
        // A click that counts as a quick double click under the 500 threshold ends here without
        // opening the window.
        if (OnSingleClickListenerUtil.isQuickDoubleClick(500)) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        // The generic tag event is always sent first, followed by exactly one of tag_orderby or
        // tag_trade_type.
        SupplyInfoUtil.trackFilterView("tag");
        this.filterItemView.onlyShowWindow();
        if (this.queryView.hasOrderBy) {
            SupplyInfoUtil.trackFilterView("tag_orderby");
        } else {
            SupplyInfoUtil.trackFilterView("tag_trade_type");
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
