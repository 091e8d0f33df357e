/*
 * Fills rows of a SKU list from CategoryProductInfo items and reuses row views through a tagged
 * ViewHolder. Each row shows the name and up to two effects, alternates its background by
 * position, and gets a fresh click listener bound to its current item.
 */
package com.cyrotec.app.mass.shop.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrotec.app.mass.shop.R;
import com.cyrotec.app.mass.shop.apiEntity.CategoryProductInfo;
import com.cyrotec.app.plugin.common.adapter.YmtBaseAdapter;

import java.util.List;

/**
 * @CategoryProductInfo sku adapter
 *
 */
public class CategorySKUAdapter extends YmtBaseAdapter<CategoryProductInfo> {

	public CategorySKUAdapter(List<CategoryProductInfo> list, Context context) {
		super(list, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// A new row is inflated and its holder stored as the tag; a recycled row gets its holder
		// back from the tag, so view lookups happen once per view.
		if (convertView == null) {
			convertView = View.inflate(getContext(),
					R.layout.item_list_category_sku, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final CategoryProductInfo item = getItem(position);
		// A null item skips binding and returns the view as it is.
		if (item != null) {
			holder.nameText.setText(TextUtils.isEmpty(item.name) ? ""
					: Html.fromHtml(item.name));
			// Only the first two effects are shown; missing ones become INVISIBLE, which keeps
			// their space in the layout.
			if (item.effects != null) {
				if (item.effects.size() > 0) {
					holder.effect1Text
							.setText(TextUtils.isEmpty(item.effects.get(0)) ? ""
									: Html.fromHtml(item.effects.get(0)));
					holder.effect1Text.setVisibility(View.VISIBLE);
				} else {
					holder.effect1Text.setVisibility(View.INVISIBLE);
				}
				if (item.effects.size() > 1) {
					holder.effect2Text
							.setText(TextUtils.isEmpty(item.effects.get(1)) ? ""
									: Html.fromHtml(item.effects.get(1)));
					holder.effect2Text.setVisibility(View.VISIBLE);
				} else {
					holder.effect2Text.setVisibility(View.INVISIBLE);
				}
			} else {
				holder.effect1Text.setVisibility(View.INVISIBLE);
				holder.effect2Text.setVisibility(View.INVISIBLE);
			}
			
			// 隔行换色
			if (position%2==1) {
				holder.container.setBackgroundResource(R.drawable.bg_grey_selector);
			} else {
				holder.container.setBackgroundResource(R.drawable.bg_white_selector);
			}

			// Set on every bind because a recycled row would otherwise keep the listener for the
			// item it showed before.
			holder.container.setOnClickListener(new CategorySKUAdapter$1(this, item));
		}

		return convertView;
	}

	private class ViewHolder {
		public TextView nameText;
		public TextView effect1Text;
		public TextView effect2Text;
		public View container;

		public ViewHolder(View view) {
			nameText = (TextView) view
					.findViewById(R.id.tv_title);
			effect1Text = (TextView) view
					.findViewById(R.id.tv_effect1);
			effect2Text = (TextView) view
					.findViewById(R.id.tv_effect2);
			container = view.findViewById(R.id.ll_category_sku);
		}
	}
}
