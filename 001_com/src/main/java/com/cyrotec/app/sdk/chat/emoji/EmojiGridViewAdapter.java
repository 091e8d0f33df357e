/*
 * BaseAdapter for one emoji page grid, backed directly by the list it is given. getEmojis exposes
 * that same list so click handlers can map a grid position back to its Emoji.
 */
package com.cyrotec.app.sdk.chat.emoji;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

public class EmojiGridViewAdapter extends BaseAdapter {
    private final List<Emoji> emojis;
    private final Context context;

    public EmojiGridViewAdapter(Context context, List<Emoji> emojis) {
        this.context = context;
        // The list is kept by reference, not copied.
        this.emojis = emojis;
    }

    public List<Emoji> getEmojis() {
        return emojis;
    }

    @Override
    public int getCount() {
        return emojis.size();
    }

    @Override
    public Object getItem(int position) {
        return emojis.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new item view is inflated on every call, and a null entry leaves its image unset.
        View view = LayoutInflater.from(context).inflate(com.cyrotec.app.mass.weex.R.layout.item_emoji, parent, false);
        ImageView imageView = (ImageView) view.findViewById(com.cyrotec.app.mass.weex.R.id.iv);
        if (emojis.get(position) != null) {
            imageView.setImageResource(emojis.get(position).getImageUri());
        }
        return view;
    }
}
