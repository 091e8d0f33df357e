/*
 * Binds market list entries to RecyclerView rows that show location, price, an optional price-type
 * label, and a sales text coloured by its value. The holder looks up its views once, and
 * onBindViewHolder sets every field again on each bind. This keeps recycled rows from showing
 * values left over from an earlier entry.
 */
package com.cyrotec.app.mass.market.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrotec.app.mass.market.R;
import com.cyrotec.app.mass.market.apiEntity.MarketListInfoEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

//看行情 产地列表的recycleAdapter
public class MarketListRecycleAdapter extends RecyclerView.Adapter<MarketListRecycleAdapter.MarketListHolder> {
    List<MarketListInfoEntity> mList;
    Context mContext;
    /**
     * Static, so every instance shares it. It is filled once in the static block and maps three
     * sales-text values to colour resource ids.
     */
    static Map<String, Integer> mColorMap = new HashMap<>();

    static {
        mColorMap.put("快", R.color.red);
        mColorMap.put("慢", R.color.green_85c43d);
        mColorMap.put("稳", R.color.color_grey);
    }

    public MarketListRecycleAdapter(List<MarketListInfoEntity> list, Context context) {
        mList = list;
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(MarketListHolder holder, int position) {
        MarketListInfoEntity entity = mList.get(position);
        // INVISIBLE rather than GONE keeps the view's space, so columns stay lined up whether or
        // not an entry has a description.
        holder.tv_market_list_has_desc.setVisibility(entity.getHas_market_desc() ? View.VISIBLE : View.INVISIBLE);
        holder.tv_market_list_location.setText(entity.getMarket_location());
        holder.tv_market_list_price.setText(entity.getPrice());
        int price_type = entity.getPrice_type();
        // price_type 0 hides the label, and 1 shows the first label. Any other value, such as 2 or
        // -1, shows the second label.
        if (price_type == 0) {
            holder.tv_market_list_price_type.setVisibility(View.INVISIBLE);
        } else {
            holder.tv_market_list_price_type.setVisibility(View.VISIBLE);
            holder.tv_market_list_price_type.setText(price_type == 1 ? "最低" : "最高");
        }
        holder.tv_market_list_sales.setText(entity.getSales_text());
        // A sales text that is not one of the three map keys falls back to the grey colour.
        Integer colorRes = mColorMap.get(entity.getSales_text());
        holder.tv_market_list_sales.setTextColor(mContext.getResources().getColor(colorRes != null ? colorRes : R.color.color_grey));
    }

    @Override
    public MarketListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MarketListHolder(View.inflate(mContext, R.layout.item_market_list, null));
    }

    /**
     * Holds the row's views, found once when the holder is built, so binding does not call
     * findViewById again.
     */
    static class MarketListHolder extends RecyclerView.ViewHolder {
        TextView tv_market_list_has_desc;
        TextView tv_market_list_location;
        TextView tv_market_list_price;
        TextView tv_market_list_sales;
        TextView tv_market_list_price_type;

        public MarketListHolder(View itemView) {
            super(itemView);
            tv_market_list_has_desc = (TextView) itemView.findViewById(R.id.tv_market_list_has_desc);
            tv_market_list_location = (TextView) itemView.findViewById(R.id.tv_market_list_location);
            tv_market_list_price = (TextView) itemView.findViewById(R.id.tv_market_list_price);
            tv_market_list_sales = (TextView) itemView.findViewById(R.id.tv_market_list_sales);
            tv_market_list_price_type = (TextView) itemView.findViewById(R.id.cb_market_list_price_type);
        }

    }

}
