/*
 * Shows one index group's products as grid cells of product names. Tapping a cell reports the
 * click to the event tracer and logs a "third_level_category" stat event with a source page name
 * and the product id as text. The source page name comes from the static
 * CategoryView.parentPageType: 2, 3 and 4 give the supply, purchase and market info hall names,
 * and any other value leaves it empty.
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
import com.cyrotec.app.mass.view.CategoryView;
import com.cyrotec.app.util.StatServiceUtil;

import java.util.List;

public class ProductSortedByABCGridAdapter extends BaseAdapter {

	private Context context;
	private List<Product> list;
	/**
	 * One holder field is shared across calls and overwritten in each getView before use.
	 */
	private GvViewHolder viewHolder;
	ProductOnClickListener listener;

	public ProductSortedByABCGridAdapter(Context context, List<Product> list) {
		super();
		this.context = context;
		this.list = list;
	}

	public ProductSortedByABCGridAdapter(Context context, List<Product> list,
			ProductOnClickListener listener) {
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
			convertView = View.inflate(context, R.layout.item_view_product,
					null);
			viewHolder.nameView = (TextView) convertView
					.findViewById(R.id.tv_product);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GvViewHolder) convertView.getTag();
		}

		String name = list.get(position).getName();
		// The id becomes text through string concatenation, so id 42 is passed to the stat event
		// as "42".
		String cid = "" + list.get(position).getId();

		// Names longer than six characters use text size 13 and others use 16; a null name also
		// takes size 16.
		if(name != null && name.length() > 6){
			viewHolder.nameView.setTextSize(13);
			viewHolder.nameView.setText(name);
		}else{
			viewHolder.nameView.setTextSize(16);
			viewHolder.nameView.setText(name);
		}
		// The listener covers the whole cell and is replaced on every bind, so a recycled cell
		// reports its current id and name.
		convertView.setOnClickListener(new ProductItemOnClickListener(cid,name));

		return convertView;
	}

	class GvViewHolder {
		TextView nameView;
	}

	private class ProductItemOnClickListener implements View.OnClickListener{

		private String productId;
		private String productName;

		public ProductItemOnClickListener(String productId,String productName) {
			this.productId = productId;
			this.productName = productName;
		}

		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			String srcPageName = "";
			// For example, parentPageType 3 yields "purchase_hall", while 1 or 5 matches no case
			// and keeps the empty string.
			switch (CategoryView.parentPageType){
			case 2:
				srcPageName = "supply_hall";
				break;
			case 3:
				srcPageName = "purchase_hall";
				break;
			case 4:
				srcPageName = "market_info_hall";
				break;
			}
			StatServiceUtil.trackEventV43WithSrcDest("third_level_category", srcPageName, productId);
		}
	}

}
