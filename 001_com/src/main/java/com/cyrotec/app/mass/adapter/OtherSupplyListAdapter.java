/*
 * Fills each ListView row of another supply list with the product's first image, its price with
 * the unit, and a display name. A recycled row view is reused when one is passed in.
 */
package com.cyrotec.app.mass.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.apiEntityV5.MySupplyProductDetailEntity;
import com.cyrotec.app.mass.util.StringUtil;
import com.cyrotec.app.mass.util.ViewHolderUtil;
import com.cyrotec.app.plugin.common.util.PicUtil;

import java.util.List;

/**
 * 其它供应列表适配器
 *
 */
public class OtherSupplyListAdapter extends ListViewBaseAdapter {

    public OtherSupplyListAdapter(Activity ctx, List<MySupplyProductDetailEntity.MyProductListEntity> productList) {
        super(ctx, productList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when there is no recycled view. Otherwise the existing one is
        // overwritten field by field.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_other_supply, null);
        }
        MySupplyProductDetailEntity.MyProductListEntity entity = (MySupplyProductDetailEntity.MyProductListEntity) list.get(position);
        // For a null entity, the view is returned as it is and still shows what it was last bound
        // to.
        if (entity != null) {
            ImageView iv_product = (ImageView) ViewHolderUtil.get(convertView, R.id.iv_product);
            TextView tv_product = (TextView) ViewHolderUtil.get(convertView, R.id.tv_product);
            TextView tv_price = (TextView) ViewHolderUtil.get(convertView, R.id.tv_price);
            // The options are built on every call. The default supply icon covers the loading
            // state, a failed load and an empty URL.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnFail(R.drawable.default_supply_icon)
                    .showImageOnLoading(R.drawable.default_supply_icon)
                    .showImageForEmptyUri(R.drawable.default_supply_icon).cacheInMemory(true)
                    .cacheOnDisc(true).build();
            String url = "";
            // With no product images the URL stays empty, which triggers the empty-URI
            // placeholder. Otherwise the first image URL goes through PicUtil with the px_326
            // dimension as both width and height.
            if (entity.product_img != null && entity.product_img.size() > 0) {
                url = PicUtil.PicUrlParse(entity.product_img.get(0), context.getResources().getDimensionPixelSize(R.dimen.px_326), context.getResources().getDimensionPixelSize(R.dimen.px_326));
            }
            ImageLoader.getInstance().displayImage(url, iv_product, options);
            tv_price.setText(StringUtil.formatPrice(entity.product_price) + StringUtil.getPriceUnitText(entity.price_unit));
            // The breed name is preferred, and the product name is the fallback when the breed
            // name is null or empty.
            if (!TextUtils.isEmpty(entity.breed_name)) {
                tv_product.setText(entity.breed_name);
            } else {
                tv_product.setText(entity.product_name);
            }
        }
        return convertView;
    }
}
