/*
 * Serializable set of supply search and filter options. It holds the selected product, breed,
 * location and category ids; spec, price, distance, update and operation filters; sort fields;
 * location and product breadcrumbs; and view state flags. Numbers start at -1, most strings start
 * empty and lists start empty, so a fresh instance has no null in those fields.
 */
package com.cyrotec.app.plugin.common.apiEntity;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.entity.ProductEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SupplyOptionBaseEntity implements Serializable {
    public long insert_supply_id; //新建号源时才有用
    public long supply_id;
    /**
     * Ids start at -1 rather than 0, so a check for an id that was never set must compare against
     * -1.
     */
    public long product_id = -1;
    public long breed_id = -1;
    public long location_id = -1;
    public long category_id = -1;
    public long class_id = -1;// 产品分类
    public long category_id_lv2 = -1;//二级目录产品分类
    public long city_id = -1;
    public long county_id = -1;
    public List<Integer> filter_base_specs = new ArrayList<>();
    public List<Integer> filter_specs_ids = new ArrayList<>();
    public List<FilterSpecsBean> filter_specs = new ArrayList<>();
    public @Nullable
    String original_options = ""; //原始规格参数
    public long filter_location_id = -1;

    public int filter_location_dist = -1;
    public int filter_price_min = -1;
    public int filter_price_max = -1;

    public int filter_update = -1;
    public String keyword = ""; // 号源关键词
    /**
     * An int that starts at 0, not a boolean.
     */
    public int isCloseRankingPop = 0;

    public @Nullable  String product_name = "";
    public @Nullable  String location_name = "";
    public @Nullable  String orderby = "";
    public @Nullable  String direction = "";
    public List<Integer> filter_operations = new ArrayList<>();
    public List<Integer> filter_operations_and = new ArrayList<>();

    /**
     * Fully qualified because it uses the LocationEntity from the entity package, not the
     * Parcelable LocationEntity in this package.
     */
    public List<com.cyrotec.app.plugin.common.entity.LocationEntity> location_crumbs = new ArrayList<>();
    public List<ProductEntity> product_crumbs = new ArrayList<>();
    public boolean drawview_status = false;

    public String activity_name = "";
    public int search_guide = 1;
    public boolean isAddLoctionView = false; //新增地址view
    public boolean isAddProductView = false; //新增品类view
    public @Nullable String selected = "";
    public @Nullable  String dynamic = "";
    public @Nullable  String trade_type = "";
    public @Nullable String trend_text = "";
    public @Nullable String trend_img = "";
}
