/*
 * Shows products grouped by index keys, with one row per key holding a grid of that key's
 * products, and feeds the same keys to the RightSideBar index. The map's key-set order fixes both
 * the row order and the sidebar order, so sidebar entries and rows line up by position.
 * setSelectedLv scrolls to the row of a given key.
 */
package com.cyrotec.app.mass.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.database.entity.Product;
import com.cyrotec.app.mass.view.RightSideBar;
import com.cyrotec.app.util.ListContantsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SearchFilterProductAdapter extends BaseAdapter {

	private Context context;
	private Map<String, List<Product>> productsWithABC;
	private List<String> indexList = new ArrayList<String>();
	private int tmp;
	private ListView lv_products;
	private HashMap<String, String> nameAndPinyin = new HashMap<>();
	private String[] arrays;

	public SearchFilterProductAdapter(Context context,
			Map<String, List<Product>> map, ListView lv_products) {
		super();
		this.context = context;
		this.productsWithABC = map;
		this.lv_products = lv_products;
		// One slot per key; a null map gives an empty array and an empty indexList.
		arrays=new String[productsWithABC==null?0:productsWithABC.size()];
		initIndex();
		ListContantsUtil.putNameIndexToMap(indexList, nameAndPinyin);
		// Called after initIndex so the bar receives the filled array.
		RightSideBar.setRightIndex(arrays);
	}

	/**
	 * Meant to run once: tmp, the next free slot in arrays, is not reset, and arrays is sized
	 * exactly to the key count, so a second run would write past its end.
	 */
	public void initIndex() {
		if (productsWithABC == null) {
			return;
		}
		Set<String> keys = productsWithABC.keySet();
		for (String index : keys) {
			indexList.add(index);
			arrays[tmp++] = index;
			// Each key is mapped to itself before putNameIndexToMap is called.
			nameAndPinyin.put(index, index);
		}
	}

	@Override
	public int getCount() {

		return productsWithABC == null ? 0 : productsWithABC.size();
	}

	@Override
	public Object getItem(int arg0) {

		// Returns the position itself rather than a product list; getView reads the data by
		// position through indexList instead.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {

		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProViewHolder holder = null;
		if (convertView == null) {
			holder = new ProViewHolder();
			convertView = View.inflate(context,
					R.layout.list_item_product_with_abc, null);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.tv_product_name_in_list_abc);
			holder.productGrid = (GridView) convertView
					.findViewById(R.id.gv_products_in_list_abc);
			convertView.setTag(holder);
		} else {
			holder = (ProViewHolder) convertView.getTag();
		}

		String index = indexList.get(position);
		holder.nameText.setText(index);
		List<Product> prs = productsWithABC.get(index);
		// A new grid adapter is built on every bind, so a recycled row shows the grid for its
		// current key.
		ProductSortedByABCGridAdapter adapter = new ProductSortedByABCGridAdapter(
				context, prs);
		holder.productGrid.setAdapter(adapter);
		return convertView;
	}

	public void setSelectedLv(String keyword) {
		// A keyword that isn't a key leaves the list where it is.
		if (indexList.contains(keyword)) {
			int index = indexList.indexOf(keyword);
			lv_products.setSelection(index);
		}
	}

	class ProViewHolder {
		public TextView nameText;
		public GridView productGrid;
	}

}
