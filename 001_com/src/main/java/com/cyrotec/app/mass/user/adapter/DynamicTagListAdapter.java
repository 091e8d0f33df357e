/*
 * Adapts a list of YmtTagEntity items into rows that each show the tag's full name prefixed with
 * "#", reusing convertView when the list supplies one. selectedIndex starts at 0 and is read and
 * written only through its getter and setter.
 */
package com.cyrotec.app.mass.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrotec.app.mass.weex.R;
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

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }
    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        // A recycled view is kept as it is, and only its text is rewritten.
        if (null == convertView) {
            convertView = View.inflate(getContext(), 2131493395, null);
        }
        TextView tvSubHead = ViewHolderUtil.get(convertView, R.id.tv_sub_head);
        // Example: a tag whose getNameFull returns fruit shows #fruit, and a null name shows #null
        // through string concatenation.
        tvSubHead.setText("#" + getList().get(i).getNameFull());
        return convertView;
    }
}
