/*
 * RecyclerView adapter for a seller's purchase lists, sharing one row layout across list kinds
 * chosen by listType. The constructor derives bidStatus from listType. configViewHolder fills each
 * row from a BidForSellerListEntity in dataItemList and styles the bid button from listType,
 * bid_id and bidStatus. It also attaches a new PurchaseListFragmentAdapter$1 click listener, which
 * reads those same two adapter fields when the row is tapped.
 */
package com.cyrotec.app.mass.bid.adapter;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.bid.BidApp;
import com.cyrotec.app.mass.bid.R;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.entity.BidForSellerListEntity;

public class PurchaseListFragmentAdapter extends BaseRecyclerViewAdapter {
    int listType;//列表类型
    int bidStatus;//报价'1-进行中 2-已结束'

    /**
     * Type 2 starts as ongoing (1) and type 4 as finished (2). Types 1, 3 and any other keep the
     * default 0, which matches neither status check in the listener. For type 1 it leads to the
     * solid "我报价" button unless a bid exists.
     */
    public PurchaseListFragmentAdapter(Context context, LinearLayoutManager linearLayoutManager, int listType) {
        super(context, linearLayoutManager);
        this.listType = listType;
        if(listType == 2){
            bidStatus = 1;
        }else if(listType == 4){
            bidStatus = 2;
        }
    }

    @Override
    public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the root layout params from the XML, so full width
        // and wrap-content height are set explicitly on the next line.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_purchases, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    @Override
    public void configViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // The header view is hidden on the first row only and shown on every other row.
        viewHolder.headerView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        // The cast assumes every item in dataItemList is a BidForSellerListEntity; any other type
        // throws ClassCastException.
        final BidForSellerListEntity entity = (BidForSellerListEntity) dataItemList.get(position);
        viewHolder.productNameText.setText(entity.purchase_name);
        viewHolder.amountText.setText(entity.volume_str);
        viewHolder.specText.setText(entity.additional);
        viewHolder.locationText.setText(entity.provenance_name);
        // Example: cnt_bid 3 shows "3个报价".
        viewHolder.countBidText.setText(entity.cnt_bid + "个报价");

        // Null or empty freq hides the view. The explicit VISIBLE in the else branch matters,
        // because a recycled holder may still be GONE from an earlier row.
        if (TextUtils.isEmpty(entity.freq)) {
            viewHolder.freqText.setVisibility(View.GONE);
        } else {
            viewHolder.freqText.setVisibility(View.VISIBLE);
            viewHolder.freqText.setText(entity.freq);
        }

        // Type 1 has three outcomes. An existing bid (bid_id > 0) shows the hollow orange label,
        // bidStatus 2 hides the button, and anything else shows a solid orange "我报价" button. Type
        // 2 always shows that solid button, types 3 and 4 hide it, and other types leave the
        // recycled state untouched.
        if(listType == 1){
            if(entity.bid_id > 0){
                viewHolder.bidButton.setVisibility(View.VISIBLE);
                viewHolder.bidButton.setText(BidApp.getInstance().getString(R.string.purchase_list_item_has_bid));
                viewHolder.bidButton.setTextColor(context.getResources().getColor(R.color.color_orange));
                viewHolder.bidButton.setBackgroundResource(R.drawable.bg_orange_corners_hollow);
            } else  if(bidStatus == 2){//已结束，不显示报价按钮
                viewHolder.bidButton.setVisibility(View.GONE);
            }else{
                viewHolder.bidButton.setVisibility(View.VISIBLE);
                viewHolder.bidButton.setText("我报价");
                viewHolder.bidButton.setTextColor(context.getResources().getColor(R.color.white));
                viewHolder.bidButton.setBackgroundResource(R.drawable.bg_orange_corners_solid);
            }
        }else if(listType == 2){
            viewHolder.bidButton.setVisibility(View.VISIBLE);
            viewHolder.bidButton.setText("我报价");
            viewHolder.bidButton.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.bidButton.setBackgroundResource(R.drawable.bg_orange_corners_solid);
        }else if(listType == 3){
            viewHolder.bidButton.setVisibility(View.GONE);
        }else if(listType == 4){
            viewHolder.bidButton.setVisibility(View.GONE);
        }


        // A fresh listener is bound on every bind, so a recycled row always opens the entity now
        // at its position rather than a stale one.
        viewHolder.itemLayout.setOnClickListener(new PurchaseListFragmentAdapter$1(this, entity));

        if (listType == 3) {
            viewHolder.noContactTipText.setVisibility(View.GONE);
        } else {
            viewHolder.noContactTipText.setVisibility(View.GONE);
        }
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout itemLayout;
        public View headerView;
        public TextView productNameText;//商品名称
        public TextView amountText;//求购数量
        public TextView specText;//具体要求
        public TextView locationText;
        public TextView countBidText;//报价数量
        public TextView bidButton;
        public TextView noContactTipText;
        public TextView freqText;

        public ViewHolder(View representativeView) {
            super(representativeView);
            // View IDs are resolved once per holder and cached in fields, so binding avoids
            // repeated findViewById calls; the casts assume the row layout's view types.
            itemLayout = (RelativeLayout) representativeView.findViewById(R.id.rl_item_purchase);
            headerView = representativeView.findViewById(R.id.view_item_purchase_header);
            productNameText = (TextView) representativeView.findViewById(R.id.tv_purchase_product_name);
            amountText = (TextView) representativeView.findViewById(R.id.tv_purchase_amount);
            specText = (TextView) representativeView.findViewById(R.id.tv_purchase_spec);
            locationText = (TextView) representativeView.findViewById(R.id.tv_purchase_location_and_additional_info);
            countBidText = (TextView) representativeView.findViewById(R.id.tv_purchase_count_bid);
            bidButton = (TextView) representativeView.findViewById(R.id.btn_go2bid);
            noContactTipText = (TextView) representativeView.findViewById(R.id.tv_no_contact_tip);
            freqText = (TextView) representativeView.findViewById(R.id.tv_purchase_freq);
        }
    }
}
