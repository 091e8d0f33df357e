/*
 * Binds each EffectsCategory to a list row showing its HTML-formatted name, an optional action
 * button, a block of CategorySummaryView children built from summary_info and a block of
 * CategorySKUView children built from product_info. Rows are recycled through a ViewHolder kept in
 * the view tag, so each bind rebuilds both child blocks from scratch. A button with an action gets
 * an EffectsCategoryClickListener bound to that category.
 */
package com.cyrotec.app.mass.shop.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.shop.R;
import com.cyrotec.app.mass.shop.apiEntity.CategorySummaryInfo;
import com.cyrotec.app.mass.shop.apiEntity.EffectsCategory;
import com.cyrotec.app.mass.shop.view.CategorySKUView;
import com.cyrotec.app.mass.shop.view.CategorySummaryView;
import com.cyrotec.app.plugin.common.adapter.YmtBaseAdapter;
import com.cyrotec.app.plugin.common.util.ListUtil;

import java.util.List;

public class EffectsCategoryAdapter extends YmtBaseAdapter<EffectsCategory> {

    public EffectsCategoryAdapter(List<EffectsCategory> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Inflates the layout and caches the five views only for a brand-new row; a recycled row
        // takes its holder from the tag.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_list_category_effect, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        EffectsCategory category = getItem(position);

        if (category != null) {
            holder.nameView.setText(TextUtils.isEmpty(category.name) ? "" : Html.fromHtml(category.name));

            // The button is hidden with INVISIBLE rather than GONE, so it keeps its space in the
            // row, unlike the summary and product blocks below.
            if (category.right_btn != null && !TextUtils.isEmpty(category.right_btn.text)) {
                holder.actionView.setVisibility(View.VISIBLE);
                holder.actionView.setText(Html.fromHtml(category.right_btn.text));
                // Without an action the listener is cleared, so a recycled row cannot fire the
                // previous category's button.
                if (!TextUtils.isEmpty(category.right_btn.action)) {
                    holder.actionView.setOnClickListener(new EffectsCategoryClickListener(this, category));
                } else {
                    holder.actionView.setOnClickListener(null);
                }
            } else {
                holder.actionView.setVisibility(View.INVISIBLE);
            }

            if (ListUtil.isEmpty(category.summary_info)) {
                holder.summaryLayout.setVisibility(View.GONE);
            } else {
                holder.summaryLayout.setVisibility(View.VISIBLE);
                // A recycled row still holds the previous category's children, so they are removed
                // first; a row that showed three summaries, reused for a category with two, would
                // otherwise show five.
                holder.summaryLayout.removeAllViews();
                for (CategorySummaryInfo info : category.summary_info) {
                    holder.summaryLayout.addView(new CategorySummaryView(getContext(), info));
                }
            }

            // The SKU title is shown and hidden together with the product block, so the heading
            // never appears without products under it.
            if (ListUtil.isEmpty(category.product_info)) {
                holder.productLayout.setVisibility(View.GONE);
                holder.skuTitleView.setVisibility(View.GONE);
            } else {
                holder.productLayout.setVisibility(View.VISIBLE);
                holder.skuTitleView.setVisibility(View.VISIBLE);
                holder.productLayout.removeAllViews();
                // Each CategorySKUView also gets its zero-based index within product_info, so the
                // first product receives 0.
                for (int i = 0; i < category.product_info.size(); i++) {
                    holder.productLayout.addView(new CategorySKUView(getContext(), category.product_info.get(i), i));
                }
            }
        }

        return convertView;
    }

    private class ViewHolder {
        public TextView nameView;
        public TextView actionView;
        public LinearLayout summaryLayout;
        public LinearLayout productLayout;
        public View skuTitleView;

        public ViewHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.tv_category_name);
            actionView = (TextView) view.findViewById(R.id.tv_category_action);
            summaryLayout = (LinearLayout) view.findViewById(R.id.lv_summary_info);
            productLayout = (LinearLayout) view.findViewById(R.id.lv_product_info);
            skuTitleView = view.findViewById(R.id.ll_sku_title);
        }
    }
}
