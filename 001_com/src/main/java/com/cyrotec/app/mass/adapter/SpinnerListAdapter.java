package com.cyrotec.app.mass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrotec.app.mass.R;
import com.cyrotec.app.plugin.common.entity.KeyValueEntity;

import java.util.List;

/**
 * Drop-down list of choices: shows each entry's value; its key is what the picker keeps.
 */
public class SpinnerListAdapter extends BaseAdapter {
	private Context mContext;
	private List<KeyValueEntity> mList;

	public SpinnerListAdapter(Context context, List<KeyValueEntity> list) {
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
		textView.setText(mList.get(position).getValue());
		return convertView;
	}
}
