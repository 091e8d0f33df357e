/*
 * A vertical list of a shop's supply items. Data arrives in two steps: initRequestData only stores
 * a pending list. initData(shopId) empties the adapter when the shop changes, then applies the
 * pending list if the adapter has no items. setData hides the whole view for an empty list, or
 * installs a vertical layout manager and pushes the items to the adapter. The nested adapter binds
 * each row: edge padding, a click to the supply detail, a title that may be prefixed with an
 * asynchronously loaded tag image, price and unit, up to three operation tags, location, batch and
 * a thumbnail. getResource maps a px_ name to a dimension id by reflection.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.adapter.CommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.entity.TagViewEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.CenterAlignImageSpan;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.RecyclerViewHolderUtil;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;
import java.util.List;

import rx.functions.Action1;

/**
 * 商铺商品列表
 */

public class ShopRecyclerView extends RecyclerView {

	private final ShopAdapter adapter;
	private LinearLayoutManager layoutManager;
	private long category_id = 0;
	private long location_id = 0;
	/**
	 * Holds the latest list from initRequestData until initDataRequest applies it to an empty
	 * adapter.
	 */
	private List<SupplyItemInSupplyListEntity> pendingData;

	/**
	 * Starts at 0, so the first initData with a nonzero id is treated as a shop change.
	 */
	private long shopId = 0;//当前的shopID

	public ShopRecyclerView(Context context) {
		this(context, null);
	}

