/*
 * Shows a horizontal row of images, one per string in the base class list, each loaded through
 * ImageLoadManager. Every image gets a px_8 right margin, and only the first gets a px_24 left
 * margin. Later positions reset the left margin to 0 because holders are recycled across
 * positions.
 */
package com.cyrotec.app.plugin.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.util.SizeUtil;

public class WeChatSkuPicAdapter extends BaseRecyclerViewAdapter {
    /**
     * Context handed to the image loader; it is the same one given to the base class.
     */
    private Context hostContext;

    public WeChatSkuPicAdapter(Context context, LinearLayoutManager layoutManager) {
        super(context, layoutManager);
        this.hostContext = context;
    }

    @Override
    public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(context).inflate(2131494541, parent, false);
        WeChatSkuPicAdapter.ViewHolder viewHolder = new WeChatSkuPicAdapter.ViewHolder(contentView);
        return viewHolder;
    }

    @Override
    public void configViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every entry must be a String; a null entry returns early and leaves the recycled image
        // as it was last bound.
        String pic = (String) dataItemList.get(position);
        WeChatSkuPicAdapter.ViewHolder viewHolder = (WeChatSkuPicAdapter.ViewHolder) holder;
        if (pic == null || viewHolder == null) {
            return;
        }
        // Margins are changed on the params object the image view already holds, before the image
        // load starts.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) viewHolder.picView.getLayoutParams();
        layoutParams.rightMargin = SizeUtil.px(R.dimen.px_8);
        if (position == 0) {
            layoutParams.leftMargin = SizeUtil.px(R.dimen.px_24);
        } else {
            layoutParams.leftMargin = 0;
        }
        ImageLoadManager.loadImage(hostContext, pic, viewHolder.picView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView picView;

        public ViewHolder(View itemView) {
            super(itemView);
            picView = (ImageView) itemView.findViewById(R.id.wechatpic_view);
        }

    }
}
