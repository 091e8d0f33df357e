/*
 * Item click handler for the SKU list, attached together with the adapter in refreshViews.
 * Positions count the header rows first, so a tap on a header scrolls the page to the SKU anchor.
 * Any other position is shifted by the header count to index the adapter. A valid item is reported
 * to stats, becomes the selected SKU, and the list redraws its highlight.
 */
package com.cyrotec.app.mass.ad.activity;

import android.view.View;
import android.widget.AdapterView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.entity.MarketBuySkuEntity;
import com.cyrotec.app.stat.StatServiceUtil;

public class MallSkuDetailActivity$5 implements android.widget.AdapterView.OnItemClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MallSkuDetailActivity activity;

    MallSkuDetailActivity$5(MallSkuDetailActivity mallskudetailactivity) {
        super();
        activity = mallskudetailactivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        SensorsDataAutoTrackHelper.trackListView(adapterview, view, i);

        if (PatchProxy.proxy(new Object[]{adapterview, view, new Integer(i), new Long(l)}, this, MallSkuDetailActivity$5.changeQuickRedirect, false, 1451, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onItemClickEnter(view, i, this);
        // With one header view, position 0 lands here. The scroll target is the anchor's top minus
        // the px_200 dimension, which leaves that gap above the anchor.
        if (i < activity.skuListView.getHeaderViewsCount()) {
            activity.scrollView.smoothScrollTo(0, activity.skuAnchorView.getTop() - activity.getResources().getDimensionPixelSize(R.dimen.px_200));
            NBSActionInstrumentation.onItemClickExit();
            return;
        }
        // Ignores taps beyond the adapter's items: with one header and 4 items, position 5 maps to
        // index 4 and returns early.
        if (activity.skuAdapter != null && activity.skuAdapter.getCount() <= i - activity.skuListView.getHeaderViewsCount()) {
            NBSActionInstrumentation.onItemClickExit();
            return;
        }
        if (activity.skuAdapter != null) {
            MarketBuySkuEntity skuEntity = activity.skuAdapter.getItem(i - activity.skuListView.getHeaderViewsCount());
            if (skuEntity == null) {
                NBSActionInstrumentation.onItemClickExit();
                return;
            }
            StatServiceUtil.trackEventWithParams(new String[]{"mall_sku_detail", "select", "sku_card", "related_id", (new StringBuilder()).append("").append(skuEntity.id).toString()});
            MallSkuDetailActivity.accessSelectSku(activity, skuEntity);
            // Needed so getView re-evaluates which row gets the selected background after
            // selectSku changed selectedSkuId.
            activity.skuAdapter.notifyDataSetChanged();
        }
        NBSActionInstrumentation.onItemClickExit();
    }
}
