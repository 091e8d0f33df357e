/*
 * Builds and binds a list item that shows a row of selling points, with one equal-width cell per
 * entry. onCreateView inflates the row at full screen width. onConfigView empties the row, then
 * inflates, fills and adds one cell for each entry in list order. Tapping a cell logs a tracking
 * event with that entry's title and opens its target url.
 */
package com.cyrotec.app.mass.ad.viewItem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.ad.apiEntity.AdvertMarketingEntity;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.util.ArrayList;

public class AdvertMarketingSellpointViewItem implements YmtCommonRecyclerAdapter.IViewItem {


    /**
     * Read on every onConfigView; each entry becomes one cell in iteration order, and an empty
     * list leaves the row with no cells.
     */
    public ArrayList<AdvertMarketingEntity.SellingPointEntity> sellingPoints;


    public static ChangeQuickRedirect changeQuickRedirect;

    public AdvertMarketingSellpointViewItem(ArrayList<AdvertMarketingEntity.SellingPointEntity> sellingPoints) {
        this.sellingPoints = sellingPoints;
    }

    @Override
    public View onCreateView(Context context) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 1620, new Class[]{Context.class}, View.class);
        if (patchProxyResult.isSupported) {
            return (View) patchProxyResult.result;
        }
        View view;
        view = View.inflate(context, R.layout.item_advert_marketing_sellpoint, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                DisplayUtil.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));

        return view;
    }

    @Override
    public void onConfigView(View view) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1621, new Class[]{View.class}, Void.TYPE);
        if (patchProxyResult.isSupported) {
            return;
        }
        // Treats the root of the layout inflated in onCreateView as a LinearLayout; removing all
        // children first keeps a rebind from adding a second set of cells.
        LinearLayout sellpoint = (LinearLayout) view;
        sellpoint.removeAllViews();

        // entity is final so that each click listener keeps its own entry.
        for (final AdvertMarketingEntity.SellingPointEntity entity : sellingPoints) {
            // Inflated without a parent, so the cell gets its layout params set explicitly below.
            View item = LayoutInflater.from(view.getContext()).inflate(R.layout.item_sell_point, null);
            // A width of 0 with weight 1 gives every cell an equal share of the row; for example,
            // four entries get a quarter each. The height is a fixed dimension resource.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, view.getResources().getDimensionPixelSize(R.dimen.px_96));
            params.weight = 1;

            TextView tv_content = (TextView) ViewHolderUtil.get(item, R.id.tv_content);
            TextView tv_meaning = (TextView) ViewHolderUtil.get(item, R.id.tv_meaning);
            tv_content.setText(entity.title);
            tv_meaning.setText(entity.sub_title);


            item.setLayoutParams(params);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1622, new Class[]{View.class}, Void.TYPE);
                    if (patchProxyResult.isSupported) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    LocalLog.log(view, "com/cyrotec/app/mass/ad/viewItem/AdvertMarketingSellpointViewItem$1");
                    // The event source is the cell's title, so entries with the same title are
                    // logged the same way.
                    StatServiceUtil.trackEventFull("bid_advert_marketing", "function", "click_selling_point", "source", entity.title);
                    PluginWorkHelper.jump(entity.target_url);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            sellpoint.addView(item);
        }
    }
}
