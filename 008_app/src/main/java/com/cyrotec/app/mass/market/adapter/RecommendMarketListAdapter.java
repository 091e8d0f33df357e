/*
 * Market list adapter whose getView override delegates straight to MarketListAdapter, so data
 * rows, the subscription hint row and all click handling behave exactly as they do there.
 */
package com.cyrotec.app.mass.market.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cyrotec.app.mass.market.apiEntity.LocationMarketListEntity;

import java.util.List;

public class RecommendMarketListAdapter extends MarketListAdapter {
    public RecommendMarketListAdapter(List<LocationMarketListEntity> mData, Context context) {
        super(mData, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return super.getView(position, convertView, parent);
    }
}
