/*
 * Renders recommended supply items in a list using a view holder per recycled row. getView reuses
 * or inflates the row, then bindData fills name, pre-sale tag, promotion background, price with an
 * enlarged number, price type or time text, properties, order count, image and update date.
 * setData swaps the whole list and asks the list view to redraw; sizes and colours are read once
 * in the constructor.
 */
package com.cyrotec.app.mass.shop.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.mass.shop.R;
import com.cyrotec.app.mass.shop.apiEntity.SupplyRecommendEntity;
import com.cyrotec.app.mass.shop.view.UserTypeViewV5;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.plugin.common.util.PicUtil;

import java.util.List;

public class BuyerRecommendListForShopAdapter extends BaseAdapter {

	private Context context;
	private List<SupplyRecommendEntity> recommendList;
	private LayoutInflater layoutInflater;
	
	/**
	 * Pixel sizes resolved once: px_36 for the price number's text size, px_150 for the requested
	 * thumbnail width and height.
	 */
	private int px_36;
	private int px_150;
	
	private int color_cgn;
	private int color_black;
	ImageView mFirstPossitionImg;//第一个位置的图片，商品无图时延时显示default图片

	public BuyerRecommendListForShopAdapter(Context context, List<SupplyRecommendEntity> brl) {
		this.context = context;
		this.recommendList = brl;
		layoutInflater = LayoutInflater.from(context);
		px_36 = context.getResources().getDimensionPixelSize(R.dimen.px_36);
		px_150 = context.getResources().getDimensionPixelSize(R.dimen.px_150);
		color_cgn = context.getResources().getColor(R.color.cgn);
		color_black = context.getResources().getColor(R.color.color_black_3);
	}

	@Override
	public int getCount() {
		return recommendList.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position itself, not the entity, as does getItemId.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final SupplyRecommendEntity br = recommendList.get(position);
		ViewHolder holder;
		// A new row is inflated and its holder stored as the tag only on first use; recycled rows
		// read the holder back.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.list_item_buyer_recommend_for_shop, null);
			holder = new ViewHolder();
			holder.findViews(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		bindData(holder, br);

		// Runs on every getView call whenever mFirstPossitionImg is set and the first item has no
		// image URL, posting the default icon onto that view 100 ms later.
		if(mFirstPossitionImg != null && TextUtils.isEmpty(recommendList.get(0).product_img)){
			mFirstPossitionImg.postDelayed(new Runnable() {
				@Override
				public void run() {
					mFirstPossitionImg.setImageResource(R.drawable.default_supply_icon);
				}
			},100);

		}
		return convertView;
	}

	private void bindData(ViewHolder holder, final SupplyRecommendEntity br) {

		String breedName = br.breed_name;
		// Falls back to product_name when breed_name is null or empty.
		if (TextUtils.isEmpty(breedName)) {
			breedName = br.product_name;
		}
		holder.productName.setText(breedName);
		if(br.isPreSell()){
			holder.saleType.setVisibility(View.VISIBLE);
		}else{
			holder.saleType.setVisibility(View.GONE);
		}
		// Only promotion value 1 selects the promotion background; every other value sets the
		// normal one, so recycled rows never keep it.
		if(br.promotion == 1){
			holder.rootLayout.setBackgroundResource(R.drawable.common_promotion_item_selector);
		}else{
			holder.rootLayout.setBackgroundResource(R.drawable.common_item_selector);
		}

		if (!TextUtils.isEmpty(br.price)) {
			holder.productPrice.setVisibility(View.VISIBLE);
			// Only the price digits get the larger size: for price "12.5", len is 4, so characters
			// 0 to 3 use px_36 while the space and unit keep the default size.
			int len = br.price.length();
			String content = br.price + " " + StringUtil.formatPriceUnit(br.price_unit);
			SpannableString ss = new SpannableString(content);
			ss.setSpan(new AbsoluteSizeSpan(px_36), 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.productPrice.setText(ss, TextView.BufferType.SPANNABLE);
		} else {
			holder.productPrice.setVisibility(View.GONE);
		}

		// A time string, parsed as HTML, replaces the price-type text and is always black;
		// otherwise field prices are black and others use the cgn colour.
		if (!TextUtils.isEmpty(br.time_str)) {
			holder.priceType.setTextColor(color_black);
			holder.priceType.setText(Html.fromHtml(br.time_str));
		} else {
			if (br.isFieldPrice()) {
				holder.priceType.setTextColor(color_black);
			} else {
				holder.priceType.setTextColor(color_cgn);
			}
			holder.priceType.setText(br.getPriceTypeStr());

		}
		//规格
		holder.productProperty.setText(br.properties_str);
		// The user type view is always hidden in this list.
		holder.userTypeView.setVisibility(View.GONE);

		// 成交笔数
		holder.orderCount.setVisibility(br.order_count == 0 ? View.GONE : View.VISIBLE);
		// The count text is set even when order_count is 0 and the view is hidden.
		holder.orderCount.setText("已成交" + br.order_count + "笔");

		holder.supplyImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

		holder.supplyImage.setTag(br.product_img);
		Object imageTag = holder.supplyImage.getTag();
		// The tag just stored is product_img, so this checks that the image URL is non-empty; the
		// URL is then resized to px_150 square via PicUtil.
		if (imageTag != null && !TextUtils.isEmpty(imageTag.toString())) {
			String picUrl = PicUtil.PicUrlParse(br.product_img, px_150, px_150);
			ImageLoader.getInstance().displayImage(picUrl, holder.supplyImage);
		} else {
			// 默认图片
			holder.supplyImage.setImageResource(R.drawable.default_supply_icon);
		}

		if (br.has_multi_img) {
			holder.hasMultiImage.setVisibility(View.VISIBLE);
		} else {
			holder.hasMultiImage.setVisibility(View.GONE);
		}
		holder.updateDate.setText(br.date);
	}

	private class ViewHolder {

		public RelativeLayout rootLayout;

		// 货品图片
		public ImageView supplyImage;

		// 是否有多张图片
		public ImageView hasMultiImage;

		// 品种名
		public TextView productName;

		// 是否预售
		public TextView saleType;

		// 货品价格
		public TextView productPrice;

		// 价格类型
		public TextView priceType;

		// 关联的属性标签
		public TextView productProperty;

		// 用户类型
		public UserTypeViewV5 userTypeView;

		// 成交笔数
		public TextView orderCount;

		// 更新时间
		public TextView updateDate;

		public void findViews(View convertView) {
			rootLayout = (RelativeLayout) convertView.findViewById(R.id.rl_root);
			supplyImage = (ImageView) convertView.findViewById(R.id.iv_supply_img);
			hasMultiImage = (ImageView) convertView.findViewById(R.id.iv_has_multi);
			productName = (TextView) convertView.findViewById(R.id.tv_product_name);
			saleType = (TextView) convertView.findViewById(R.id.tv_sale_type);
			productPrice = (TextView) convertView.findViewById(R.id.tv_product_price);
			priceType = (TextView) convertView.findViewById(R.id.tv_product_price_type);
			productProperty = (TextView) convertView.findViewById(R.id.tv_product_property);
			userTypeView = (UserTypeViewV5) convertView.findViewById(R.id.view_gold);
			orderCount = (TextView) convertView.findViewById(R.id.tv_supply_order_count);
			updateDate = (TextView) convertView.findViewById(R.id.tv_supply_update_date);
		}
	}

	public void setData(List<SupplyRecommendEntity> recommendList) {
		// Replaces the list reference outright rather than copying into the old one, then notifies
		// observers.
		this.recommendList = recommendList;
		notifyDataSetChanged();
	}

}
