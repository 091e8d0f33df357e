/*
 * Binds focused products into rows that show the product name, a subscribed badge and a trend
 * image loaded by URL through Universal Image Loader.
 */
package com.cyrotec.app.mass.market.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.mass.market.R;
import com.cyrotec.app.mass.market.apiEntity.PriceFocusProductEntity;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;
import com.cyrotec.app.plugin.common.adapter.YmtBaseAdapter;

import java.util.List;

public class PriceFocusProductAdapter extends YmtBaseAdapter<PriceFocusProductEntity> {

    public PriceFocusProductAdapter(List<PriceFocusProductEntity> mData, Context context) {
        super(mData, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are inflated only when the list offers no view to recycle; every field is reset
        // below, so reused rows show no stale data.
        if(convertView == null){
            convertView = View.inflate(getContext(), R.layout.view_market_focus_product,null);
        }

        TextView tvName = ViewHolderUtil.get(convertView, R.id.tv_market_focus_product_name);
        TextView tvSub = ViewHolderUtil.get(convertView, R.id.tv_market_focus_product_subscribe);
        ImageView ivTrend = ViewHolderUtil.get(convertView, R.id.iv_market_focus_product_trend);
        PriceFocusProductEntity item = getItem(position);
        // The badge is shown only for subscribed products and hidden otherwise, because a recycled
        // row may still be showing it.
        tvSub.setVisibility(item.is_subscribe ? View.VISIBLE : View.GONE);
        tvName.setText(item.product_name);
        // Loads asynchronously by URL into the recycled ImageView.
        ImageLoader.getInstance().displayImage(item.trend_img,ivTrend);
        return convertView;
    }
}
