/*
 * Holds the query state for a supply search on top of fields inherited from
 * SupplyOptionBaseEntity, and adds logic that tests, resets, renders and copies that state. Most
 * numeric filters use -1 to mean unset, and the reset path uses 0 for filter_location_id. The two
 * boolean checks read the same filter fields: one compares them with a given location and breed
 * before a first request, the other compares them with the current city to decide on a reload. The
 * copy fills a new instance field by field and skips unset values.
 */
package com.cyrotec.app.mass.supply.apiEntity;

import android.text.TextUtils;

import com.cyrotec.app.mass.supply.utils.SupplyInfoUtil;
import com.cyrotec.app.plugin.common.apiEntity.SupplyOptionBaseEntity;
import com.cyrotec.app.plugin.common.util.ListUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class SupplyOptionEntity extends SupplyOptionBaseEntity implements Serializable {

    /**
     * Returns true only if breed_id equals SupplyInfoUtil.getMostSpecificId(this), the location
     * matches, and every filter and sort is unset. That means filter_update and both price bounds
     * are -1, all three filter lists are empty per ListUtil.isEmpty, and orderby and direction are
     * empty per TextUtils.isEmpty. A single set value makes it false.
     */
    public boolean initRequest(long location_id, long breed_id) {
        return breed_id == SupplyInfoUtil.getMostSpecificId(this) && this.location_id == location_id && this.filter_update == -1 && ListUtil.isEmpty(filter_operations)
                && ListUtil.isEmpty(filter_operations_and) && ListUtil.isEmpty(filter_specs)
                && this.filter_price_min == -1 && this.filter_price_max == -1
                && TextUtils.isEmpty(orderby) && TextUtils.isEmpty(direction);
    }

    public boolean isNeedRefresh(long cur_location_city) {
        // The location test passes when both ids are negative, or when they are equal and
        // positive. For example, 5 and 5 pass, -1 and -3 pass, 0 and 0 fail, and 5 and 7 fail.
        if ((this.location_id < 0 || this.location_id == cur_location_city)
                && (this.location_id > 0 || cur_location_city < 0)) {
            // No refresh is reported only if the location filter is 0, the distance and minimum
            // price are -1, and at least one of these holds: the maximum price is -1,
            // filter_update is -1, the operations list is empty, or the specs list is empty. Every
            // other case falls through to true.
            if (this.filter_location_id == 0 && this.filter_location_dist == -1 && this.filter_price_min == -1
                    && (this.filter_price_max == -1 || this.filter_update == -1 || ListUtil.isEmpty(filter_operations) || ListUtil.isEmpty(filter_specs))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Puts the filters back to their unset values and leaves filter_operations_and, orderby and
     * direction alone. Both lists are replaced with new ArrayLists rather than cleared, so any
     * other holder of the old list references keeps their old contents.
     */
    public void onProductChange() {
        filter_location_id = 0;
        filter_location_dist = -1;
        filter_price_min = -1;
        filter_price_max = -1;
        filter_update = -1;
        filter_operations = new ArrayList<>();
        filter_specs = new ArrayList<>();

    }

    /**
     * Builds a debug string of the identifiers, filters and sort fields, with list contents coming
     * from their own toString. The selected field appears under the label "select".
     */
    public String see() {
        return "SupplyOptionEntity{" +
                "product_id=" + product_id +
                ", breed_id=" + breed_id +
                ", location_id=" + location_id +
                ", category_id=" + category_id +
                ", class_id=" + class_id +
                ", category_id_lv2=" + category_id_lv2 +
                ", original_options='" + original_options + '\'' +
                ", filter_location_id=" + filter_location_id +
                ", filter_location_dist=" + filter_location_dist +
                ", filter_price_min=" + filter_price_min +
                ", filter_price_max=" + filter_price_max +
                ", filter_update=" + filter_update +
                ", keyword='" + keyword + '\'' +
                ", isCloseRankingPop='" + isCloseRankingPop + '\'' +
                ", supply_id='" + supply_id + '\'' +
                ", insert_supply_id='" + insert_supply_id + '\'' +
                ", select='" + selected + '\'' +
                ", product_name='" + product_name + '\'' +
                ", location_name='" + location_name + '\'' +
                ", orderby='" + orderby + '\'' +
                ", direction='" + direction + '\'' +
                ", filter_operations=" + filter_operations +
                ", filter_operations_and=" + filter_operations_and +
                ", filter_specs=" + filter_specs +
                '}';
    }

    /**
     * Only stores the flag in drawview_status, which clone carries over.
     */
    public void setDisplayFilter(boolean status) {
        this.drawview_status = status;
    }


    @Override
    public String toString() {
        // The distance part reads "within N km" and is left empty when the distance is -1.
        String distance = filter_location_dist == -1 ? "" : (String.format("%d公里以内", filter_location_dist));
        // Prices are divided by 100 using integer division, so a stored 12345 is shown as 123 and
        // the remainder is dropped.
        String lowest_price = filter_price_min == -1 ? "" : (String.format("最低价格： %d", filter_price_min / 100));
        String highest_price = filter_price_max == -1 ? "" : (String.format("最高价格： %d", filter_price_max / 100));
        String selected = "";
        // Each part gets a full-width comma in front only when the builder already has text. For
        // example, a distance of 10 and a maximum price of 5000 give "10公里以内，最高价格： 50".
        StringBuilder stringBuilder = new StringBuilder(selected);
        if (!TextUtils.isEmpty(distance)) {
            stringBuilder.append(stringBuilder.length() > 0 ? "，" : "");
            stringBuilder.append(distance);
        }
        if (!TextUtils.isEmpty(lowest_price)) {
            stringBuilder.append(stringBuilder.length() > 0 ? "，" : "");
            stringBuilder.append(lowest_price);
        }
        if (!TextUtils.isEmpty(highest_price)) {
            stringBuilder.append(stringBuilder.length() > 0 ? "，" : "");
            stringBuilder.append(highest_price);
        }
        // Falls back to "不限" (no limit) when none of the three filters is set.
        return stringBuilder.length() > 0 ? stringBuilder.toString() : "不限";
    }


    @Override
    public SupplyOptionEntity clone() {
        SupplyOptionEntity supplyOptionEntity = new SupplyOptionEntity();
        if (this.product_id != -1) {
            supplyOptionEntity.product_id = this.product_id;
        }
        if (this.breed_id != -1) {
            supplyOptionEntity.breed_id = this.breed_id;
        }
        if (this.location_id != -1) {
            supplyOptionEntity.location_id = this.location_id;
        }
        if (this.category_id != -1) {
            supplyOptionEntity.category_id = this.category_id;
        }
        if (this.class_id != -1) {
            supplyOptionEntity.class_id = this.class_id;
        }
        if (this.category_id_lv2 != -1) {
            supplyOptionEntity.category_id_lv2 = this.category_id_lv2;
        }
        if (this.original_options != null) {
            supplyOptionEntity.original_options = this.original_options;
        }
        // Only -1 is skipped here, so the 0 that onProductChange writes is copied as is.
        if (this.filter_location_id != -1) {
            supplyOptionEntity.filter_location_id = this.filter_location_id;
        }
        if (this.filter_location_dist != -1) {
            supplyOptionEntity.filter_location_dist = this.filter_location_dist;
        }
        if (this.filter_price_min != -1) {
            supplyOptionEntity.filter_price_min = this.filter_price_min;
        }
        if (this.filter_price_max != -1) {
            supplyOptionEntity.filter_price_max = this.filter_price_max;
        }
        if (this.filter_update != -1) {
            supplyOptionEntity.filter_update = this.filter_update;
        }
        if (this.product_name != null) {
            supplyOptionEntity.product_name = this.product_name;
        }
        if (this.keyword != null) {
            supplyOptionEntity.keyword = this.keyword;
        }
        // These fields are copied without any check, nulls included.
        supplyOptionEntity.isCloseRankingPop = this.isCloseRankingPop;
        supplyOptionEntity.supply_id = this.supply_id;
        supplyOptionEntity.insert_supply_id = this.insert_supply_id;
        if (this.location_name != null) {
            supplyOptionEntity.location_name = this.location_name;
        }
        if (this.orderby != null) {
            supplyOptionEntity.orderby = this.orderby;
        }
        if (this.direction != null) {
            supplyOptionEntity.direction = this.direction;
        }
        // Calls addAll on the new instance's own lists, so those lists must already be non-null
        // after construction. The copy gets separate list containers, but the element objects are
        // shared with the source.
        if (this.filter_operations != null) {
            supplyOptionEntity.filter_operations.addAll(this.filter_operations);
        }
        if (this.filter_operations_and != null) {
            supplyOptionEntity.filter_operations_and.addAll(this.filter_operations_and);
        }
        if (this.filter_specs != null) {
            supplyOptionEntity.filter_specs.addAll(this.filter_specs);
        }
        if (this.location_crumbs != null) {
            supplyOptionEntity.location_crumbs.addAll(this.location_crumbs);
        }
        if (this.product_crumbs != null) {
            supplyOptionEntity.product_crumbs.addAll(this.product_crumbs);
        }
        supplyOptionEntity.drawview_status = this.drawview_status;
        if (this.activity_name != null) {
            supplyOptionEntity.activity_name = this.activity_name;
        }
        supplyOptionEntity.search_guide = this.search_guide;
        supplyOptionEntity.isAddLoctionView = this.isAddLoctionView;
        supplyOptionEntity.isAddProductView = this.isAddProductView;
        if (this.selected != null) {
            supplyOptionEntity.selected = this.selected;
        }
        // Only references are copied, so both instances share the same dynamic and trade_type
        // objects.
        if (this.dynamic != null) {
            supplyOptionEntity.dynamic = this.dynamic;
        }
        if (this.trade_type != null) {
            supplyOptionEntity.trade_type = this.trade_type;
        }
        return supplyOptionEntity;

    }


}
