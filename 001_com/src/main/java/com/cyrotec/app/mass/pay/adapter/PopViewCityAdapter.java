package com.cyrotec.app.mass.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrotec.app.location.entity.City;
import com.cyrotec.app.mass.R;

import java.util.List;

/**
 * Lists the names of one level of places (provinces, cities or counties) in the area popup.
 */
public class PopViewCityAdapter extends BaseAdapter {
	private Context mContext;
	private List<City> mList;

	public PopViewCityAdapter(Context context, List<City> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_select_unit, null);
			textView = (TextView) convertView.findViewById(R.id.tv_location_name);
			convertView.setTag(textView);
		} else {
			textView = (TextView) convertView.getTag();
		}
		textView.setText(mList.get(position).getName());
		return convertView;
	}
}