	public ShopRecyclerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ShopRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		adapter = new ShopAdapter(context);
		setAdapter(adapter);
	}


	/**
	 * 刷新数据
	 */
	public void initData(long shopId) {

		// A shop change empties the adapter, so the following initDataRequest sees zero items and
		// applies the pending list. With the same id, existing rows stay.
		if (shopId != this.shopId) {
			this.shopId = shopId;

			if (adapter != null) {
				adapter.updateData(null);
			}
		}
		initDataRequest();
	}

	public void initDataRequest() {
		// Fills only an empty adapter, so repeated calls do not replace rows already shown.
		if (adapter.getItemCount() <= 0 && pendingData != null) {
			setData(pendingData);
		}
	}

	public void initRequestData(List<SupplyItemInSupplyListEntity> data) {
		this.pendingData = data;
	}

	public void setData(List<SupplyItemInSupplyListEntity> data) {

		// data must not be null. An empty list hides the view and returns before updating the
		// adapter, so earlier rows remain in it.
		if (data.isEmpty()) {
			setVisibility(GONE);
			return;
		} else {
			setVisibility(VISIBLE);

			// A fresh vertical layout manager is installed on each non-empty setData.
			layoutManager = new LinearLayoutManager(getContext());
			layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
			setLayoutManager(layoutManager);
			setHasFixedSize(true);

		}
		if (adapter != null) {
			adapter.updateData(data);
		}
	}


	public ShopRecyclerView setLocation_id(long location_id) {
		this.location_id = location_id;
		return this;
	}

	public ShopRecyclerView setCategory_id(long category_id) {
		this.category_id = category_id;
		return this;
	}

	private static class ShopAdapter extends CommonRecyclerAdapter {

		@Override
		protected int getLayouId() {
			return R.layout.rv_adapter_supply_shop_supply_item;
		}


		public ShopAdapter(Context context) {
			super(context);
		}

		@Override
		protected void getItemView(final RecyclerViewHolderUtil holder, final int position) {
			final SupplyItemInSupplyListEntity entity = (SupplyItemInSupplyListEntity) getItem(position);

			// Recycled holders keep old padding, so every branch sets all four sides. The first
			// row gets top padding, the last gets bottom padding, and the rest get none. A
			// one-item list matches the first branch and gets only top padding.
			if (position == 0) {
				holder.itemView.setPadding(0, context.getResources().getDimensionPixelSize(R.dimen.px_22), 0, 0);
			} else if (position == this.dataItemList.size()-1) {
				holder.itemView.setPadding(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.px_20));
			} else {
				holder.itemView.setPadding(0, 0, 0, 0);
			}

			holder.itemView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The unqualified hashCode() belongs to this listener instance, so the fast
					// double-click guard is keyed per bound row.
					if (XClickUtil.isFastDoubleClick(hashCode(), v))
						return;
					// A non-empty target_url opens the detail by URL; otherwise supply_id is used.
					// A null source_tag is passed as an empty string.
					if (!TextUtils.isEmpty(entity.target_url)) {
						PluginWorkHelper.showSupplyDetailWithTargetUrl(false,position,false,entity.source_tag != null?entity.source_tag:"",entity.target_url);
					} else {
						PluginWorkHelper.showSupplyDetailWithTag(entity.supply_id, false,position,false,entity.source_tag != null?entity.source_tag:"","");
					}
				}
			});

			final TextView titleView = (TextView) holder.getView(R.id.tv_title);
			// The entity stored as the tag lets the async image callbacks detect that this view
			// has been rebound to another row.
			titleView.setTag(entity);
			titleView.setText(entity.supply_name == null ? "" : entity.supply_name);
			if (entity.activity_tags_v2 != null && !ListUtil.isEmpty(entity.activity_tags_v2)) {
				// Tags are walked from last to first. Each one with a URL starts its own load, and
				// every callback replaces the whole title, so the finished text reflects whichever
				// load completes last.
				for (int index = entity.activity_tags_v2.size() - 1; index > -1; index--) {
					final TagViewEntity tag = entity.activity_tags_v2.get(index);
					if (tag != null && !TextUtils.isEmpty(tag.url)) {
						ImageLoadManager.loadDrawable(context, tag.url, new Action1<Object>() {

							@Override
							public void call(Object o) {
								// Drops the image if the recycled view now shows a different
								// entity.
								if (titleView.getTag() != entity) {
									return;
								}
								Drawable drawable = (Drawable) o;
								// Bounds come from dimension resources named after the tag size: a
								// width of 60 looks up px_60. getResource returns 0 when no such
								// field exists.
								drawable.setBounds(0, 0, context.getResources().getDimensionPixelSize(getResource("px_"+tag.width)), context.getResources().getDimensionPixelSize(getResource("px_"+tag.height)));

								CenterAlignImageSpan imgSpan = new CenterAlignImageSpan(drawable);
								// The span replaces only the first of the two leading spaces; the
								// second space separates the image from the name.
								String supply_name_tag = "  " + entity.supply_name;
								SpannableString spannableString = new SpannableString(supply_name_tag);
								spannableString.setSpan(imgSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

								titleView.setText(spannableString);
							}
						});
					}
				}
			} else {
				titleView.setText(entity.supply_name == null ? "" : entity.supply_name);
			}

			TextView priceView = (TextView) holder.getView(R.id.tv_price);
			TextView unitView = (TextView) holder.getView(R.id.tv_unit);
			// A non-empty price shows the price and its unit. Otherwise the price is hidden and
			// the unit cleared, so recycled rows carry no stale unit.
			if (!TextUtils.isEmpty(entity.price)) {
				priceView.setVisibility(View.VISIBLE);
				priceView.setText(entity.price == null ? "" : entity.price);
				unitView.setText(StringUtil.getPriceUnit(entity.price_unit));
			} else {
				// The price view is hidden and the unit text is cleared.
				priceView.setVisibility(View.GONE);
				unitView.setText("");
			}

			OperationTagViewV2 tagView = (OperationTagViewV2) holder.getView(R.id.tag_view);
			if (entity.operation_tags_v3 != null && entity.operation_tags_v3.size() > 0) {
				// At most three tags are shown; subList(0, 3) is a view over the entity's own
				// list.
				if (entity.operation_tags_v3.size() > 3) {
					tagView.setTagInfo(entity.operation_tags_v3.subList(0, 3));
				} else {
					tagView.setTagInfo(entity.operation_tags_v3);
				}
				tagView.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE keeps the tag area's space in the row, unlike GONE.
				tagView.setVisibility(View.INVISIBLE);
			}


			String location = entity.supply_address;
			String batch = entity.supply_batch;
			TextView locationView = (TextView) holder.getView(R.id.tv_location);
			TextView batchView = (TextView) holder.getView(R.id.tv_batch);
			ImageView thumbnailView = (ImageView) holder.getView(R.id.iv_thumbnail);
			locationView.setText(location == null ? "" : location);
			batchView.setText(batch == null ? "" : batch);
			thumbnailView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// A non-empty image path is turned into a 200 by 200 URL and loaded, with pic_92 as
			// both the placeholder and the error image. An empty path shows pic_92 directly.
			if(!TextUtils.isEmpty(entity.supply_img)){
				String url =PicUtil.PicUrlParse(entity.supply_img, 200, 200);
				ImageLoadManager.loadImage(context, url, thumbnailView, R.drawable. pic_92, R.drawable.pic_92);
			}else{
				thumbnailView.setImageResource(R.drawable. pic_92);
			}


		}
	}

	/**
	 * Reads the public static int of that name from R.dimen by reflection. The argument passed to
	 * getInt is ignored for a static field.
	 */
	public static int getResource(String resource) {
		Class<?> dimenClass = R.dimen.class;
		int resId = 0;
		try {
			Field field = dimenClass.getField(resource);
			resId = field.getInt(resource);
			return resId;
		} catch (NoSuchFieldException e) {
			LocalLog.log(e, "com/ymt360/app/plugin/common/view/ShopRecyclerView");
		} catch (IllegalAccessException e) {
			LocalLog.log(e, "com/ymt360/app/plugin/common/view/ShopRecyclerView");
		}
		// Reached only after a lookup failure has been logged, so the result is 0.
		return resId;
	}

}
