/*
 * Feeds a list of integer unit codes to a list view and turns each code into display text through
 * StringUtil. The unitType given at construction picks the text form for every row: 0 uses
 * getUnitText, and any other value uses getUnitLabel.
 */
package com.cyrotec.app.mass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.util.StringUtil;

import java.util.List;

public class PopViewUnitAdapter extends BaseAdapter {
	private Context mContext;
	private List<Integer> mList;
	private int unitType;
	
	public PopViewUnitAdapter(Context context,List<Integer> list,int unitType) {
		mContext = context;
		mList = list;
		this.unitType = unitType;
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position itself, so ids do not follow the unit codes when the list
		// contents change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled: a new row is inflated only when convertView is null, and its TextView
		// is kept in the tag so that reuse skips the lookup.
		ViewHoler viewHolder;
		if (null == convertView){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_select_unit, null);
			viewHolder = new ViewHoler();
			viewHolder.textView=(TextView)convertView.findViewById(R.id.tv_location_name);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHoler)convertView.getTag();
		}
		String str;
		if(0 == unitType){
			str = StringUtil.getUnitText(mList.get(position));
			viewHolder.textView.setText(str);
		}else{
			str = StringUtil.getUnitLabel(mList.get(position));
			viewHolder.textView.setText(str);
		}
		return convertView;
	}
	class ViewHoler{
		TextView textView;
	}

}
