/*
 * ListView adapter over integer unit codes that shows each code as unit text through
 * StringUtil.getUnit. It marks the single row at selectedIndex with a highlight color and a
 * visible icon. setSelectedIndex only stores the index and does not refresh the list, so the
 * caller must trigger a redraw.
 */
package com.cyrotec.app.mass.purchase.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.adapter.YmtBaseAdapter;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;

import java.util.List;

public class SelectPriceUnitListAdapter extends YmtBaseAdapter<Integer> {

	/**
	 * Starts at 0, so the first row shows as selected until the caller sets another index; a
	 * negative or out-of-range index highlights no row.
	 */
	private int selectedIndex = 0;

	public SelectPriceUnitListAdapter(List<Integer> list, Context context) {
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
		// A recycled row is reused as is, and the layout is inflated only when no view is offered.
		if (convertView == null)
			convertView = View.inflate(getContext(), 2131493586, null);

		TextView textView = ViewHolderUtil.get(convertView, R.id.text_name);
		ImageView iconView = ViewHolderUtil.get(convertView, R.id.icon);

		// Both branches set the color and the icon visibility, so a recycled row never keeps the
		// previous row's selected look.
		if (selectedIndex == position) {
			textView.setTextColor(mContext.getResources().getColor(2131099740));
			iconView.setVisibility(View.VISIBLE);
		} else {
			textView.setTextColor(mContext.getResources().getColor(2131099765));
			iconView.setVisibility(View.GONE);
		}

        Integer model = mList.get(position);
		textView.setText(StringUtil.getUnit(model));
		return convertView;
	}
}
