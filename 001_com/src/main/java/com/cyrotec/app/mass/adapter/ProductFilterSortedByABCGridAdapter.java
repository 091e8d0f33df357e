/*
 * Shows one group's products as grid cells of product names. Tapping a cell's text reports the
 * click to the event tracer, hands that Product to the ProductOnClickListener and logs a
 * "supply_filter_by_product" stat event. Only the three-argument constructor sets the listener;
 * the two-argument one leaves it null.
 */
package com.cyrotec.app.mass.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.database.entity.Product;
import com.cyrotec.app.mass.listener.ProductOnClickListener;
import com.cyrotec.app.util.StatServiceUtil;

import java.util.List;

public class ProductFilterSortedByABCGridAdapter extends BaseAdapter {

	private Context context;
	private List<Product> list;
	/**
	 * One holder field is shared across calls; getView overwrites it before each use, so it only
	 * holds the holder of the row being bound.
	 */
	private GvViewHolder viewHolder;
	ProductOnClickListener listener;

	public ProductFilterSortedByABCGridAdapter(Context context,
			List<Product> list) {
		super();
		this.context = context;
		this.list = list;
	}

	public ProductFilterSortedByABCGridAdapter(Context context,
			List<Product> list, ProductOnClickListener listener) {
		super();
		this.context = context;
		this.list = list;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			viewHolder = new GvViewHolder();
			convertView = View.inflate(context,
					R.layout.item_view_product_filter, null);
			viewHolder.nameView = (TextView) convertView
					.findViewById(R.id.tv_product);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GvViewHolder) convertView.getTag();
		}

		String name = list.get(position).getName();
		String cid = "" + list.get(position).getId();

		// Names longer than six characters use text size 13 and others use 16, so a
		// seven-character name is drawn at 13 and a null name at 16.
		if(name != null && name.length() > 6){
			viewHolder.nameView.setTextSize(13);
			viewHolder.nameView.setText(name);
		}else{
			viewHolder.nameView.setTextSize(16);
			viewHolder.nameView.setText(name);
		}
		// The listener is set on the TextView, not the whole cell, and is replaced on every bind
		// so a recycled cell reports its current product.
		viewHolder.nameView.setOnClickListener(new ProductItemOnClickListener(list.get(position)));

		return convertView;
	}

	class GvViewHolder {
		public TextView nameView;
	}

	private class ProductItemOnClickListener implements View.OnClickListener {
		private Product p;

		public ProductItemOnClickListener(Product p) {
			this.p = p;
		}

		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			listener.getSelectProduct(p);
			StatServiceUtil.trackEventV4("supply_filter_by_product");
		}
	}

}
