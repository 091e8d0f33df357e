/*
 * Binds a seller's supply-capacity entries to RecyclerView rows that show a numbered label,
 * product and breed, supply period and amount. Each row opens the edit screen when tapped.
 * configViewHolder reads the entries from dataItemList, and each bound row gets a new listener
 * holding this adapter, the one-based row number and the entry.
 */
package com.cyrotec.app.mass.quality_match.adapter;

import android.app.Activity;
import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.quality_match.R;
import com.cyrotec.app.mass.quality_match.apiEntity.SupplyCapacityEntity;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.entity.SelectableSaleDateEntity;
import com.cyrotec.app.plugin.common.util.StringUtil;

public class SellerSupplyCapacityListAdapter extends BaseRecyclerViewAdapter {


    /**
     * The row listener reads this to start the edit screen for a result; the constructor's cast
     * requires the context to be an Activity.
     */
    Activity activity;

    public SellerSupplyCapacityListAdapter(Context context, LinearLayoutManager layoutManager) {
        super(context, layoutManager);
        activity = (Activity) context;
    }


    private class SellerSupplyCapacityViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout rootLayout;

        public TextView noText;

        public TextView productText;

        public TextView saleDateText;

        public TextView amountText;

        public SellerSupplyCapacityViewHolder(View itemView) {
            super(itemView);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_list_item_seller_capacity);
            noText = (TextView) itemView.findViewById(R.id.tv_supply_capacity_no);
            productText = (TextView) itemView.findViewById(R.id.tv_supply_capacity_product);
            saleDateText = (TextView) itemView.findViewById(R.id.tv_supply_capacity_sale_date);
            amountText = (TextView) itemView.findViewById(R.id.tv_supply_capacity_amount);
        }
    }

    @Override
    public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with a null parent, so full-width, wrap-content params are set
        // explicitly.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_seller_supply_capacity, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new SellerSupplyCapacityViewHolder(view);
    }

    @Override
    public void configViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SupplyCapacityEntity entity = (SupplyCapacityEntity) dataItemList.get(position);
        SellerSupplyCapacityViewHolder holder = (SellerSupplyCapacityViewHolder) viewHolder;
        // The label and the edit screen both count rows from 1, so position 0 shows 主营产品1 and
        // sends "1".
        int index = position + 1;
        holder.noText.setText("主营产品" + index);
        // The breed is joined with a hyphen only when present, so product A with breed B shows
        // "A-B", and without a breed shows just "A".
        holder.productText.setText(entity.product_name + (TextUtils.isEmpty(entity.breed_name) ? "" : ("-" + entity.breed_name)));
        // Each date is formatted by SelectableSaleDateEntity.convert2StrWithYear, and the two are
        // joined with a hyphen after a fixed prefix.
        holder.saleDateText.setText("供应周期：" + SelectableSaleDateEntity.convert2StrWithYear(entity.start_date) + "-"
                + SelectableSaleDateEntity.convert2StrWithYear(entity.end_date));
        // The amount text is shown only when the amount is positive, and cleared otherwise.
        if (entity.supply_amount > 0) {
            holder.amountText.setText("供应量：" + entity.supply_amount + StringUtil.getUnit(entity.supply_amount_unit));
        } else {
            holder.amountText.setText("");
        }
        // Setting the listener on every bind replaces any listener left from the row's earlier
        // contents.
        holder.rootLayout.setOnClickListener(new SellerSupplyCapacityListAdapter$1(this, index, entity));
    }
}
