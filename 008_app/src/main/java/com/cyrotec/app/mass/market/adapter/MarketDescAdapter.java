/*
 * Binds each breed market entry to a clickable row with the name, the spec, the price plus a trend
 * arrow and an optional sales badge, and alternates the row background by position. Each bind
 * attaches a new MarketDescAdapter$$Lambda$1 listener, which, after EventHandler's advice, calls
 * performChildClick to forward the click to the base adapter's child-click listener. If the trend
 * index is unusable, the price falls back to plain text and the throwable goes to
 * EventHandler.beforeException with the exception-handler join point built in the static block.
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

public class MarketDescAdapter extends YmtBaseAdapter<BreedMarketEntity>{


    /**
     * Maps an exact sales text to its badge drawable. A text that is not a key gets no background.
     */
    static Map<String, Integer> salesBackgrounds = new HashMap<>();

    static{
        salesBackgrounds.put("快", R.drawable.btn_orange_corners_bg);
        salesBackgrounds.put("慢", R.drawable.btn_red_f81818_corners_bg);
        salesBackgrounds.put("稳", R.drawable.btn_green_03ab89_corners_bg);
    }

    /**
     * Trend markers indexed by price_type, also used by BreedHistoryAdapter. The values 0, 1 and 2
     * each append one font-colored HTML symbol after the price.
     */
    final static String[] priceArrows = new String[]{" <font color='#00ac8b'>-</font>", " <font color='#ff7901'>↑</font>", " <font color='#f81818'>↓</font>"};

    public MarketDescAdapter(List<BreedMarketEntity> list, Context act) {
        super(list, act);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = View.inflate(getContext(), R.layout.item_breed_market, null);
        }
        final BreedMarketEntity info = getList().get(position);
        TextView mBreedName = ViewHolderUtil.get(view, R.id.tv_breed_market_name);
        TextView mBreedPrice = ViewHolderUtil.get(view, R.id.tv_breed_market_price);
        TextView mBreedSpec = ViewHolderUtil.get(view, R.id.tv_breed_market_spec);
        TextView mSalesText = ViewHolderUtil.get(view, R.id.tv_breed_market_sales);

        // A new listener is attached on every bind, so the captured position follows a recycled
        // row to its new entry.
        view.setOnClickListener(MarketDescAdapter$$Lambda$1.create(this, position));
        String salesText = info.getSales_text();
          if (!TextUtils.isEmpty(salesText)) {
                mSalesText.setVisibility(View.VISIBLE);
                mSalesText.setText(salesText);
                Integer salesBackground = salesBackgrounds.get(salesText);
                // A missing key maps to resource 0, which removes the background, so a recycled
                // badge does not keep the previous entry's drawable.
                mSalesText.setBackgroundResource(salesBackground != null ? salesBackground : 0);
        } else {
              mSalesText.setVisibility(View.GONE);
        }
        mBreedName.setText(info.getBreed_name());
        mBreedSpec.setText(info.getSpec());
        try {
            // An out-of-range price_type, for example 3, throws on the array lookup. The catch
            // then shows the bare price and reports the throwable instead of failing the whole
            // row.
            mBreedPrice.setText(Html.fromHtml(info.getPrice() + priceArrows[info.getPrice_type()]));
        } catch (Throwable e) {
            mBreedPrice.setText(info.getPrice() + "");
            EventHandler.aspectOf().beforeException(Factory.makeJP(clickStaticPart, this, null, e));
        }
        // Even positions get color_f2f2f2 with no padding, and odd positions get color_ffffff with
        // px_8 of top and bottom padding. For example, position 3 gives 3 % 2 = 1, the padded
        // branch. Both branches set the padding, so a recycled row switches cleanly.
        if (position % 2 == 0) {
            view.setBackgroundResource(R.color.color_f2f2f2);
            view.setPadding(0, 0, 0, 0);
        } else {
            view.setBackgroundResource(R.color.color_ffffff);
            int margin = getContext().getResources().getDimensionPixelSize(R.dimen.px_8);
            view.setPadding(0, margin, 0, margin);
        }
        return view;
    }

    // Called by the click listener created in getView
    static void performChildClick(MarketDescAdapter adapter, int position, View view) {
        // Forwards the click to the child-click listener held by the base adapter, passing the
        // captured row position.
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
        // Built once when the class loads. getView's catch reuses this exception-handler static
        // part for every reported throwable.
        Factory factory = new Factory("MarketDescAdapter.java",MarketDescAdapter.class);
        clickStaticPart = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.cyrotec.app.mass.market.adapter.MarketDescAdapter", "java.lang.Throwable", "<missing>"),
                70);
    }
}
