/*
 * Binds each dated price to a row of two texts and rebinds a recycled row in place.
 * BreedHistoryAdapter keeps one instance for each history row and feeds it new data through the
 * list-taking notifyDataSetChanged.
 */
package com.cyrotec.app.mass.market.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrotec.app.mass.market.R;
import com.cyrotec.app.mass.market.apiEntity.LocationMarketInfoEntity;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;
import com.cyrotec.app.plugin.common.adapter.YmtBaseAdapter;

import java.util.List;

public class DatePriceMapAdapter extends YmtBaseAdapter<LocationMarketInfoEntity.HistoryListEntity.HistoriesEntity>{
    public DatePriceMapAdapter(List<LocationMarketInfoEntity.HistoryListEntity.HistoriesEntity> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if(view == null){
            view = View.inflate(getContext(), R.layout.item_date_price_map,null);
        }
        TextView mDate = ViewHolderUtil.get(view,R.id.tv_date_price_map_date);
        TextView mPrice = ViewHolderUtil.get(view,R.id.tv_date_price_map_price);
        LocationMarketInfoEntity.HistoryListEntity.HistoriesEntity entity = getList().get(position);
        mDate.setText(entity.getDate_text());
        mPrice.setText(entity.getPrice());
        return view;
    }



    /**
     * Replaces the backing list, then calls the base no-argument notifyDataSetChanged so that the
     * attached ListView rebinds its rows from the new list.
     */
    @Override
    public void notifyDataSetChanged(List<LocationMarketInfoEntity.HistoryListEntity.HistoriesEntity> list) {
        setList(list);
        super.notifyDataSetChanged();
    }
}
