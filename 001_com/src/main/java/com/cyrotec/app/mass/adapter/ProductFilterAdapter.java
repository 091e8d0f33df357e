/*
 * Lists products grouped by sorted index key, with a nested grid per key whose product clicks go
 * to the given ProductOnClickListener. The first time a key is bound, its products are passed
 * through CategoryProductDBManager.prepareProductList, and the result is kept in a per-key cache
 * that later binds reuse. updateData swaps in a new map and empties that cache before notifying
 * the list. The constructor and updateData both push the sorted keys to the static RightSideBar
 * and to ListContantsUtil, so the side bar and setSelectedLv match the rows.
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
import com.cyrotec.app.mass.database.manager.CategoryProductDBManager;
import com.cyrotec.app.mass.listener.ProductOnClickListener;
import com.cyrotec.app.mass.view.RightSideBar;
import com.cyrotec.app.util.ListContantsUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductFilterAdapter extends BaseAdapter {

	/**
	 * "0" sorts before any letter in String order, so this key's row comes first after sorting,
	 * and getView gives it a fixed heading instead of the key text.
	 */
	public static final String HOT_PRODUCT_ACRONYM = "00";
	private Map<String, List<Product>> productsWithABC;
	/**
	 * Maps each key to its prepared product list. getView fills it lazily and updateData empties
	 * it, so lists built from an old map are not shown.
	 */
	private Map<String, List<Product>> cachedProductsWithAbcList = new HashMap<String, List<Product>>();
	private ListView lv_products;
	private Context context;
	private ProductOnClickListener listener;

	public ProductFilterAdapter(Context context,
			Map<String, List<Product>> productsWithABC, ListView lv_products,
			ProductOnClickListener listener) {
		super();
		this.context = context;
		this.productsWithABC = productsWithABC;
		this.lv_products = lv_products;
		this.listener = listener;

		List<String> indexList = new ArrayList<String>(
				productsWithABC.keySet());
		Collections.sort(indexList);
		String[] index = new String[indexList.size()];
		int i = 0;
		for (String index_str : indexList) {
			index[i++] = index_str;
			nameAndPinyin.put(index_str, index_str);
		}
		this.indexList = indexList;
		ListContantsUtil.putNameIndexToMap(indexList, nameAndPinyin);
		RightSideBar.setRightIndex(index);
	}


	/**
	 * Replaces the map, rebuilds indexList and the side bar from its keys, and clears
	 * cachedProductsWithAbcList so every key reads from the new map.
	 */
	public void updateData(Map<String, List<Product>> productsWithABC)
	{
		this.productsWithABC = productsWithABC;
		cachedProductsWithAbcList.clear();
		List<String> indexList = new ArrayList<String>(productsWithABC.keySet());
		Collections.sort(indexList);
		for (String index_str : indexList) {
			nameAndPinyin.put(index_str, index_str);
		}
		this.indexList = indexList;
		ListContantsUtil.putNameIndexToMap(indexList, nameAndPinyin);
		RightSideBar.setRightIndex(indexList.toArray(new String[indexList.size()]));
		this.notifyDataSetChanged();
	}

	/**
	 * Field initializers run before the constructor body, so this map exists when the constructor
	 * loop fills it.
	 */
	private HashMap<String, String> nameAndPinyin = new HashMap<String, String>();
	private List<String> indexList;

	@Override
	public int getCount() {
		return indexList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the raw list from the map, not the prepared list that getView caches and shows.
		return productsWithABC.get(indexList.get(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProViewHolder vh;
		if (convertView == null) {
			vh = new ProViewHolder();
			convertView = View.inflate(context,
					R.layout.list_item_product_with_abc, null);
			vh.nameView = (TextView) convertView
					.findViewById(R.id.tv_product_name_in_list_abc);
			vh.gridView = (GridView) convertView
					.findViewById(R.id.gv_products_in_list_abc);
			convertView.setTag(vh);
		} else {
			vh = (ProViewHolder) convertView.getTag();
		}

		String key = indexList.get(position);

		// The heading text can differ from the key, but grouping, the cache and setSelectedLv all
		// use the key.
		String nameKey = key; //key需要用于给listview分组,不作为显示用
		if (HOT_PRODUCT_ACRONYM.equals(key))
			nameKey = "热门";

		vh.nameView.setText(nameKey);

		List<Product> list;

		// containsKey is checked instead of the fetched value, so a key whose prepared list came
		// back null is still served from the cache and not prepared again.
		if(cachedProductsWithAbcList.containsKey(key))
		{
			list = cachedProductsWithAbcList.get(key);
		}else{
			list = CategoryProductDBManager.prepareProductList(productsWithABC.get(key));
			cachedProductsWithAbcList.put(key, list);
		}

		// Only the prepared list is cached; a new grid adapter is set on each bind so a recycled
		// row shows its current key's products.
		ProductFilterSortedByABCGridAdapter gvAdapter = new ProductFilterSortedByABCGridAdapter(context, list, listener);
		vh.gridView.setAdapter(gvAdapter);
		return convertView;
	}

	private class ProViewHolder {
		TextView nameView;
		GridView gridView;
	}

	/**
	 * Scrolls to the row of the given key; an unknown key does nothing.
	 */
	public void setSelectedLv(String name) {

		if (indexList.contains(name)) {
			int position = indexList.indexOf(name);
			lv_products.setSelection(position);
		}
	}


}
