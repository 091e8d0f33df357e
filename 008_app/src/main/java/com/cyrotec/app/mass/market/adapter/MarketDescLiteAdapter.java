/*
 * Binds each breed market entry to a compact clickable row with the name, an HTML spec, a price
 * with a trend arrow and an optional sales badge, over a background view that alternates by
 * position. Click routing and exception reporting follow the same path as MarketDescAdapter. Here
 * the arrow is chosen by price_trend, and the stripe goes on an inner view_bg child rather than on
 * the row itself.
 */
package com.cyrotec.app.mass.market.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.market.R;
import com.cyrotec.app.mass.market.apiEntity.BreedMarketEntity;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;
import com.cyrotec.app.plugin.common.adapter.YmtBaseAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class MarketDescLiteAdapter extends YmtBaseAdapter<BreedMarketEntity> {

    /**
     * Maps an exact sales text to its badge drawable. Unmatched texts fall back to resource 0,
     * which clears the background.
     */
    static Map<String, Integer> salesBackgrounds = new HashMap<>();

    static {
        salesBackgrounds.put("快", R.drawable.btn_orange_corners_bg);
        salesBackgrounds.put("慢", R.drawable.btn_red_f81818_corners_bg);
        salesBackgrounds.put("稳", R.drawable.btn_green_03ab89_corners_bg);
    }

    /**
     * Indexed by price_trend. The values 0, 1 and 2 each append one font-colored symbol after the
     * price.
     */
    final static String[] priceArrows = new String[]{" <font color='#00ac8b'>-</font>", " <font color='#ff7901'>↑</font>", " <font color='#f81818'>↓</font>"};

    public MarketDescLiteAdapter(List<BreedMarketEntity> list, Context act) {
        super(list, act);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = View.inflate(getContext(), R.layout.item_breed_market_lite, null);
        }
        final BreedMarketEntity info = getList().get(position);
        TextView mBreedName = ViewHolderUtil.get(view, R.id.tv_breed_market_name);
        TextView mBreedPrice = ViewHolderUtil.get(view, R.id.tv_breed_market_price);
        TextView mBreedSpec = ViewHolderUtil.get(view, R.id.tv_breed_market_spec);
        TextView mSalesText = ViewHolderUtil.get(view, R.id.tv_breed_market_sales);
        View viewBg = ViewHolderUtil.get(view, R.id.view_bg);

        // Recreated on every bind so that the captured position follows a recycled row to its new
        // entry.
        view.setOnClickListener(MarketDescLiteAdapter$$Lambda$1.create(this, position));
        String salesText = info.getSales_text();
        if (!TextUtils.isEmpty(salesText)) {
            mSalesText.setVisibility(View.VISIBLE);
            mSalesText.setText(salesText);
            Integer salesBg = salesBackgrounds.get(salesText);
            mSalesText.setBackgroundResource(salesBg != null ? salesBg : 0);
        } else {
            mSalesText.setVisibility(View.GONE);
        }
        mBreedName.setText(info.getBreed_name());
        mBreedSpec.setText(Html.fromHtml(info.getSpec()));
        try {
            // A price_trend outside 0 to 2 throws on the lookup. The catch renders the bare price
            // through Html.fromHtml and reports the throwable through the exception-handler join
            // point.
            mBreedPrice.setText(Html.fromHtml(info.getPrice() + priceArrows[info.getPrice_trend()]));
        } catch (Throwable e) {
            mBreedPrice.setText(Html.fromHtml(info.getPrice() + ""));
            EventHandler.aspectOf().beforeException(Factory.makeJP(clickStaticPart, this, null, e));
        }
        // Even positions use color_f2f2f2 and odd positions use color_ffffff. For example,
        // position 4 gives 4 % 2 = 0 and the first color. Setting it on every bind replaces a
        // recycled row's old stripe.
        viewBg.setBackgroundResource(position % 2 == 0 ? R.color.color_f2f2f2 : R.color.color_ffffff);
        return view;
    }

    // Called by the click listener created in getView
    static void performChildClick(MarketDescLiteAdapter adapter, int position, View view) {
        // Forwards the click to the base adapter's child-click listener with the captured row
        // position.
        adapter.getOnChildClickListener().onClick(view, position);
    }

    @Override
    public void notifyDataSetChanged(List<BreedMarketEntity> list) {
        setList(list);
        super.notifyDataSetChanged();
    }

    /**
     * AspectJ
     */
    private static final JoinPoint.StaticPart clickStaticPart;
    static {
        // Built once when the class loads and reused by getView's catch for every reported
        // throwable.
        Factory factory = new Factory("MarketDescLiteAdapter.java",MarketDescLiteAdapter.class);
        clickStaticPart = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.cyrotec.app.mass.market.adapter.MarketDescLiteAdapter", "java.lang.Throwable", "<missing>"),
                70);
    }
}
