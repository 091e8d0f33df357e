/*
 * Fills each row of a category list with a category's name and an icon chosen from that name. Rows
 * are recycled, so an old row view is written over with the current entry's values.
 */
package com.cyrotec.app.mass.market.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrotec.app.mass.market.R;
import com.cyrotec.app.mass.market.apiEntity.CategoryEntity;
import com.cyrotec.app.mass.market.manager.CategoryManager;
import com.cyrotec.app.plugin.common.adapter.YmtBaseAdapter;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;

import java.util.List;

public class CategoryAdapter extends YmtBaseAdapter<CategoryEntity> {

    public CategoryAdapter(List<CategoryEntity> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and a new one is inflated only when none is passed
        // in. The name and icon below are set on every call, so no value from an earlier entry
        // stays on the row.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_market_category, null);
        }
        ImageView iv_category_icon = (ImageView) ViewHolderUtil.get(convertView, R.id.iv_category_icon);
        TextView tv_category_name = (TextView) ViewHolderUtil.get(convertView, R.id.tv_category_name);
        String name = getList().get(position).getCategory_name();
        tv_category_name.setText(name);
        // The icon depends only on the name, so two entries with the same name always show the
        // same icon.
        int resId = CategoryManager.getInstance().getCategoryIcon(name);
        iv_category_icon.setImageResource(resId);
        return convertView;
    }
}
