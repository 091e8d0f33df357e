package com.cyrotec.app.mass.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.apiEntityV5.SupplyRecommendEntity;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.StringUtil;

import java.util.List;

/**
 * Recommended supplies of the main page API (apiEntityV5), one list_buyer_recommend_supply_item_v5
 * row each: breed or product name, price with unit, time or price type, place, seller,
 * properties and picture. The list is kept by reference; callers change it and call
 * notifyDataSetChanged.
 */
public class BuyerRecommendListAdapter extends BaseAdapter {

    private final Context context;
    private final List<SupplyRecommendEntity> entities;
    private final int imageSize;

    public BuyerRecommendListAdapter(Context context, List<SupplyRecommendEntity> entities) {
        this.context = context;
        this.entities = entities;
        imageSize = context.getResources().getDimensionPixelSize(R.dimen.px_150);
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public SupplyRecommendEntity getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_buyer_recommend_supply_item_v5, null);
        }
        SupplyRecommendEntity entity = getItem(position);

        TextView nameText = (TextView) convertView.findViewById(R.id.text_product_name);
        nameText.setText(TextUtils.isEmpty(entity.breed_name) ? entity.product_name : entity.breed_name);
        convertView.findViewById(R.id.text_pre_sell_status).setVisibility(entity.isPreSell() ? View.VISIBLE : View.GONE);

        TextView priceText = (TextView) convertView.findViewById(R.id.text_product_price);
        if (TextUtils.isEmpty(entity.price)) {
            priceText.setVisibility(View.GONE);
        } else {
            priceText.setVisibility(View.VISIBLE);
            priceText.setText(entity.price + " " + StringUtil.getPriceUnit(entity.price_unit));
        }

        TextView timeText = (TextView) convertView.findViewById(R.id.text_product_time);
        timeText.setText(TextUtils.isEmpty(entity.time_str) ? entity.getPriceTypeStr() : Html.fromHtml(entity.time_str));

        ((TextView) convertView.findViewById(R.id.text_address)).setText(entity.supply_location);
        TextView sellerNameText = (TextView) convertView.findViewById(R.id.seller_name);
        sellerNameText.setVisibility(TextUtils.isEmpty(entity.seller_name) ? View.GONE : View.VISIBLE);
        sellerNameText.setText(entity.seller_name);
        ((TextView) convertView.findViewById(R.id.text_product_properties)).setText(entity.properties_str);

        ImageView productImage = (ImageView) convertView.findViewById(R.id.iv_product_image);
        if (TextUtils.isEmpty(entity.product_img)) {
            ImageLoader.getInstance().cancelDisplayTask(productImage);
            productImage.setImageResource(R.drawable.default_home_item);
        } else {
            ImageLoader.getInstance().displayImage(PicUtil.PicUrlParse(entity.product_img, imageSize, imageSize), productImage);
        }
        TextView multiImgTag = (TextView) convertView.findViewById(R.id.multi_image_tag);
        multiImgTag.setText("多图");
        multiImgTag.setVisibility(entity.has_multi_img ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
