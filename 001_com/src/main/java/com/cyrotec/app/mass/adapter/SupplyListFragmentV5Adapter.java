/*
 * Binds SupplyRecommendEntity items from the inherited dataItemList into supply list rows and
 * opens the detail screen on tap. The adapter itself is the single click listener for every row,
 * and it finds the tapped item through the position stored as the row's tag at bind time.
 * configViewHolder fills each field with fallbacks: breed name over product name, time text over
 * price type, seller_tags when seller_type is empty, and a default icon when the image URL is
 * empty, the load fails or it is cancelled. Dimensions, colors and image options are resolved once
 * in the constructor.
 */
package com.cyrotec.app.mass.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.cyrotec.app.activityBase.BaseFragmentActivity;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.activity.SupplyDetailActivityV5;
import com.cyrotec.app.mass.apiEntityV5.SupplyRecommendEntity;
import com.cyrotec.app.mass.util.StringUtil;
import com.cyrotec.app.mass.view.UserTypeViewV5;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.util.StatServiceUtil;

public class SupplyListFragmentV5Adapter extends BaseRecyclerViewAdapter implements View.OnClickListener {

    /**
     * Cast from the constructor's context, so the adapter can only be built with a
     * BaseFragmentActivity; any other Context fails with a ClassCastException.
     */
    private BaseFragmentActivity activity;
    private DisplayImageOptions options;
    /**
     * px_36 sizes the price digits, and px_150 is the requested thumbnail width and height.
     */
    private int px_36;
    private int px_150;
    private int color_cgn;
    private int color_black;

    public SupplyListFragmentV5Adapter(Context context, LinearLayoutManager mLayoutManager) {
        super(context, mLayoutManager);
        this.activity = (BaseFragmentActivity) context;
        px_36 = context.getResources().getDimensionPixelSize(R.dimen.px_36);
        px_150 = context.getResources().getDimensionPixelSize(R.dimen.px_150);
        color_cgn = context.getResources().getColor(R.color.cgn);
        color_black = context.getResources().getColor(R.color.color_black_3);
        // The same default icon covers loading, an empty URI and failure, so a row never shows a
        // blank image slot.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageOnLoading(R.drawable.default_supply_icon)
                .showImageForEmptyUri(R.drawable.default_supply_icon)
                .showImageOnFail(R.drawable.default_supply_icon)
                .build();
    }

