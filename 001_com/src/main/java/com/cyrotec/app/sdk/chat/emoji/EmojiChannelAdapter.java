/*
 * RecyclerView adapter for the emoji panel's channel strip. The base adapter supplies the items,
 * configViewHolder casts each one to Emoji, and the holder shows its drawable resource.
 */
package com.cyrotec.app.sdk.chat.emoji;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;

public class EmojiChannelAdapter extends BaseRecyclerViewAdapter {

    public EmojiChannelAdapter(Context context, LinearLayoutManager linearLayoutManager) {
        super(context, linearLayoutManager);
    }

    @Override
    public void configViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Items must be Emoji instances and holders must come from initViewHolder, otherwise these
        // casts throw ClassCastException.
        Emoji emoji = (Emoji) getItem(position);
        ChannelHolder channelHolder = (ChannelHolder) holder;
        channelHolder.bindEmoji(emoji);
    }

    @Override
    public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(com.cyrotec.app.mass.weex.R.layout.item_channel_emoji, parent, false);
        return new ChannelHolder(view);
    }

    class ChannelHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;

        public ChannelHolder(View itemView) {
            super(itemView);
            // findViewById yields null if the inflated layout lacks this id, and bindEmoji
            // tolerates that case.
            imageView = (ImageView) itemView.findViewById(com.cyrotec.app.mass.weex.R.id.iv_channel_item_emoji);
        }

        public void bindEmoji(Emoji emoji) {
            if (imageView != null) {
                // getImageUri holds a drawable resource id here, not a URI.
                imageView.setImageResource(emoji.getImageUri());
            }
        }
    }
}
