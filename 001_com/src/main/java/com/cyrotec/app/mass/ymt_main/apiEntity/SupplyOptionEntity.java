/*
 * Carries the filter and search state for a supply listing: product, location and category ids,
 * price, distance and update filters, sort keys, option and spec lists, and breadcrumbs. Numeric
 * filters use -1 for unset, and toString and isNeedRefresh test against that value.
 * onProductChange puts the filters back to the values that pass the filter test in isNeedRefresh.
 * toString builds a short readable summary of distance and price, while see dumps most fields for
 * logging. clone makes a copy by a JSON round trip through JsonHelper.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.entity.LocationEntity;
import com.cyrotec.app.plugin.common.entity.ProductEntity;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.util.JsonHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SupplyOptionEntity implements Serializable{

    /**
     * Ids default to -1 for unset; isNeedRefresh compares location_id by its sign and by equality
     * with the argument.
     */
    public long product_id = -1;
    public long breed_id = -1;
    public long location_id = -1;
    public long category_id = -1;
    public long class_id = -1;
    public long category_id_lv2 = -1;
    @Nullable
    public String original_options;
    /**
     * Starts at -1 here, but onProductChange sets it to 0, and only 0 lets isNeedRefresh return
     * false, so a fresh entity always reports that a refresh is needed.
     */
    public long filter_location_id = -1;
    /**
     * -1 means no limit. toString shows the distance in kilometers and the prices divided by 100
     * with integer division, e.g. 1250 shows as 12.
     */
    public int filter_location_dist = -1;
    public int filter_price_min = -1;
    public int filter_price_max = -1;
    public int filter_update = -1;
    public String keyword = "";
    public String orderby = "";
    public String direction = "";

    /**
     * onProductChange replaces filter_operations and filter_specs with new empty lists but leaves
     * filter_operations_and untouched.
     */
    public List<Integer> filter_operations = new ArrayList<>();
    public List<Integer> filter_operations_and = new ArrayList<>();
    public List<FilterSpecsBean> filter_specs = new ArrayList<>();

    public List<LocationEntity> location_crumbs = new ArrayList<>();
    public List<ProductEntity> product_crumbs = new ArrayList<>();
    public boolean drawview_status = false;   //发布供应页筛选点击后显示筛选title,其他进入筛选页面面 false
    public String activity_name = "";
    @Nullable
    public String product_name;
    @Nullable
    public String location_name;
    //引导界面的搜索模式，1：牲畜定位模式 2：省市定位模式
    public int search_guide = 1;
    //是否需要重新添加view
    public boolean isNeedRefresh(long location_id) {
        // Returns false only when the location matches and the filters are at their reset state.
        // The location matches when both ids are negative, or when the stored id is positive and
        // equal to the argument: stored -1 with argument -1 passes, stored 5 with argument 5
        // passes, stored 0 with argument 0 fails. Any other case returns true.
        if ((this.location_id < 0 || this.location_id == location_id) && (this.location_id > 0 || location_id < 0)) {
            // This test needs filter_location_id at 0 and distance and minimum price at -1, and
            // then just one of these: maximum price -1, update -1, empty operations or empty
            // specs. After onProductChange the maximum price is -1, so this test holds.
            if (filter_location_id == 0 && filter_location_dist == -1 && filter_price_min == -1 && (filter_price_max == -1
                    || filter_update == -1 || ListUtil.isEmpty(filter_operations) || ListUtil.isEmpty(filter_specs))) {
                return false;
            }
        }
        return true;
    }

    public boolean isAddLoctionView = false;//发布供应页省市是否添加
    public boolean isAddProductView = false;
    public String selected = "default";
    public String dynamic="";

    /**
     * Resets only the filters, not the ids, keyword or sort fields, to the values isNeedRefresh
     * reads as cleared. Because the lists are new objects, code still holding the old lists no
     * longer sees this entity's changes.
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
     * Logging dump of ids, filters, names, sort fields and lists. selected is printed under the
     * label select, and the crumbs, the flags and activity_name are left out.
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

    public void setDisplayFilter(boolean display) {
        drawview_status = display;
    }

    @Override
    public String toString() {
        // Each part is empty when its field is -1. For example, distance 50, minimum -1 and
        // maximum 30000 give 50公里以内，最高价格： 300, and all three at -1 give 不限.
        final String distStr = filter_location_dist == -1 ? "" : String.format("%d公里以内", filter_location_dist),
                minStr = filter_price_min == -1 ? "" : String.format("最低价格： %d", filter_price_min / 100),
                maxStr = filter_price_max == -1 ? "" : String.format("最高价格： %d", filter_price_max / 100);

        StringBuilder builder = new StringBuilder("");
        if (!TextUtils.isEmpty(distStr)) {
            // The full-width comma is added only once something is already in the builder, so the
            // result never starts with a separator.
            builder.append(builder.length() > 0 ? "，" : "").append(distStr);
        }

        if (!TextUtils.isEmpty(minStr)) {
            builder.append(builder.length() > 0 ? "，" : "").append(minStr);
        }

        if (!TextUtils.isEmpty(maxStr)) {
            builder.append(builder.length() > 0 ? "，" : "").append(maxStr);
        }

        return builder.length() > 0 ? builder.toString() : "不限";
    }


    @Override
    public SupplyOptionEntity clone() {
        // Copies by writing this object to JSON with JsonHelper and reading it back as a new
        // SupplyOptionEntity. The class doesn't implement Cloneable, and this method doesn't call
        // super.clone.
        return JsonHelper.fromJson3(JsonHelper.toJson3(this), SupplyOptionEntity.class);
    }

    /**
     * One spec filter: a spec id and the chosen option ids.
     */
    public static class FilterSpecsBean {

        public int spec_id;

        public List<Integer> options = new ArrayList<>();

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            FilterSpecsBean bean = (FilterSpecsBean) o;

            return spec_id == bean.spec_id;
        }

        @Override
        public int hashCode() {
            return spec_id;
        }
    }
}
