/*
 * Wraps a supply list item in a subclass that also declares StickyHeader, copying the source
 * item's fields one by one in the constructor. Strings, lists and object fields are taken only
 * when present, so an empty or null source value leaves the inherited initial value in place.
 * Primitive fields are always copied. Copied lists, maps and objects are the same instances as in
 * the source, so a change made through either object shows in both.
 */
package com.cyrotec.app.mass.supply.apiEntity;

import android.text.TextUtils;

import com.cyrotec.app.plugin.common.entity.DisplayDescEntity;
import com.cyrotec.app.plugin.common.entity.ImageTag;
import com.cyrotec.app.plugin.common.entity.SellerInfoInSupplyListEntity;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.stickyview.exposed.StickyHeader;
import com.cyrotec.app.plugin.common.util.ListUtil;

import java.util.Map;

public class StickySupplyListEntity extends SupplyItemInSupplyListEntity implements StickyHeader {

    /**
     * A null argument skips all copying and leaves an object holding only the superclass's initial
     * field values.
     */
    public StickySupplyListEntity(SupplyItemInSupplyListEntity t) {

        if (t != null) {
            // A list is copied only when ListUtil.isEmpty reports it as not empty. An empty source
            // list leaves sub_list as the superclass set it.
            if (!ListUtil.isEmpty(t.sub_list)) {
                sub_list = t.sub_list;
            }
            // supply_id and the other plain values below are assigned with no check, so the
            // source's value replaces the inherited one whatever it is. These include image type,
            // price unit, complain value, position, flags, ids, star, height, width and isAddView.
            supply_id = t.supply_id;
            // TextUtils.isEmpty is true for null and for "". A source name of either kind
            // therefore keeps the inherited supply_name instead of blanking it.
            if (!TextUtils.isEmpty(t.supply_name)) {
                supply_name = t.supply_name;
            }
            if (!TextUtils.isEmpty(t.supply_img)) {
                supply_img = t.supply_img;
            }

            supply_img_type = t.supply_img_type;
            if (!TextUtils.isEmpty(t.supply_img_tag)) {
                supply_img_tag = t.supply_img_tag;
            }
            if (!TextUtils.isEmpty(t.price)) {
                price = t.price;
            }
            price_unit = t.price_unit;
            supply_complain = t.supply_complain;
            if (!TextUtils.isEmpty(t.supply_activity)) {
                supply_activity = t.supply_activity;
            }
            if (!TextUtils.isEmpty(t.supply_range)) {
                supply_range = t.supply_range;
            }
            if (!ListUtil.isEmpty(t.operation_tags)) {
                operation_tags = t.operation_tags;
            }

            if (!ListUtil.isEmpty(t.business_tags)) {
                business_tags = t.business_tags;
            }
            if (!TextUtils.isEmpty(t.supply_address)) {
                supply_address = t.supply_address;
            }
            // The local variable shadows the field of the same name, so the assignment needs
            // this.seller_info.
            SellerInfoInSupplyListEntity seller_info = t.seller_info;
            if (seller_info != null) {
                this.seller_info = seller_info;
            }
            if (!TextUtils.isEmpty(t.added_time)) {
                added_time = t.added_time;
            }

            if (!TextUtils.isEmpty(t.source_tag)) {
                source_tag = t.source_tag;
            }

            // Only a null map is skipped here. An empty map is still copied, unlike the lists
            // above.
            Map<String, String> stag = t.stag;
            if (stag != null) {
                this.stag = stag;
            }

            if (!TextUtils.isEmpty(t.target_url)) {
                target_url = t.target_url;
            }

            if (!TextUtils.isEmpty(t.title)) {
                title = t.title;
            }

            position = t.position;

            if (!TextUtils.isEmpty(t.style)) {
                style = t.style;
            }

            if (!TextUtils.isEmpty(t.left_pic)) {
                left_pic = t.left_pic;
            }

            // list follows the same non-empty rule as sub_list.
            if (!ListUtil.isEmpty(t.list)) {
                list = t.list;
            }

            is_biaowang = t.is_biaowang;
            isFirstSupplyData = t.isFirstSupplyData;
            // extra, sameStyleEntry, promotion_tags and paidGuideEntity use a plain null check
            // rather than an emptiness check.
            if (t.extra != null) {
                extra = t.extra;
            }
            if (!TextUtils.isEmpty(t.guideCate)) {
                guideCate = t.guideCate;
            }
            if (!TextUtils.isEmpty(t.type)) {
                type = t.type;
            }

            DisplayDescEntity displayDesc = t.displayDesc;
            if (displayDesc != null) {
                this.displayDesc = displayDesc;
            }

            if (!ListUtil.isEmpty(t.nodes)) {
                nodes = t.nodes;
            }
            if (!TextUtils.isEmpty(t.action)) {
                action = t.action;
            }

            if (!TextUtils.isEmpty(t.actionTarget)) {
                actionTarget = t.actionTarget;
            }

            if (!TextUtils.isEmpty(t.bottom_target_url)) {
                bottom_target_url = t.bottom_target_url;
            }

            if (!TextUtils.isEmpty(t.bottom_text)) {
                bottom_text = t.bottom_text;
            }

            if (!TextUtils.isEmpty(t.bottom_icon)) {
                bottom_icon = t.bottom_icon;
            }

            if (t.sameStyleEntry != null) {
                sameStyleEntry = t.sameStyleEntry;
            }

            // brand_id is copied as is, while each brand text field needs non-empty source text.
            brand_id = t.brand_id;
            if (!TextUtils.isEmpty(t.brand_name)) {
                brand_name = t.brand_name;
            }
            if (!TextUtils.isEmpty(t.brand_img)) {
                brand_img = t.brand_img;
            }
            if (!TextUtils.isEmpty(t.brand_activity)) {
                brand_activity = t.brand_activity;
            }
            if (!TextUtils.isEmpty(t.brand_range)) {
                brand_range = t.brand_range;
            }
            if (!TextUtils.isEmpty(t.brand_address)) {
                brand_address = t.brand_address;
            }
            if (!TextUtils.isEmpty(t.brand_desc)) {
                brand_desc = t.brand_desc;
            }
            customer_id = t.customer_id;
            if (!ListUtil.isEmpty(t.medal_tags)) {
                medal_tags = t.medal_tags;
            }
            if (!ListUtil.isEmpty(t.business_tags_v2)) {
                business_tags_v2 = t.business_tags_v2;
            }
            if (!ListUtil.isEmpty(t.operation_tags_v2)) {
                operation_tags_v2 = t.operation_tags_v2;
            }

            if (!ListUtil.isEmpty(t.activity_tags)) {
                activity_tags = t.activity_tags;
            }

            if (!ListUtil.isEmpty(t.supplies)) {
                supplies = t.supplies;
            }

            // shop_id and shop_star are copied unconditionally, while the shop text fields follow
            // the non-empty rule.
            shop_id = t.shop_id;

            if (!TextUtils.isEmpty(t.shop_name)) {
                shop_name = t.shop_name;
            }

            if (!TextUtils.isEmpty(t.shop_img)) {
                shop_img = t.shop_img;
            }

            if (!TextUtils.isEmpty(t.shop_img_tag)) {
                shop_img_tag = t.shop_img_tag;
            }

            if (!TextUtils.isEmpty(t.shop_range)) {
                shop_range = t.shop_range;
            }

            if (!TextUtils.isEmpty(t.shop_address)) {
                shop_address = t.shop_address;
            }

            if (!TextUtils.isEmpty(t.shop_activity)) {
                shop_activity = t.shop_activity;
            }

            shop_star = t.shop_star;
            height = t.height;
            width = t.width;

            if (!ListUtil.isEmpty(t.market_operation)) {
                market_operation = t.market_operation;
            }

            if (!ListUtil.isEmpty(t.list_title)) {
                list_title = t.list_title;
            }

            if (!TextUtils.isEmpty(t.live_target_url)) {
                live_target_url = t.live_target_url;
            }

            // top_tags is taken only when non-null, the same rule as the other object fields.
            ImageTag top_tags = t.top_tags;
            if (top_tags != null) {
                this.top_tags = top_tags;
            }

            if (t.promotion_tags != null) {
                promotion_tags = t.promotion_tags;
            }

            // isAddView is copied unconditionally, so the source's flag always wins.
            isAddView = t.isAddView;

            if (t.paidGuideEntity != null) {
                paidGuideEntity = t.paidGuideEntity;
            }
        }
    }
}
