/*
 * View item for one suggested supply card in a YmtCommonRecyclerAdapter list. onConfigView fills
 * the inflated card from the item's fields: location, name, price with unit, image, an image-type
 * label, an activity or promotion line, operation tags and an on-sale date. A has_supply flag
 * switches the card between normal colors and a greyed, masked look. A click goes through
 * SuggestSkuClickListener and ends in onSkuClick, which passes target_url to
 * PluginWorkHelper.jump.
 */
package com.cyrotec.app.mass.promotion.viewItem;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrotec.app.mass.promotion.R;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.entity.TagGroupTypeId;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.plugin.common.view.UserTypeViewV5;

import java.util.List;

public class SuggestSkuListViewItem implements YmtCommonRecyclerAdapter.IViewItem {

    long supply_id;
    String supply_name;
    String supply_address;
    String supply_activity;
    String promotion;
    String price;
    int price_unit;
    int on_sale_time;
    String supply_img;
    String target_url;
    /**
     * Starts true, so an item whose flag is never set draws in the normal colors without the mask.
     */
    boolean has_supply = true;
    List<TagGroupTypeId> operation_tags;
    int supply_img_type;

    @Override
    public View onCreateView(Context context) {
        return View.inflate(context, R.layout.view_suggest_sku, null);
    }

    @Override
    public void onConfigView(final View view) {
        TextView tv_price = ViewHolderUtil.get(view, R.id.tv_price);
        TextView tv_product = ViewHolderUtil.get(view, R.id.tv_product);
        TextView tv_number = ViewHolderUtil.get(view, R.id.tv_number);
        TextView tv_location = ViewHolderUtil.get(view, R.id.tv_location);
        TextView tv_image_type = ViewHolderUtil.get(view, R.id.tv_image_type);
        TextView tv_on_sale_time = ViewHolderUtil.get(view, R.id.tv_on_sale_time);
        View v_mask = ViewHolderUtil.get(view, R.id.v_mask);
        ImageView iv_image = ViewHolderUtil.get(view, R.id.iv_image);
        UserTypeViewV5 tbv_tag = (UserTypeViewV5) ViewHolderUtil.get(view, R.id.utbv_tag);

        tv_location.setText(supply_address);

        // The line is hidden only when both texts are empty; when both are set, supply_activity is
        // written last and replaces promotion.
        if (TextUtils.isEmpty(supply_activity)&& TextUtils.isEmpty(promotion)) {
            tv_number.setVisibility(View.GONE);
        } else {
            tv_number.setVisibility(View.VISIBLE);

            if(!TextUtils.isEmpty(promotion)) {
                tv_number.setText(Html.fromHtml(promotion));
            }
            if(!TextUtils.isEmpty(supply_activity)) {
                tv_number.setText(Html.fromHtml(supply_activity));
            }
        }

        tv_product.setText(supply_name);
        // The price goes inside big tags and is followed by the unit text from StringUtil; a null
        // price is joined as the text "null".
        tv_price.setText(Html.fromHtml("<big>" + price + " </big> " + StringUtil.getPriceUnit(price_unit)));
        // default_supply_icon is passed for both drawable arguments of the image loader.
        ImageLoadManager.loadImage(view.getContext(), supply_img, iv_image, R.drawable.default_supply_icon, R.drawable.default_supply_icon);
        // Only types 2, 3 and 4 show a fixed label; any other value, 0 included, hides it with
        // GONE.
        switch (supply_img_type) {
            case 2:
                tv_image_type.setVisibility(View.VISIBLE);
                tv_image_type.setText("多图");
                break;
            case 3:
                tv_image_type.setVisibility(View.VISIBLE);
                tv_image_type.setText("视频");
                break;
            case 4:
                tv_image_type.setVisibility(View.VISIBLE);
                tv_image_type.setText("热门");
                break;
            default:
                tv_image_type.setVisibility(View.GONE);
                break;
        }

        // Every colored text view is set in both branches, so a recycled card never keeps colors
        // from its previous item.
        if (has_supply) {
            v_mask.setVisibility(View.INVISIBLE);
            int color_999999 = view.getResources().getColor(R.color.color_999999);
            int color_ff7901 = view.getResources().getColor(R.color.color_ff7901);
            int color_333333 = view.getResources().getColor(R.color.color_333333);
            tv_location.setTextColor(color_999999);
            tv_product.setTextColor(color_333333);
            tv_price.setTextColor(color_ff7901);
            tv_number.setTextColor(color_999999);
        } else {
            v_mask.setVisibility(View.VISIBLE);
            int color_b7b7b7 = view.getResources().getColor(R.color.color_b7b7b7);
            tv_location.setTextColor(color_b7b7b7);
            tv_product.setTextColor(color_b7b7b7);
            tv_price.setTextColor(color_b7b7b7);
            tv_number.setTextColor(color_b7b7b7);
        }

        // A new listener holding this item is set on each bind, so a recycled card opens the URL
        // of the item it shows now.
        view.setOnClickListener(SuggestSkuClickListener.create(this));

        // The tag view is shown only for a non-null, non-empty tag list.
        if (operation_tags != null && operation_tags.size() > 0) {
            tbv_tag.setInfo(operation_tags, 1, -1);
            tbv_tag.setVisibility(View.VISIBLE);
        } else {
            tbv_tag.setVisibility(View.GONE);
        }

        // Runs after the tag step, so a non-zero on_sale_time shows the date text followed by a
        // fixed suffix and hides the tag view even when tags exist.
        if (on_sale_time != 0) {
            tv_on_sale_time.setText(StringUtil.getDateString(on_sale_time) + "上市");
            tv_on_sale_time.setVisibility(View.VISIBLE);
            tbv_tag.setVisibility(View.GONE);
        } else {
            tv_on_sale_time.setVisibility(View.GONE);
        }
    }

    static void onSkuClick(SuggestSkuListViewItem item, View view) {
        PluginWorkHelper.jump(item.target_url);
    }

}
