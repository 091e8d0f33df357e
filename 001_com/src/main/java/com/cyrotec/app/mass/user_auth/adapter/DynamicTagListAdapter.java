/*
 * Shows each tag entity as one text row prefixed with "#", and keeps a selected index that
 * defaults to 0 and is only stored and returned by its getter and setter.
 */
package com.cyrotec.app.mass.user_auth.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.plugin.common.adapter.YmtBaseAdapter;
import com.cyrotec.app.plugin.common.entity.YmtTagEntity;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;

import java.util.List;

public class DynamicTagListAdapter extends YmtBaseAdapter<YmtTagEntity> {
    private int selectedIndex = 0;

    public DynamicTagListAdapter(List<YmtTagEntity> list, Context context) {
        super(list, context);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            // Inflated only when there is no view to recycle; the text view is then looked up
            // through ViewHolderUtil by its id.
            convertView = View.inflate(getContext(),R.layout.view_tag_item,null);
        }
        TextView itemView = (TextView) ViewHolderUtil.get(convertView, R.id.tv_tag_item);
        // The full name is shown with a "#" prefix.
        itemView.setText("#"+getList().get(position).getNameFull());
        return convertView;
    }
}
