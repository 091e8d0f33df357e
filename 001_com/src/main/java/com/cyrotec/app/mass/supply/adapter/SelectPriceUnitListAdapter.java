/*
 * Single-choice list of price units: each row shows an entry's value, and the row at selectedIndex
 * is drawn in red with its arrow visible.
 */
package com.cyrotec.app.mass.supply.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.mass.supply.utils.ViewHolderUtil;
import com.cyrotec.app.plugin.common.entity.KeyValueEntity;

import java.util.List;

public class SelectPriceUnitListAdapter extends YmtBaseAdapter<KeyValueEntity> {

    /**
     * 选中时的下标
     */
    private int selectedIndex = 0;

    public SelectPriceUnitListAdapter(List<KeyValueEntity> items, Context context) {
        super(items, context);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Only stores the index; rows pick it up the next time getView runs for them.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_select_province, null);
        }
        TextView contentText = (TextView) ViewHolderUtil.findViewCached(convertView, R.id.tv_city);
        ImageView arrowImg = (ImageView) ViewHolderUtil.findViewCached(convertView, R.id.iv_arrow);
        // Both branches set the text color and the arrow visibility, so a reused convertView never
        // keeps another row's highlight. selectedIndex starts at 0, so the first row is
        // highlighted until it is changed.
        if (position == selectedIndex) {
            contentText.setTextColor(context.getResources().getColor(R.color.red));
            arrowImg.setVisibility(View.VISIBLE);
        } else {
            contentText.setTextColor(context.getResources().getColor(R.color.black));
            arrowImg.setVisibility(View.GONE);
        }
        contentText.setText(dataList.get(position).getValue());
        return convertView;
    }
}
