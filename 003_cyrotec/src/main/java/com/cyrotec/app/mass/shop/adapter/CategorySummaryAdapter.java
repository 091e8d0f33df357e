/*
 * Binds each CategorySummaryInfo to a list row that shows an HTML-formatted title and description
 * and, when the item has right_href text, a link label. Rows are recycled through a ViewHolder
 * kept in the view tag. A link with an action gets a CategorySummaryClickListener bound to that
 * item.
 */
package com.cyrotec.app.mass.shop.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrotec.app.mass.shop.R;
import com.cyrotec.app.mass.shop.apiEntity.CategorySummaryInfo;
import com.cyrotec.app.plugin.common.adapter.YmtBaseAdapter;

import java.util.List;

public class CategorySummaryAdapter extends YmtBaseAdapter<CategorySummaryInfo> {

    public CategorySummaryAdapter(List<CategorySummaryInfo> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A null convertView means there is no recycled row, so the layout is inflated and its
        // three TextViews are looked up once and cached in the tag; reused rows skip those
        // lookups.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_list_category_summary, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final CategorySummaryInfo info = getItem(position);
        if (info != null) {
            holder.titleView.setText(TextUtils.isEmpty(info.title) ? "" : Html.fromHtml(info.title));
            holder.descView.setText(TextUtils.isEmpty(info.info) ? "" : Html.fromHtml(info.info));

            // The link shows only when right_href is non-null and its text is non-empty; otherwise
            // GONE hides it and frees its space in the row.
            if (info.right_href != null && !TextUtils.isEmpty(info.right_href.text)) {
                holder.hrefView.setVisibility(View.VISIBLE);
                holder.hrefView.setText(Html.fromHtml(info.right_href.text));
                // Without an action the listener is cleared, so a recycled row cannot keep firing
                // the previous item's link.
                if (!TextUtils.isEmpty(info.right_href.action)) {
                    holder.hrefView.setOnClickListener(new CategorySummaryClickListener(this, info));
                } else {
                    holder.hrefView.setOnClickListener(null);
                }
            } else {
                holder.hrefView.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    private class ViewHolder {
        public TextView titleView;
        public TextView descView;
        public TextView hrefView;

        public ViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.tv_title);
            descView = (TextView) view.findViewById(R.id.tv_desc);
            hrefView = (TextView) view.findViewById(R.id.tv_herf);
        }
    }
}
