package com.cyrotec.app.mass.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cyrotec.app.mass.apiEntity.MarketMerchantEntity;
import com.cyrotec.app.mass.view.BusinessMerchantView;

import java.util.ArrayList;

/**
 * Merchants of a wholesale market, one BusinessMerchantView a row.
 */
public class MarketMerchantListAdapter extends BaseAdapter {

    private final Context context;
    private ArrayList<MarketMerchantEntity> merchants;

    public MarketMerchantListAdapter(Context context, ArrayList<MarketMerchantEntity> merchants, int marketId) {
        this.context = context;
        this.merchants = merchants == null ? new ArrayList<MarketMerchantEntity>() : merchants;
    }

    /**
     * Shows merchants (null empties the list); the server has already filtered them by the
     * product named provisionProductName.
     */
    public void updateList(ArrayList<MarketMerchantEntity> merchants, String provisionProductName) {
        this.merchants = merchants == null ? new ArrayList<MarketMerchantEntity>() : merchants;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return merchants.size();
    }

    @Override
    public MarketMerchantEntity getItem(int position) {
        return merchants.get(position);
    }

    @Override
    public long getItemId(int position) {
        return merchants.get(position).merchant_id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BusinessMerchantView view = convertView instanceof BusinessMerchantView
                ? (BusinessMerchantView) convertView : new BusinessMerchantView(context);
        view.bindData(getItem(position));
        return view;
    }
}
