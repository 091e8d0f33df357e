/*
 * Shows products grouped under index keys. Each row is one key from the map, and its products are
 * laid out in a nested grid built by ProductSortedByABCGridAdapter. The constructor sorts the
 * keys, which fixes the row order, and passes them to the static RightSideBar index and to
 * ListContantsUtil. This lets the side bar and setSelectedLv work from the same sorted list. The
 * key list is built only once, in the constructor.
 */
package com.cyrotec.app.mass.adapter;

import android.content.Context;
import androidx.fragment.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.database.entity.Product;
import com.cyrotec.app.mass.view.RightSideBar;
import com.cyrotec.app.util.ListContantsUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductAdapter extends BaseAdapter {

    private Map<String, List<Product>> productsWithABC;
    private ListView lv_products;
    private Context context;

    public ProductAdapter(Context context, String cid, Map<String, List<Product>> productsWithABC, Fragment fragment,
                          ListView lv_products) {
        super();
        this.context = context;
        this.productsWithABC = productsWithABC;
        this.lv_products = lv_products;

        // Keys sort in natural String order, so keys "B", "A", "C" give rows A, B, C, and the side
        // bar shows the same order.
        List<String> indexList = new ArrayList<String>(productsWithABC.keySet());

        Collections.sort(indexList);
        String[] index = new String[indexList.size()];
        int i = 0;
        for (String index_str : indexList) {
            index[i++] = index_str;
            // Each key maps to itself before the map is handed to ListContantsUtil together with
            // the sorted keys.
            nameAndPinyin.put(index_str, index_str);
        }
        this.indexList = indexList;
        ListContantsUtil.putNameIndexToMap(indexList, nameAndPinyin);
        RightSideBar.setRightIndex(index);
        // A null, empty or literal "null" cid shows a long toast; any other cid goes through
        // Integer.parseInt, which throws NumberFormatException if it is not numeric.
        if (cid == null || "null".equals(cid) || "".equals(cid)) {
            Toast.makeText(context, "NumberFormatException", Toast.LENGTH_LONG).show();
        } else {
            Integer.parseInt(cid);
        }
    }

    /**
     * Field initializers run before the constructor body, so this map already exists when the
     * constructor loop fills it, even though it is declared below.
     */
    private HashMap<String, String> nameAndPinyin = new HashMap<String, String>();
    private List<String> indexList;

    @Override
    public int getCount() {
        return indexList.size();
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
        ProViewHolder vh;
        if (convertView == null) {
            vh = new ProViewHolder();
            convertView = View.inflate(context, R.layout.list_item_product_with_abc, null);
            vh.nameView = (TextView) convertView.findViewById(R.id.tv_product_name_in_list_abc);
            vh.gridView = (GridView) convertView.findViewById(R.id.gv_products_in_list_abc);
            convertView.setTag(vh);
        } else {
            vh = (ProViewHolder) convertView.getTag();
        }

        String key = indexList.get(position);
        vh.nameView.setText(key);

        // A new grid adapter is set on every bind, so a recycled row always shows the products of
        // its current key.
        List<Product> list = productsWithABC.get(key);
        ProductSortedByABCGridAdapter gvAdapter = new ProductSortedByABCGridAdapter(context, list);
        vh.gridView.setAdapter(gvAdapter);

        return convertView;
    }

    private class ProViewHolder {
        TextView nameView;
        GridView gridView;
    }

    /**
     * Scrolls the list to the row of the given key; an unknown key leaves the list where it is.
     */
    public void setSelectedLv(String name) {

        if (indexList.contains(name)) {
            int position = indexList.indexOf(name);
            lv_products.setSelection(position);
        }
    }

}
