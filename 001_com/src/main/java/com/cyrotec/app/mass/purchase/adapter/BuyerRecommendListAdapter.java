/*
 * Binds a list of SupplyRecommendEntity records into recycled rows for a ListView-style widget.
 * getView inflates a row or reuses one, keeps its child views in a ViewHolder stored as the row's
 * tag, then passes holder and entity to bindItem, which sets every field. Text sizes, colors and
 * image-loader options are read from resources once in the constructor and shared by all rows.
 * Because rows are reused, bindItem sets content and visibility on each branch, so nothing carries
 * over from the entity a row showed before. updateEntities swaps the backing list and asks the
 * widget to redraw.
 */
package com.cyrotec.app.mass.purchase.adapter;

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

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.purchase.apiEntityV5.SupplyRecommendEntity;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.plugin.common.view.UserTypeViewV5;

import java.util.List;

/**
 * @ 推荐供求
 */

public class BuyerRecommendListAdapter extends BaseAdapter {
    /**
     * Hook read by every PatchProxy.proxy call in this class; when the proxy reports isSupported,
     * the method returns the proxy's result, or nothing, instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private LayoutInflater inflater;
    private List<SupplyRecommendEntity> entities;
    /**
     * Pixel size from R.dimen.px_36, applied only to the numeric part of the price text.
     */
    private int priceSize;
    /**
     * Square edge in pixels from R.dimen.px_150, passed to PicUtil.PicUrlParse as both width and
     * height of the requested image.
     */
    private int imageSize;
    /**
     * timeText uses highlightColor when time_str is present or the price is a field price, and
     * normalColor otherwise.
     */
    private int normalColor;
    private int highlightColor;

    private DisplayImageOptions displayOptions;