    @Override
    public void configViewHolder(RecyclerView.ViewHolder holder, int position) {
        SupplyRecommendEntity mSupplylist = (SupplyRecommendEntity) dataItemList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        // Every row shares this adapter as its listener, and the tag set next is the only link
        // from a click back to its item, so it is refreshed on every bind.
        viewHolder.itemView.setOnClickListener(this);
        viewHolder.itemView.setTag(position);

        String product_name = null;
        String breed_name = mSupplylist.breed_name;
        // An empty or null breed_name falls back to product_name.
        if (TextUtils.isEmpty(breed_name)) {
            product_name = mSupplylist.product_name;
        } else {
            product_name = breed_name;
        }
        viewHolder.tv_product_name.setText(product_name);

        // 预售标签
        if (mSupplylist.isPreSell()) {
            viewHolder.tv_sale_type.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_sale_type.setVisibility(View.GONE);
        }

        // 促销布局
        if (mSupplylist.promotion == 1) {
            viewHolder.rl_root.setBackgroundResource(R.drawable.common_promotion_item_selector);
        } else {
            viewHolder.rl_root.setBackgroundResource(R.drawable.common_item_selector);
        }

        if (!TextUtils.isEmpty(mSupplylist.price)) {
            viewHolder.tv_product_price.setVisibility(View.VISIBLE);
            // Only the price part is enlarged. For example, price "12.5" spans indices 0 to 4, and
            // the space and formatted unit after it keep the TextView's default size.
            String mPriceRaw = mSupplylist.price + " " + StringUtil.formatUnit(mSupplylist.price_unit);
            SpannableString spanPrice = new SpannableString(mPriceRaw);
            spanPrice.setSpan(new AbsoluteSizeSpan(px_36), 0, mSupplylist.price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.tv_product_price.setText(spanPrice, TextView.BufferType.SPANNABLE);
        } else {
            viewHolder.tv_product_price.setVisibility(View.GONE);
        }

        // A non-empty time_str replaces the price type and is parsed as HTML in black. Otherwise
        // the price type text is black for field prices and cgn-colored for all others.
        if (!TextUtils.isEmpty(mSupplylist.time_str)) {
            viewHolder.tv_product_price_type.setTextColor(color_black);
            viewHolder.tv_product_price_type.setText(Html.fromHtml(mSupplylist.time_str));
        } else {
            if (mSupplylist.isFieldPrice()) {
                viewHolder.tv_product_price_type.setTextColor(color_black);
            } else {
                viewHolder.tv_product_price_type.setTextColor(color_cgn);
            }
            viewHolder.tv_product_price_type.setText(mSupplylist.getPriceTypeStr());
        }

        String supply_location = mSupplylist.supply_location;
        viewHolder.tv_product_location.setText(supply_location);
        if (!TextUtils.isEmpty(mSupplylist.seller_name)) {
            viewHolder.tv_seller_name.setVisibility(View.VISIBLE);
            viewHolder.tv_seller_name.setText(mSupplylist.seller_name);
        } else {
            viewHolder.tv_seller_name.setVisibility(View.GONE);
        }

        viewHolder.tv_product_property.setText(mSupplylist.properties_str);

        //供应卖家等级icon
        if (TextUtils.isEmpty(mSupplylist.seller_type)) mSupplylist.seller_type = mSupplylist.seller_tags;
        // The badge is shown only for a non-empty type other than "0".
        if (!TextUtils.isEmpty(mSupplylist.seller_type) && !mSupplylist.seller_type.equals("0")) {
            viewHolder.view_gold.setInfo(mSupplylist.seller_type, 1, mSupplylist.customer_id);
            viewHolder.view_gold.setVisibility(View.VISIBLE);
        } else {
            viewHolder.view_gold.setVisibility(View.GONE);
        }

        viewHolder.iv_supply_img.setScaleType(ImageView.ScaleType.CENTER_CROP);

        if (!TextUtils.isEmpty(mSupplylist.product_img)) {
            String url = PicUtil.PicUrlParse(mSupplylist.product_img, px_150, px_150);
            // displayImage ties the request to the ImageView. The listener sets the bitmap again
            // on completion and restores the default icon when the load is cancelled.
            ImageLoader.getInstance().displayImage(url, viewHolder.iv_supply_img, options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    if (view instanceof ImageView) {
                        ((ImageView) view).setImageResource(R.drawable.default_supply_icon);
                    }
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (view instanceof ImageView) {
                        ((ImageView) view).setImageBitmap(loadedImage);
                    }
                }
            });

        } else {
            // With no image URL only a pending display task for this view is cancelled.
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.iv_supply_img);
            // The default icon is set by hand because no load runs for this row.
            viewHolder.iv_supply_img.setImageResource(R.drawable.default_supply_icon);
        }

        if (mSupplylist.has_multi_img) {
            viewHolder.iv_has_multi.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_has_multi.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_buyer_recommend, null);
        // Inflating with a null parent drops the layout's root layout params, so full width and
        // wrap-content height are set here explicitly.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);

        // Clicks on an empty list do nothing. Otherwise the tag position picks the item, and both
        // the supply id and the position go to the detail screen as strings.
        if (dataItemList != null && dataItemList.size() > 0) {
            StatServiceUtil.trackEventV5("supply_list_item", "0", "" + (Integer) view.getTag(), "", "");
            activity.startActivity(SupplyDetailActivityV5.getIntent2MeWithListPosition(activity, ((SupplyRecommendEntity) dataItemList.get((Integer) view.getTag())).supply_id + "", (Integer) view.getTag() + ""));
        }
    }

    /**
     * Looks up every row view once at creation, so configViewHolder only sets values.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rl_root;
        public ImageView iv_supply_img;
        public ImageView iv_has_multi;
        public TextView tv_product_name;
        public TextView tv_sale_type;
        public TextView tv_product_price;
        public TextView tv_product_price_type;
        public TextView tv_product_location;
        public TextView tv_seller_name;
        public TextView tv_product_property;
        public UserTypeViewV5 view_gold;

        public ViewHolder(View view) {
            super(view);
            rl_root = (RelativeLayout) view.findViewById(R.id.rl_root);
            iv_supply_img = (ImageView) view.findViewById(R.id.iv_supply_img);
            iv_has_multi = (ImageView) view.findViewById(R.id.iv_has_multi);
            tv_product_name = (TextView) view.findViewById(R.id.tv_product_name);
            tv_sale_type = (TextView) view.findViewById(R.id.tv_sale_type);
            tv_product_price = (TextView) view.findViewById(R.id.tv_product_price);
            tv_product_price_type = (TextView) view.findViewById(R.id.tv_product_price_type);
            tv_product_location = (TextView) view.findViewById(R.id.tv_product_location);
            tv_seller_name = (TextView) view.findViewById(R.id.tv_seller_name);
            tv_product_property = (TextView) view.findViewById(R.id.tv_product_property);
            view_gold = (UserTypeViewV5) view.findViewById(R.id.view_gold);

        }
    }
}
