/*
 * Lists selectable percentage labels in a pop-up, reusing the location-choice row layout to show
 * one CharSequence per row.
 */
package com.cyrotec.app.mass.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.util.ViewHolderUtil;

import java.util.List;

/**
 * 百分比弹出选择
 *
 */
public class PercentageSelectPopAdapter extends ListViewBaseAdapter {
    /**
     * A typed copy of the list reference, so getView can read CharSequence items without casting.
     */
    private List<CharSequence> list;

    public PercentageSelectPopAdapter(Activity context, List<CharSequence> list) {
        super(context, list);
        this.list = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_choose_location, null);
        }
        TextView tvLocationName = (TextView) ViewHolderUtil.get(convertView, R.id.tv_location_name);
        // The text is set only when the position lies inside the list. Otherwise a recycled row
        // keeps its previous text.
        if (list != null && list.size() >= position +1){
            tvLocationName.setText(list.get(position));
        }
        return convertView;
    }



}
