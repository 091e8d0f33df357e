/*
 * Horizontal strip of product cover images for a pay reminder. Each row in dataItemList is an
 * image URL string, and every tile shows the same title taken from the RemindPayMeta given at
 * construction. The title is hidden when there is only one image, and tiles after the first get a
 * left gap. The view holder keeps the layout's original margins so the first tile can be put back
 * to them.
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
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.RemindPayMeta;

public class RemindPaySkuListAdapter extends BaseRecyclerViewAdapter {
    /**
     * Read on every bind, so it must be non-null when rows are shown.
     */
    private RemindPayMeta meta;

    public RemindPaySkuListAdapter(Context context, LinearLayoutManager layoutManager, RemindPayMeta meta) {
        super(context, layoutManager);
        this.meta = meta;
    }

    @Override
    public void configViewHolder(RecyclerView.ViewHolder holder, int position) {
        SkuListViewHolder viewHolder = (SkuListViewHolder) holder;
        // Rows are cast to String. An empty URL loads nothing, so a reused holder keeps its old
        // image.
        String data = (String) dataItemList.get(position);
        if (!TextUtils.isEmpty(data)) {
            ImageLoadManager.loadImage(context, data, viewHolder.cover);
        }
        // An empty tipsTitle leaves the title text unchanged.
        if (!TextUtils.isEmpty(meta.tipsTitle)) {
            viewHolder.title.setText(meta.tipsTitle);
        }
        //如果只有一个商品，将标题隐藏
        if (dataItemList.size() > 1) {
            viewHolder.title.setVisibility(View.VISIBLE);
        } else {
            viewHolder.title.setVisibility(View.GONE);
        }
        //除第一个外，设置左侧的横向间距
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewHolder.container.getLayoutParams();
        // Position 0 keeps the layout's margins. Positions 1 and up get a px_24 left margin, with
        // the other sides set to 0.
        if (position > 0) {
            lp.setMargins(SizeUtil.px(R.dimen.px_24), 0, 0, 0);
        } else {
            // Restoring the margins matters because a holder once bound at a later position can
            // return at position 0.
            lp.setMargins(viewHolder.defaultMargins[0], viewHolder.defaultMargins[1],
                    viewHolder.defaultMargins[2], viewHolder.defaultMargins[3]);
        }
        viewHolder.container.setLayoutParams(lp);


    }

    @Override
    public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int type) {
        // Inflated with no parent, so WRAP_CONTENT params are set on the root explicitly.
        View view = LayoutInflater.from(parent.getContext()).inflate(2131493403, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new SkuListViewHolder(view);
    }

    private class SkuListViewHolder extends RecyclerView.ViewHolder {
        public ImageView cover;
        public TextView title;
        public LinearLayout container;
        public int[] defaultMargins;


        public SkuListViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(2131298446);
            // The container's margins are captured at creation, before any bind changes them.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container.getLayoutParams();
            defaultMargins = new int[]{lp.leftMargin, lp.topMargin, lp.rightMargin, lp.bottomMargin};
            cover = (ImageView) itemView.findViewById(2131297800);
            title = (TextView) itemView.findViewById(2131300982);
        }
    }
}
