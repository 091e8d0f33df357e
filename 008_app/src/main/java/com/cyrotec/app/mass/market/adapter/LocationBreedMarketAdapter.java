/*
 * Binds each breed market entry to a row with the name, the price and a colored trend label parsed
 * from HTML. Recycled rows are rebound in place. All three texts are set on every bind, so no text
 * is left over from a previous entry.
 */
package com.cyrotec.app.mass.market.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrotec.app.mass.market.R;
import com.cyrotec.app.mass.market.apiEntity.BreedMarketEntity;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;
import com.cyrotec.app.plugin.common.adapter.YmtBaseAdapter;

import java.util.List;

public class LocationBreedMarketAdapter extends YmtBaseAdapter<BreedMarketEntity>{

    /**
     * Indexed by price_trend. The values 0, 1 and 2 each pick a label wrapped in its own font
     * color. Any other value throws ArrayIndexOutOfBoundsException in getView, which has no catch.
     */
    final static String[] trendLabels = new String[]
            {" <font color='#00ac8b'>平稳</font>", " <font color='#ff7901'>上涨</font>", " <font color='#f81818'>下跌</font>"};

    public LocationBreedMarketAdapter(List<BreedMarketEntity> list, Context act) {
        super(list, act);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = View.inflate(getContext(), R.layout.item_location_breed_market, null);
        }

        TextView tvName = ViewHolderUtil.get(view, R.id.tv_location_breed_market_breed);
        TextView tvPrice = ViewHolderUtil.get(view, R.id.tv_location_breed_market_price);
        TextView tvTrend = ViewHolderUtil.get(view, R.id.tv_location_breed_market_trend);
        BreedMarketEntity info = getList().get(position);
        tvName.setText(info.getBreed_name());
        tvPrice.setText(info.getPrice());
        tvTrend.setText(Html.fromHtml(trendLabels[info.getPrice_trend()]));
        return view;
    }
}
