/*
 * Fills rows of a sales list, each with a price, a product name, and a trend icon chosen by the
 * entry's price type. Rows are recycled, and every field is set again on each call.
 */
package com.cyrotec.app.mass.market.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrotec.app.mass.market.R;
import com.cyrotec.app.mass.market.apiEntity.MarketInfoEntity.SalesEntity;
import com.cyrotec.app.plugin.common.adapter.YmtBaseAdapter;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;

import java.util.List;

public class MarketSalesAdapter extends YmtBaseAdapter<SalesEntity> {
    /**
     * Icons are picked by price_type: 0 gives icon_ping, 1 gives icon_up, and 2 gives icon_bottom.
     * Any value outside 0 to 2 throws ArrayIndexOutOfBoundsException from getView.
     */
    int[] resIds = new int[]{R.drawable.icon_ping, R.drawable.icon_up, R.drawable.icon_bottom};

    public MarketSalesAdapter(List<SalesEntity> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_market_sales, null);
        }
        TextView tv_market_sales_price = (TextView) ViewHolderUtil.get(convertView, R.id.tv_market_sales_price);
        TextView tv_market_sales_product = (TextView) ViewHolderUtil.get(convertView, R.id.tv_market_sales_product);
        ImageView iv_market_sales_type = (ImageView) ViewHolderUtil.get(convertView, R.id.iv_market_sales_type);
        SalesEntity salesEntity = getList().get(position);
        tv_market_sales_price.setText(salesEntity.getPrice());
        tv_market_sales_product.setText(salesEntity.getName());
        // The image is set on every bind, so a recycled row never keeps the icon of an earlier
        // entry.
        iv_market_sales_type.setImageResource(resIds[salesEntity.getPrice_type()]);
        return convertView;
    }
}
