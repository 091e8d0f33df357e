/*
 * Binds each history entry to a row showing the breed name, a price with a trend marker, an
 * optional spec line and a nested list of dated prices. A null convertView is inflated; otherwise
 * the recycled row is rebound in place. The nested ListView keeps its DatePriceMapAdapter in its
 * own tag, so a recycled row swaps in the new dates instead of building another inner adapter.
 */
package com.cyrotec.app.mass.market.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrotec.app.mass.market.R;
import com.cyrotec.app.mass.market.apiEntity.LocationMarketInfoEntity;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;
import com.cyrotec.app.plugin.common.adapter.YmtBaseAdapter;

import java.util.List;

public class BreedHistoryAdapter extends YmtBaseAdapter<LocationMarketInfoEntity.HistoryListEntity> {
    public BreedHistoryAdapter(List<LocationMarketInfoEntity.HistoryListEntity> list, Context act) {
        super(list, act);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = View.inflate(getContext(), R.layout.item_breed_history_market, null);
        }
        TextView mBreedName = ViewHolderUtil.get(view, R.id.tv_breed_history_market_breed);
        TextView mPrice = ViewHolderUtil.get(view, R.id.tv_breed_history_market_price);
        TextView mSpec = ViewHolderUtil.get(view, R.id.tv_breed_history_market_spec);
        ListView mHistoryPrice = ViewHolderUtil.get(view, R.id.lv_breed_history_market_history_price);
        LocationMarketInfoEntity.HistoryListEntity info = getList().get(position);
        mBreedName.setText(info.getBreed_name());
        // price_type indexes the three-entry marker array shared with MarketDescAdapter, so it
        // must be 0, 1 or 2. The joined text is then parsed as HTML so that the marker's font
        // color shows.
        mPrice.setText(Html.fromHtml(info.getPrice() + MarketDescAdapter.priceArrows[info.getPrice_type()]));
        // Visibility is set in both branches because a recycled row may still carry the state of
        // its previous entry.
        if (TextUtils.isEmpty(info.getSpec())) {
            mSpec.setVisibility(View.GONE);
        } else {
            mSpec.setVisibility(View.VISIBLE);
            mSpec.setText(Html.fromHtml(info.getSpec()));
        }
        List<LocationMarketInfoEntity.HistoryListEntity.HistoriesEntity> historyPriceEntities = info.getHistories();
        //设置历史价格
        DatePriceMapAdapter mDatePriceAdapter = ((DatePriceMapAdapter) mHistoryPrice.getTag());
        // The tag is null only on a row's first bind. Later binds reuse the cached adapter and
        // only replace its list.
        if (mDatePriceAdapter == null) {
            mDatePriceAdapter = new DatePriceMapAdapter(historyPriceEntities, getContext());
            mHistoryPrice.setAdapter(mDatePriceAdapter);
            mHistoryPrice.setTag(mDatePriceAdapter);
        } else {
            mDatePriceAdapter.notifyDataSetChanged(historyPriceEntities);
        }
        return view;
    }
}
