/*
 * Fills a ListView with recommended supply items, each shown as a product row with image, price,
 * price type, location, seller and media tag. getView inflates a row only when no recycled view is
 * offered, keeps its ViewHolder in the view's tag, and then bindItem writes every field of the
 * entity into the holder. Sizes, colours and image-loading options are read once in the
 * constructor and reused for every row. setEntities swaps the backing list and redraws.
 */
package com.cyrotec.app.mass.ymt_main.adapter;

import android.content.Context;
import android.graphics.Bitmap;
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.apiEntity.SupplyRecommendEntity;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.plugin.common.view.UserTypeViewV5;

import java.util.List;

public class BuyerRecommendListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<SupplyRecommendEntity> entities;
    private int priceTextSize;
    private int normalTextColor;
    private int highlightTextColor;
    private int imageSize;
    private DisplayImageOptions imageOptions;

    public BuyerRecommendListAdapter(Context context, List<SupplyRecommendEntity> entities) {
        this.context = context;
        this.entities = entities;
        this.inflater = LayoutInflater.from(context);
        // Resources are resolved once here so each bind only reuses the cached pixel and colour
        // values.
        priceTextSize = context.getResources().getDimensionPixelSize(R.dimen.px_36);
        imageSize = context.getResources().getDimensionPixelSize(R.dimen.px_150);
        normalTextColor = context.getResources().getColor(R.color.c8b8f99);
        highlightTextColor = context.getResources().getColor(R.color.cff6600);
        // Images are cached in memory and on disk and decoded as RGB_565, which uses 2 bytes per
        // pixel instead of 4; default_goods is shown while loading, for an empty URL and on
        // failure.
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY)
                .showImageOnLoading(context.getResources().getDrawable(R.drawable.default_goods))
                .showImageForEmptyUri(context.getResources().getDrawable(R.drawable.default_goods))
                .showImageOnFail(context.getResources().getDrawable(R.drawable.default_goods))
                .build();
    }

    private void bindItem(ViewHolder holder, SupplyRecommendEntity supplyRecommendEntity) {
        // The breed name is preferred; the product name is used only when it is null or empty.
        String productName = supplyRecommendEntity.breed_name;
        if (TextUtils.isEmpty(productName)) {
            productName = supplyRecommendEntity.product_name;
        }
        holder.productName.setText(productName);

        if (supplyRecommendEntity.isPreSell()) {
            holder.preSellTag.setVisibility(View.VISIBLE);
        } else {
            holder.preSellTag.setVisibility(View.GONE);
        }
        // Only a promotion value of exactly 1 gets the promotion background; every bind sets one
        // background or the other, so recycled rows never keep the wrong one.
        if (supplyRecommendEntity.promotion == 1) {
            holder.container.setBackgroundResource(R.drawable.bg_recommend_buyer_list_item_promotion);
        } else {
            holder.container.setBackgroundResource(R.drawable.bg_recommend_buyer_list_item);
        }

        if (!TextUtils.isEmpty(supplyRecommendEntity.price)) {
            holder.priceText.setVisibility(View.VISIBLE);
            // The enlarged size covers only the number: for price "3.5" the text is "3.5 " plus
            // the unit, and the span runs from 0 to 3.
            String priceViewText = supplyRecommendEntity.price + " " + StringUtil.getPriceUnit(supplyRecommendEntity.price_unit);
            SpannableString spannableString = new SpannableString(priceViewText);
            spannableString.setSpan(new AbsoluteSizeSpan(priceTextSize), 0, supplyRecommendEntity.price.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.priceText.setText(spannableString, TextView.BufferType.SPANNABLE);
        } else {
            holder.priceText.setVisibility(View.GONE);
        }

        // A non-empty time_str wins and is rendered as HTML in the highlight colour; otherwise the
        // price type text is shown, highlighted only for field prices.
        if (!TextUtils.isEmpty(supplyRecommendEntity.time_str)) {
            holder.priceTypeText.setTextColor(highlightTextColor);
            holder.priceTypeText.setText(Html.fromHtml(supplyRecommendEntity.time_str));
        } else {
            if (supplyRecommendEntity.isFieldPrice()) {
                holder.priceTypeText.setTextColor(highlightTextColor);
            } else {
                holder.priceTypeText.setTextColor(normalTextColor);
            }
            holder.priceTypeText.setText(supplyRecommendEntity.getPriceTypeStr());
        }

        String locationStr = supplyRecommendEntity.supply_location;
        holder.locationText.setText(locationStr);

        if (!TextUtils.isEmpty(supplyRecommendEntity.seller_name)) {
            holder.sellerNameText.setVisibility(View.VISIBLE);
            holder.sellerNameText.setText(supplyRecommendEntity.seller_name);
        } else {
            holder.sellerNameText.setVisibility(View.GONE);
        }

        holder.propertiesText.setText(supplyRecommendEntity.properties_str);

        // seller_tags stands in for an empty seller_type, and the value is written back onto the
        // entity, so later binds of the same item see it.
        if (TextUtils.isEmpty(supplyRecommendEntity.seller_type)) {
            supplyRecommendEntity.seller_type = supplyRecommendEntity.seller_tags;
        }
        // An empty type or "0" means no seller badge is shown.
        if (!TextUtils.isEmpty(supplyRecommendEntity.seller_type) && !"0".equals(supplyRecommendEntity.seller_type)) {
            LogUtil.devLog(supplyRecommendEntity.seller_type + " =====");
            holder.sellerTypeView.setInfo(supplyRecommendEntity.seller_type, 1, supplyRecommendEntity.customer_id);
            holder.sellerTypeView.setVisibility(View.VISIBLE);
        } else {
            holder.sellerTypeView.setVisibility(View.GONE);
        }

        holder.productImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        if (!TextUtils.isEmpty(supplyRecommendEntity.product_img)) {
            // The thumbnail is asked for at imageSize by imageSize, the same pixel size read from
            // px_150 in the constructor.
            final String smallImageUrl = PicUtil.PicUrlParse(supplyRecommendEntity.product_img, imageSize, imageSize);
            ImageLoader.getInstance().displayImage(smallImageUrl, holder.productImage,
                    imageOptions, new SimpleImageLoadingListener() {

                        @Override
                        public void onLoadingCancelled(String url, View view) {
                        }

                        @Override
                        public void onLoadingComplete(String url,
                                                      View view, Bitmap bitmap) {
                            // Sets the loaded bitmap on the view the loader reports back.
                            if(view instanceof ImageView){
                                ImageView imageView = (ImageView) view;
                                imageView.setImageBitmap(bitmap);
                            }

                        }
                    });
        } else {
            // Cancelling first stops an earlier load for this recycled ImageView from finishing
            // later and replacing the default image.
            ImageLoader.getInstance().cancelDisplayTask(holder.productImage);
            holder.productImage.setImageResource(R.drawable.default_goods);
        }

        // The three media checks run in order and later ones override earlier ones: a non-empty
        // supply_img_tag wins, then supply_img_type 2 or 3, then has_multi_img.
        if (supplyRecommendEntity.has_multi_img) {
            holder.multiImageTag.setVisibility(View.VISIBLE);
            holder.multiImageTag.setText("多图");
        } else {
            holder.multiImageTag.setVisibility(View.GONE);
        }

        // This may show the tag even when has_multi_img is false, e.g. type 3 with no multi-image
        // flag shows the video label.
        if (supplyRecommendEntity.supply_img_type == 2) {
            holder.multiImageTag.setVisibility(View.VISIBLE);
            holder.multiImageTag.setText("多图");
        } else if (supplyRecommendEntity.supply_img_type == 3) {
            holder.multiImageTag.setVisibility(View.VISIBLE);
            holder.multiImageTag.setText("视频");
        }

        // A server-supplied tag text replaces whatever label the checks above chose.
        if(!TextUtils.isEmpty(supplyRecommendEntity.supply_img_tag)){
            holder.multiImageTag.setVisibility(View.VISIBLE);
            holder.multiImageTag.setText(supplyRecommendEntity.supply_img_tag);
        }
    }

    /**
     * Replaces the list reference and redraws; the adapter reads whichever list it holds at the
     * time.
     */
    public void setEntities(List<SupplyRecommendEntity> entities){
        this.entities = entities;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return entities.size();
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
        // The row's data is taken before the view is reused or inflated, so the position must be
        // within entities.
        SupplyRecommendEntity supplyRecommendEntity = entities.get(position);
        ViewHolder holder = null;
        // A row is inflated only when the ListView has no recycled view to offer; the holder then
        // rides on the view's tag so findViewById runs once per row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_recommend_buyer_list, null);
            holder = new ViewHolder();
            holder.findViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindItem(holder, supplyRecommendEntity);
        return convertView;
    }

    /**
     * Holds the child views of one item_recommend_buyer_list row.
     */
    private class ViewHolder {
        public RelativeLayout container;
        public ImageView productImage;
        public TextView multiImageTag;
        public TextView productName;
        public TextView priceText;
        public TextView priceTypeText;
        public TextView locationText;
        public TextView sellerNameText;
        public UserTypeViewV5 sellerTypeView;
        public TextView propertiesText;
        public TextView preSellTag;

        /**
         * Called once per inflated row; every id must exist in the layout or the bind that uses it
         * fails on null.
         */
        public void findViews(View convertView) {
            container = convertView.findViewById(R.id.rl_supply_container);
            productImage = convertView.findViewById(R.id.iv_product);
            multiImageTag = convertView.findViewById(R.id.tv_multi_img);
            productName = convertView.findViewById(R.id.tv_product);
            preSellTag = convertView.findViewById(R.id.tv_presale_tag);
            priceText = convertView.findViewById(R.id.tv_price);
            priceTypeText = convertView.findViewById(R.id.tv_price_type);
            locationText = convertView.findViewById(R.id.tv_location);
            sellerNameText = convertView.findViewById(R.id.tv_seller_name);
            propertiesText = convertView.findViewById(R.id.tv_properties);
            sellerTypeView = convertView.findViewById(R.id.view_seller_type);
        }
    }
}
