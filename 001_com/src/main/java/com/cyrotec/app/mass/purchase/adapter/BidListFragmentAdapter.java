/*
 * Binds BidForSellerListEntity rows into a RecyclerView for the seller's bid list, using
 * list_item_bid_seller items. The constructor's type fixes a subType, and together they decide how
 * each row's bid button looks. The same two fields are read by BidListFragmentAdapter$1, attached
 * to each row's root, to choose where a tap goes. Rows come from dataItemList in
 * BaseRecyclerViewAdapter, and every element is cast to BidForSellerListEntity.
 */
package com.cyrotec.app.mass.purchase.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.entity.BidForSellerListEntity;

//竞价列表adapter

public class BidListFragmentAdapter extends BaseRecyclerViewAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * List mode, read both here in configViewHolder and by the row click handler. Only values 1 to
     * 4 have branches; any other value leaves the bid button as the reused row had it.
     */
    int type;
    /**
     * For types 1 and 3 the constructor leaves this at the int default of 0, unless the
     * package-private field is assigned directly. configViewHolder and the click handler both
     * branch on it.
     */
    int subType;

    /**
     * @param type selects the bid button shown on each item and where a click on the item leads
     */
    public BidListFragmentAdapter(Context context, LinearLayoutManager linearLayoutManager, int type) {
        super(context, linearLayoutManager);
        this.type = type;
        // Mapping from type to subType: type 2 gives subType 1, and type 4 gives subType 2.
        if (type == 2) {
            subType = 1;
        } else if (type == 4) {
            subType = 2;
        }
    }

    @Override
    public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
        // A supported PatchProxy result replaces the whole method and is returned as the holder.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 4281, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }
        // Inflated with no parent, so the item root's own layout params are dropped. The next line
        // replaces them with full width and wrap-content height.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_bid_seller, null);

        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(v);
    }

    @Override
    public void configViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 4282, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ViewHolder yHolder = (ViewHolder) holder;
        // The divider is hidden on the first row only, so lines appear between rows but not above
        // the list.
        yHolder.lineView.setVisibility(position==0? View.GONE:View.VISIBLE);
        // The cast assumes every item in dataItemList is a BidForSellerListEntity; any other type
        // throws ClassCastException.
        final BidForSellerListEntity bidForSellerListEntity = (BidForSellerListEntity) dataItemList.get(position);
        yHolder.nameText.setText(bidForSellerListEntity.purchase_name);
        yHolder.volumeText.setText(bidForSellerListEntity.volume_str);
        yHolder.additionalText.setText(bidForSellerListEntity.additional);
        yHolder.provenanceText.setText(bidForSellerListEntity.provenance_name);
        // Quote count as the number plus a fixed suffix; for example, cnt_bid 3 shows "3" followed
        // by the suffix.
        yHolder.bidCountText.setText(bidForSellerListEntity.cnt_bid + "个报价");
        // A null or empty freq hides the label. Because holders are reused, the other branch must
        // make it visible again.
        if (TextUtils.isEmpty(bidForSellerListEntity.freq)) {
            yHolder.freqText.setVisibility(View.GONE);
        } else {
            yHolder.freqText.setVisibility(View.VISIBLE);
            yHolder.freqText.setText(bidForSellerListEntity.freq);
        }
        // Type 1 with an existing bid (bid_id > 0) shows the red "have bid" style. Without a bid
        // the button is hidden when subType is 2, and otherwise shown as the white quote action.
        if (type == 1) {
            if (bidForSellerListEntity.bid_id > 0) {
                yHolder.bidButton.setVisibility(View.VISIBLE);
                yHolder.bidButton.setText(context.getString(R.string.str_have_bid));
                yHolder.bidButton.setTextColor(context.getResources().getColor(R.color.purchase_text_color_red));
                yHolder.bidButton.setBackgroundResource(R.drawable.button_top_yanzheng_bg);
            } else {
                if (subType == 2) {
                    yHolder.bidButton.setVisibility(View.GONE);
                } else {
                    yHolder.bidButton.setVisibility(View.VISIBLE);
                    yHolder.bidButton.setText("我报价");
                    yHolder.bidButton.setTextColor(context.getResources().getColor(R.color.ymt_color_white));
                    yHolder.bidButton.setBackgroundResource(R.drawable.button_top_sure_bg);
                }
            }
        } else if (type == 2) {
            yHolder.bidButton.setVisibility(View.VISIBLE);
            yHolder.bidButton.setText("我报价");
            yHolder.bidButton.setTextColor(context.getResources().getColor(R.color.ymt_color_white));
            yHolder.bidButton.setBackgroundResource(R.drawable.button_top_sure_bg);
        } else if (type == 3) {
            yHolder.bidButton.setVisibility(View.GONE);
        } else if (type == 4) {
            yHolder.bidButton.setVisibility(View.GONE);
        }

        // A fresh listener per bind captures this row's entity, so a recycled row opens the entity
        // it now shows.
        yHolder.rootLayout.setOnClickListener(new BidListFragmentAdapter$1(this, bidForSellerListEntity));
        // The friend-call label ends up hidden on both branches, whatever the type.
        if (type == 3) {
            yHolder.friendCallText.setVisibility(View.GONE);
        } else {
            yHolder.friendCallText.setVisibility(View.GONE);
        }

    }

    /**
     * Caches the item's child views once per inflated row, so binding does not repeat findViewById
     * lookups.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rootLayout;
        public View lineView;
        public TextView nameText;
        public TextView volumeText;
        public TextView additionalText;
        public TextView provenanceText;
        public TextView bidCountText;
        public TextView bidButton;
        public TextView friendCallText;
        public TextView freqText;

        public ViewHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rl_root);
            lineView = itemView.findViewById(R.id.bid_view_line);
            nameText = (TextView) itemView.findViewById(R.id.tv_good_text);
            volumeText = (TextView) itemView.findViewById(R.id.tv_count_description);
            additionalText = (TextView) itemView.findViewById(R.id.tv_good_describe);
            provenanceText = (TextView) itemView.findViewById(R.id.tv_good_place_description);
            bidCountText = (TextView) itemView.findViewById(R.id.tv_bid_count_description);
            bidButton = (TextView) itemView.findViewById(R.id.tv_bid);
            friendCallText = (TextView) itemView.findViewById(R.id.tv_friend_call);
            freqText = (TextView) itemView.findViewById(R.id.tv_transaction);
        }
    }
}