    public BuyerRecommendListAdapter(Context context, List<SupplyRecommendEntity> entities) {
        this.context = context;
        this.entities = entities;
        inflater = LayoutInflater.from(context);
        priceSize = context.getResources().getDimensionPixelSize(R.dimen.px_36);
        imageSize = context.getResources().getDimensionPixelSize(R.dimen.px_150);
        normalColor = context.getResources().getColor(R.color.my_order_tip_text_color);
        highlightColor = context.getResources().getColor(R.color.app_green);

        // Shared by all rows: images are cached in memory and on disk, decoded as RGB_565 (2 bytes
        // per pixel instead of 4 for ARGB_8888) and scaled exactly to the target size. The same
        // default drawable is shown while loading, for an empty URI and on failure.
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY)
                .showImageOnLoading(context.getResources().getDrawable(R.drawable.default_home_item))
                .showImageForEmptyUri(context.getResources().getDrawable(R.drawable.default_home_item))
                .showImageOnFail(context.getResources().getDrawable(R.drawable.default_home_item)).build();

    }

    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4284, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 4285, new Class[]{Integer.TYPE}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 4286, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }

        ViewHolder vh;
        final SupplyRecommendEntity entity = entities.get(position);
        // A null convertView means there is no row to recycle, so one is inflated, its children
        // are found once and the holder is kept as the tag; later reuses then skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_buyer_recommend_supply_item_v5, null);
            vh = new ViewHolder();
            vh.initViews(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        bindItem(vh, entity);
        return convertView;
    }

    /**
     * Writes every visible field of one row from entity. Each view's visibility is set on all
     * paths, so a recycled row shows nothing left over from its previous item.
     */
    private void bindItem(ViewHolder vh, SupplyRecommendEntity entity) {

        if (PatchProxy.proxy(new Object[]{vh, entity}, this, changeQuickRedirect, false, 4287, new Class[]{ViewHolder.class, SupplyRecommendEntity.class}, Void.TYPE).isSupported) {
            return;
        }

        // The name prefers breed_name; a null breed_name counts as empty, and then product_name is
        // shown instead.
        String breedName = (entity.breed_name == null) ? "" : entity.breed_name;
        String nameStr = "";
        if (!TextUtils.isEmpty(breedName))
            nameStr = breedName;
        else
            nameStr = entity.product_name;
        vh.nameText.setText(nameStr);
        if (entity.isPreSell()) {
            vh.preSellText.setVisibility(View.VISIBLE);
        } else {
            vh.preSellText.setVisibility(View.GONE);
        }

        // promotion == 1 selects the alternate border selector; any other value gets the default
        // one.
        if (entity.promotion == 1)
            vh.container.setBackgroundResource(R.drawable.buyer_recommend1_border_selector);
        else
            vh.container.setBackgroundResource(R.drawable.buyer_recommend_border_selector);

        if (!TextUtils.isEmpty(entity.price)) {
            vh.priceText.setVisibility(View.VISIBLE);
            // Example: price "12" with unit text U gives "12 U". The span covers indices 0 to 2,
            // so only "12" is drawn at priceSize and the unit keeps the view's own size.
            String priceStr = entity.price + " " + StringUtil.getPriceUnit(entity.price_unit);
            SpannableString spanString = new SpannableString(priceStr);
            spanString.setSpan(
                    new AbsoluteSizeSpan(priceSize), 0, entity.price.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            vh.priceText.setText(spanString, TextView.BufferType.SPANNABLE);

        } else {
            vh.priceText.setVisibility(View.GONE);
        }

        // time_str is rendered as HTML and is always highlighted; without it the row shows
        // getPriceTypeStr(), highlighted only for field prices.
        if (!TextUtils.isEmpty(entity.time_str)) {
            vh.timeText.setTextColor(highlightColor);
            vh.timeText.setText(Html.fromHtml(entity.time_str));
        } else {
            if (entity.isFieldPrice()) {
                vh.timeText.setTextColor(highlightColor);
            } else {
                vh.timeText.setTextColor(normalColor);
            }
            vh.timeText.setText(entity.getPriceTypeStr());
        }

        String location = entity.supply_location;
        vh.locationText.setText(location);

        if (!TextUtils.isEmpty(entity.seller_name)) {
            vh.sellerNameText.setVisibility(View.VISIBLE);
            vh.sellerNameText.setText(entity.seller_name);
        } else {
            vh.sellerNameText.setVisibility(View.GONE);
        }
        vh.propertiesText.setText(entity.properties_str);

        // Falls back to seller_tags by writing it into the entity's own seller_type, so the entity
        // keeps that value for later binds.
        if (TextUtils.isEmpty(entity.seller_type))
            entity.seller_type = entity.seller_tags;


        // An empty type or "0" hides the badge; otherwise setInfo gets the type, the constant 1
        // and customer_id.
        if (TextUtils.isEmpty(entity.seller_type) || "0".equals(entity.seller_type)){
            vh.userTypeView.setVisibility(View.GONE);
        } else {
            LogUtil.h(entity.seller_type + " =====");
            vh.userTypeView.setInfo(entity.seller_type, 1, entity.customer_id);
            vh.userTypeView.setVisibility(View.VISIBLE);
        }

        vh.productImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // With a URL, the loader fetches a square image of imageSize. Without one,
        // cancelDisplayTask stops any load still pending for this recycled view, so it cannot
        // replace the default drawable set next.
        if (!TextUtils.isEmpty(entity.product_img)) {
            String url = PicUtil.PicUrlParse(entity.product_img, imageSize, imageSize);
            ImageLoader.getInstance().displayImage(url, vh.productImage, displayOptions);
        } else {
            ImageLoader.getInstance().cancelDisplayTask(vh.productImage);
            vh.productImage.setImageResource(R.drawable.default_home_item);
        }
        // The tag is decided in three passes, each overriding the one before: has_multi_img shows
        // or hides it, supply_img_type 2 or 3 forces it visible as 多图 or 视频, and a non-empty
        // supply_img_tag replaces the text. Example: has_multi_img false, type 3 and an empty tag
        // give a visible 视频 label.
        if (entity.has_multi_img) {
            vh.multiImgTag.setVisibility(View.VISIBLE);
            vh.multiImgTag.setText("多图");
        } else {
            vh.multiImgTag.setVisibility(View.GONE);
        }


        // Types other than 2 and 3 leave the visibility and text from the has_multi_img pass
        // unchanged.
        if (entity.supply_img_type == 2) {
            vh.multiImgTag.setVisibility(View.VISIBLE);
            vh.multiImgTag.setText("多图");
        } else if (entity.supply_img_type == 3) {
            vh.multiImgTag.setVisibility(View.VISIBLE);
            vh.multiImgTag.setText("视频");
        }
        if (!TextUtils.isEmpty(entity.supply_img_tag)) {
            vh.multiImgTag.setVisibility(View.VISIBLE);
            vh.multiImgTag.setText(entity.supply_img_tag);
        }
    }

    /**
     * Replaces the backing list by reference and notifies the widget, so getCount and getView read
     * the new entities.
     */
    public void updateEntities(List<SupplyRecommendEntity> entities) {
        if (PatchProxy.proxy(new Object[]{entities}, this, changeQuickRedirect, false, 4288, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        this.entities = entities;
        this.notifyDataSetChanged();
    }

    /**
     * Holds the child views of one inflated row. initViews fills it once, and it is then reused on
     * every bind of that row.
     */
    private class ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public RelativeLayout container;
        public ImageView productImage;
        public TextView multiImgTag;
        public TextView nameText;
        public TextView preSellText;
        public TextView priceText;
        public TextView timeText;
        public TextView locationText;
        public TextView sellerNameText;
        public TextView propertiesText;
        public UserTypeViewV5 userTypeView;

        /**
         * Looks up each child by id in a row inflated from list_buyer_recommend_supply_item_v5; it
         * must run before bindItem uses the holder.
         */
        public void initViews(View convertView) {
            if (PatchProxy.proxy(new Object[]{convertView}, this, changeQuickRedirect, false, 4289, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            container = (RelativeLayout) convertView.findViewById(R.id.rl_buyer_recommend_supply_container);
            productImage = (ImageView) convertView.findViewById(R.id.iv_product_image);
            multiImgTag = (TextView) convertView.findViewById(R.id.multi_image_tag);
            nameText = (TextView) convertView.findViewById(R.id.text_product_name);
            preSellText = (TextView) convertView.findViewById(R.id.text_pre_sell_status);
            priceText = (TextView) convertView.findViewById(R.id.text_product_price);
            timeText = (TextView) convertView.findViewById(R.id.text_product_time);
            locationText = (TextView) convertView.findViewById(R.id.text_address);
            sellerNameText = (TextView) convertView.findViewById(R.id.seller_name);
            propertiesText = (TextView) convertView.findViewById(R.id.text_product_properties);
            userTypeView = (UserTypeViewV5) convertView.findViewById(R.id.user_type_view);
        }
    }
}
