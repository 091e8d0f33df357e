/*
 * Item-click listener for the SKU list. Unlike the button listeners it passes through a single
 * advice layer: onInteractionEvent receives AjcClosure1 directly, there is no logClick step, and
 * there is no try/catch. The int position and long id are boxed through Conversions for both the
 * JoinPoint arguments and the closure state. handleItemClick treats header rows and SKU rows
 * differently. A header row scrolls to the footer description. A SKU row selects that SKU and
 * redraws the list so the highlight follows selectedSkuId.
 */
package com.cyrotec.app.mass.mall.activity;

import android.view.View;
import android.widget.AdapterView;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.mall.R;
import com.cyrotec.app.plugin.common.entity.MarketBuySkuEntity;
import com.cyrotec.app.util.StatServiceUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class MallSkuDetailActivity$5 implements AdapterView.OnItemClickListener {
    /**
     * Created once in the static initializer. The signature lists four parameters, matching the
     * four arguments packed into each JoinPoint.
     */
    private static JoinPoint.StaticPart ON_ITEM_CLICK_JOIN_POINT = null;
    final MallSkuDetailActivity outerActivity;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("MallSkuDetailActivity.java", MallSkuDetailActivity$5.class);
        ON_ITEM_CLICK_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick", "com.cyrotec.app.mass.mall.activity.MallSkuDetailActivity$5",
                "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 353);
    }

    MallSkuDetailActivity$5(MallSkuDetailActivity activity) {
        outerActivity = activity;
    }

    static final void handleItemClick(MallSkuDetailActivity$5 listener, AdapterView parent, View view, int i, long j, JoinPoint joinPoint) {
        // Positions below the header count belong to header rows. With one header, position 0
        // scrolls to the description, while position 3 maps to adapter index 2.
        if (i < listener.outerActivity.skuListView.getHeaderViewsCount()) {
            // The scroll target is the footer description's top minus the px_200 dimension, which
            // leaves that gap above the description. The horizontal position stays 0.
            listener.outerActivity.scrollView.smoothScrollTo(0, listener.outerActivity.footerDescLayout.getTop() - listener.outerActivity.getResources().getDimensionPixelSize(R.dimen.px_200));
        } else {
            // The bounds check ignores positions past the last adapter item, such as footer rows,
            // so getItem never receives an index beyond the data.
            if (listener.outerActivity.skuAdapter.getCount() > (i - listener.outerActivity.skuListView.getHeaderViewsCount())) {
                MarketBuySkuEntity skuEntity = listener.outerActivity.skuAdapter.getItem(i - listener.outerActivity.skuListView.getHeaderViewsCount());
                if (skuEntity != null) {
                    StatServiceUtil.trackEventMultiParams(new String[]{"mall_sku_detail", "select", "sku_card", "supply_id", skuEntity.id + ""});
                    // showSelectedSku updates selectedSkuId and the bottom bar.
                    // notifyDataSetChanged then makes getView repaint the selected and normal
                    // backgrounds.
                    listener.outerActivity.showSelectedSku(skuEntity);
                    listener.outerActivity.skuAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long j) {
        JoinPoint joinPoint = Factory.makeJP(ON_ITEM_CLICK_JOIN_POINT, this, this,
                new Object[]{parent, view, Conversions.intObject(i), Conversions.longObject(j)});
        EventHandler handler = EventHandler.aspectOf();
        // The order must match AjcClosure1.run: listener, parent, view, boxed position, boxed id,
        // join point.
        Object[] closureState = {this, parent, view, Conversions.intObject(i), Conversions.longObject(j), joinPoint};
        handler.onInteractionEvent(((AroundClosure) new MallSkuDetailActivity$5$AjcClosure1(closureState))
                .linkClosureAndJoinPoint(69648));
    }
}
