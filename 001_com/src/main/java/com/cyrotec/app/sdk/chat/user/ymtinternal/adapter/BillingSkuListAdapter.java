/*
 * Horizontal list of product tiles built from TipProduct rows in dataItemList. Each tile shows a
 * rounded cover image and a SKU title. The title is hidden when there is only one product, and
 * every tile after the first gets a left gap. The view holder records the container's margins from
 * the inflated layout, so the first tile can be put back to them when a holder is reused.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.TipProduct;

public class BillingSkuListAdapter extends BaseRecyclerViewAdapter {

    public BillingSkuListAdapter(Context context, LinearLayoutManager layoutManager) {
        super(context, layoutManager);
    }

    @Override
    public void configViewHolder(RecyclerView.ViewHolder holder, int position) {
        SkuListViewHolder viewHolder = (SkuListViewHolder) holder;
        // Rows are cast to TipProduct, and a null row is skipped entirely.
        TipProduct data = (TipProduct) dataItemList.get(position);
        if (data != null) {
            // An empty image URL or an empty title leaves that view as it is, so a reused holder
            // keeps whatever it showed before.
            if (!TextUtils.isEmpty(data.supplyImage)) {
                ImageLoadManager.loadCornerImage(context, data.supplyImage, viewHolder.cover, SizeUtil.px(R.dimen.px_16));
            }
            if (!TextUtils.isEmpty(data.skuTitle)) {
                viewHolder.title.setText(data.skuTitle);
            }
            //如果只有一个商品，将标题隐藏
            if (dataItemList.size() > 1) {
                viewHolder.title.setVisibility(View.VISIBLE);
            } else {
                viewHolder.title.setVisibility(View.GONE);
            }

            //除第一个外，设置左侧的横向间距
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewHolder.container.getLayoutParams();
            // Position 0 gets the layout's own margins. Positions 1, 2 and so on get a px_24 left
            // margin, with top, right and bottom set to 0.
            if (position > 0) {
                lp.setMargins(SizeUtil.px(R.dimen.px_24), 0, 0, 0);
            } else {
                // The margins have to be restored because a holder first bound at a later position
                // can be reused at position 0.
                lp.setMargins(viewHolder.defaultMargins[0], viewHolder.defaultMargins[1], viewHolder.defaultMargins[2], viewHolder.defaultMargins[3]);
            }
            viewHolder.container.setLayoutParams(lp);

        }


    }

    @Override
    public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int type) {
        // The layout is inflated without a parent, so explicit WRAP_CONTENT params are set on the
        // root. The container keeps the params from its layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(2131493402, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new SkuListViewHolder(view);
    }

    /**
     * The original margins are read once, at creation, before any bind has changed them.
     */
    private static class SkuListViewHolder extends RecyclerView.ViewHolder {
        public ImageView cover;
        public TextView title;
        public LinearLayout container;
        public int[] defaultMargins;


        public SkuListViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(2131298447);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container.getLayoutParams();
            defaultMargins = new int[]{lp.leftMargin, lp.topMargin, lp.rightMargin, lp.bottomMargin};
            cover = (ImageView) itemView.findViewById(2131297801);
            title = (TextView) itemView.findViewById(2131300983);
        }
    }
}
