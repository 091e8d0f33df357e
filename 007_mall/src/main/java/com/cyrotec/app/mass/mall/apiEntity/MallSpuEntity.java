/*
 * Renders a mall section: a header with an optional icon, an optional tag image, a title and an
 * optional "more" link, above a three-column grid of product cells. onCreateView inflates each
 * layout and onConfigView binds the entity's fields into it. SpuItemEntity binds one product cell
 * the same way. A tap on the "more" link or on a product cell passes that entity's target_url to
 * PluginWorkHelper.jump.
 */
package com.cyrotec.app.mass.mall.apiEntity;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.mass.mall.R;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.YMTGridLayoutManager;

import java.util.List;

public class MallSpuEntity extends MallItemEntity implements YmtCommonRecyclerAdapter.IViewItem {

	String title;
	String icon;
	String tag;
	String target_url;

	/**
	 * Handed unchanged to the grid adapter's updateData on every bind of the header.
	 */
	List<SpuItemEntity> product;

	@Override
	public View onCreateView(Context context) {
		return View.inflate(context, R.layout.view_mall_spu, null);
	}

	@Override
	public void onConfigView(View contentV) {
		ImageView iv_mall_spu_icon = ViewHolderUtil.get(contentV, R.id.iv_mall_spu_icon);
		ImageView iv_mall_spu_tag = ViewHolderUtil.get(contentV, R.id.iv_mall_spu_tag);
		TextView tv_mall_spu_title = ViewHolderUtil.get(contentV, R.id.tv_mall_spu_title);
		TextView tv_mall_spu_more = ViewHolderUtil.get(contentV, R.id.tv_mall_spu_more);
		RecyclerView rv_mall_spu_list = ViewHolderUtil.get(contentV, R.id.rv_mall_spu_list);

		// A missing icon uses GONE so the title takes its space.
		if (TextUtils.isEmpty(icon)) {
			iv_mall_spu_icon.setVisibility(View.GONE);
		} else {
			iv_mall_spu_icon.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(icon, iv_mall_spu_icon);
		}

		// A missing tag uses INVISIBLE instead, so it keeps its slot and the header layout does
		// not shift.
		if (TextUtils.isEmpty(tag)) {
			iv_mall_spu_tag.setVisibility(View.INVISIBLE);
		} else {
			iv_mall_spu_tag.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(tag, iv_mall_spu_tag);
		}
		tv_mall_spu_title.setText(title);

		// The "more" link is shown only when the section has a target to open.
		if (TextUtils.isEmpty(target_url)) {
			tv_mall_spu_more.setVisibility(View.GONE);
		} else {
			tv_mall_spu_more.setVisibility(View.VISIBLE);
			tv_mall_spu_more.setOnClickListener(v -> {
				PluginWorkHelper.jump(target_url);
			});
		}

		YmtCommonRecyclerAdapter adapter;

		// The list's adapter is cached in the RecyclerView's tag so recycled views reuse it
		Object tagO = rv_mall_spu_list.getTag();
		// On the first bind of this view, one three-column grid manager is given to both the
		// adapter and the RecyclerView. Later binds of a reused view skip this step and only push
		// the new product list.
		if (tagO == null) {
			YMTGridLayoutManager layoutManager = new YMTGridLayoutManager(contentV.getContext(), 3);
			adapter = new YmtCommonRecyclerAdapter(contentV.getContext(), layoutManager);
			rv_mall_spu_list.setLayoutManager(layoutManager);
			rv_mall_spu_list.setAdapter(adapter);
			rv_mall_spu_list.setTag(adapter);
		} else {
			adapter = (YmtCommonRecyclerAdapter) tagO;
		}

		adapter.updateData(product);

	}

	static class SpuItemEntity implements YmtCommonRecyclerAdapter.IViewItem {
		String tag;
		String image;
		String name;
		String price;
		String target_url;

		/**
		 * Callable only from code inside MallSpuEntity's source.
		 */
		private SpuItemEntity() {}

		@Override
		public View onCreateView(Context context) {
			return View.inflate(context, R.layout.view_mall_spu_item, null);
		}

		@Override
		public void onConfigView(View contentV) {

			TextView tv_mall_spu_item_name = ViewHolderUtil.get(contentV, R.id.tv_mall_spu_item_name);
			TextView tv_mall_spu_item_price = ViewHolderUtil.get(contentV, R.id.tv_mall_spu_item_price);
			ImageView iv_mall_spu_item_image = ViewHolderUtil.get(contentV, R.id.iv_mall_spu_item_image);
			ImageView iv_mall_spu_item_tag = ViewHolderUtil.get(contentV, R.id.iv_mall_spu_item_tag);

			// Unlike the tag, the product image is loaded without an empty check.
			ImageLoader.getInstance().displayImage(image, iv_mall_spu_item_image);

			if (TextUtils.isEmpty(tag)) {
				iv_mall_spu_item_tag.setVisibility(View.INVISIBLE);
			} else {
				iv_mall_spu_item_tag.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(tag, iv_mall_spu_item_tag);
			}

			tv_mall_spu_item_name.setText(name);
			tv_mall_spu_item_price.setText(price);

			// The listener is set again on each bind, so a reused cell opens the current item's
			// target_url.
			contentV.setOnClickListener(v -> {
				PluginWorkHelper.jump(target_url);
			});
		}
	}

}
