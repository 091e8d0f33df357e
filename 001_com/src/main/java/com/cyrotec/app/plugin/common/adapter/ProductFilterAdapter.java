/*
 * Shows a vertical list in which each row is one product category, with that category's products
 * laid out in a grid, and passes a tapped product to a listener. The constructor and
 * notifyDataSetChanged(String) both run addAllCategory. It writes a single "全部" product under the
 * empty key into the caller's map and puts that key first in categoryKeys, so row 0 is an untitled
 * "all" row. Each row's grid reports clicks back through notifyProductSelected together with that
 * row's key.
 */
package com.cyrotec.app.plugin.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.entity.Product;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductFilterAdapter extends BaseAdapter {
    Map<String, List<Product>> productsByCategory;
    Map<String,Integer> categoryListHeight = new HashMap<>();

    @Nullable
    OnProductSelectListener listener;

    List<String> categoryKeys;
    Context context;

    public ProductFilterAdapter(Map<String, List<Product>> productsByCategory, Context context,String category) {
        this.productsByCategory = productsByCategory;
        this.context = context;
        addAllCategory(productsByCategory,category);
    }
    /*
    * 添加“全部分类”
    * */
    private void addAllCategory(Map<String, List<Product>> productsByCategory,String category) {

        // Key order comes from the map's own iteration order; only the empty key is moved.
        categoryKeys = new ArrayList<>(productsByCategory.keySet());
        Product allProduct = new Product();
        allProduct.setId(0L);
        allProduct.setName("全部");
        allProduct.setCategory_name(category);
        List<Product> allProductList = new ArrayList<>();
        allProductList.add(allProduct);
        // put replaces any earlier empty-key entry, and the remove-then-insert below keeps the
        // empty key in categoryKeys exactly once. For example, keys A and B become ["", A, B],
        // giving three rows and matching the map size.
        productsByCategory.put("", allProductList);
        categoryKeys.remove("");
        categoryKeys.add(0, "");
    }


    private void notifyProductSelected(String categoryKey, View view, int position) {
        if (listener != null) {
            // position indexes that category's list, so tapping cell 0 in row 0 delivers the
            // synthetic product with id 0.
            listener.onProductSelect(productsByCategory.get(categoryKey).get(position));
        }
    }

    @Override
    public int getCount() {
        // This counts the map, which by now includes the added empty key, so it matches
        // categoryKeys.
        return productsByCategory.size();
    }

    @Nullable
    @Override
    public Object getItem(int i) {
        return productsByCategory.get(categoryKeys.get(i));
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_list_product_item, null);
        }
        TextView tvCategoryName = ViewHolderUtil.get(convertView, R.id.tv_category);
        GridView gdProduct = ViewHolderUtil.get(convertView, R.id.gdProduct);

        final String categoryKey;
        // A position past the key list falls back to the "all" row rather than indexing out of
        // range.
        if (i >= categoryKeys.size()) {
            categoryKey = "";
        } else {
            categoryKey = categoryKeys.get(i);
        }


        // The empty key is the "all" row, so it gets no category title.
        if(TextUtils.isEmpty(categoryKey)) {
            tvCategoryName.setVisibility(View.GONE);
        } else {
            tvCategoryName.setVisibility(View.VISIBLE);
            tvCategoryName.setText(categoryKey);
        }
        // A new grid adapter is made on every bind because convertView may be recycled from
        // another category, and the lambda captures this row's key so clicks map back to the right
        // list.
        ProductGridAdapter adapter = new ProductGridAdapter(productsByCategory.get(categoryKey), context);
        gdProduct.setAdapter(adapter);
        adapter.setOnChildClickListener((view, pos) -> ProductFilterAdapter.this.notifyProductSelected(categoryKey, view, pos));
        return convertView;
    }

    /**
     * Reruns the "all" insertion with a possibly new category name, after the caller has changed
     * the map, and only then refreshes the rows.
     */
    public void notifyDataSetChanged(String categoryName) {
        addAllCategory(productsByCategory,categoryName);
        super.notifyDataSetChanged();
    }

    public void setListener(OnProductSelectListener listener) {
        this.listener = listener;
    }

    public interface OnProductSelectListener {
        void onProductSelect(Product product);
    }

}
