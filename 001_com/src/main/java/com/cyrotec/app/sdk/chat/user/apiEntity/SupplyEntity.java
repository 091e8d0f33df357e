/*
 * Bean for one supply record and its SKU list: each private field has one getter and one setter
 * that read or assign it directly, with no checks or conversion. Setters store the given object,
 * including lists, so the entity and its caller share the same reference, and getters hand back
 * that same reference. Unset fields keep Java defaults: 0 for numbers and null for strings and
 * lists.
 */
package com.cyrotec.app.sdk.chat.user.apiEntity;

import java.util.List;

public class SupplyEntity {

    /**
     * Null until set; each element is a SuppliesSkuBean, whose own price is an int, unlike this
     * class's float price.
     */
    private List<SuppliesSkuBean> supplies_sku;
    /**
     * The only long id here; the other ids are int and cannot hold values above 2147483647.
     */
    private long supply_id;
    private int category_id_lvl1;
    private int breed_id;
    private int category_id_lvl2;
    private String title;
    private int moq;
    private String unit;
    /**
     * Stored as an int, unlike updated_time, which is kept as a String.
     */
    private int end_date;
    private int score;
    private String score_desc;
    private int order_flow;
    private String cover_image;
    private String updated_time;
    private String target_url;
    private int is_checked;
    private int moq_has_set;
    private String view_info;
    private String refuse_reason;
    private int unit_id;
    private int activity_avail;
    private int activity_avail_reason;
    private int product_id;
    private int could_refresh;
    /**
     * A float keeps about seven significant digits, so 123456789 is stored as 123456792.
     */
    private float price;
    /**
     * Wildcard lists: callers can read their elements only as Object and cannot add to them
     * through these types, and the matching setters accept a list of any element type.
     */
    private List<?> tag_name;
    private List<?> advanced;
    private List<?> activity_select;

    /**
     * Getters return fields as stored, with no defaults filled in and no copies made.
     */
    public int getActivity_avail() {
        return activity_avail;
    }

    public int getActivity_avail_reason() {
        return activity_avail_reason;
    }

    public List<?> getActivity_select() {
        return activity_select;
    }

    public List<?> getAdvanced() {
        return advanced;
    }

    public int getBreed_id() {
        return breed_id;
    }

    public int getCategory_id_lvl1() {
        return category_id_lvl1;
    }

    public int getCategory_id_lvl2() {
        return category_id_lvl2;
    }

    public int getCould_refresh() {
        return could_refresh;
    }

    public String getCover_image() {
        return cover_image;
    }

    public int getEnd_date() {
        return end_date;
    }

    public int getIs_checked() {
        return is_checked;
    }

    public int getMoq() {
        return moq;
    }

    public int getMoq_has_set() {
        return moq_has_set;
    }

    public int getOrder_flow() {
        return order_flow;
    }

    public float getPrice() {
        return price;
    }

    public int getProduct_id() {
        return product_id;
    }

    public String getRefuse_reason() {
        return refuse_reason;
    }

    public int getScore() {
        return score;
    }

    public String getScore_desc() {
        return score_desc;
    }

    /**
     * Returns the stored list itself, so adding or removing through it changes this entity.
     */
    public List<SuppliesSkuBean> getSupplies_sku() {
        return supplies_sku;
    }

    public long getSupply_id() {
        return supply_id;
    }

    public List<?> getTag_name() {
        return tag_name;
    }

    public String getTarget_url() {
        return target_url;
    }

    public String getTitle() {
        return title;
    }

    public String getUnit() {
        return unit;
    }

    public int getUnit_id() {
        return unit_id;
    }

    public String getUpdated_time() {
        return updated_time;
    }

    public String getView_info() {
        return view_info;
    }

    /**
     * Setters assign the argument as given; null is accepted for every reference field.
     */
    public void setActivity_avail(int activity_avail) {
        this.activity_avail = activity_avail;
    }

    public void setActivity_avail_reason(int activity_avail_reason) {
        this.activity_avail_reason = activity_avail_reason;
    }

    public void setActivity_select(List<?> activity_select) {
        this.activity_select = activity_select;
    }

    public void setAdvanced(List<?> advanced) {
        this.advanced = advanced;
    }

    public void setBreed_id(int breed_id) {
        this.breed_id = breed_id;
    }

    public void setCategory_id_lvl1(int category_id_lvl1) {
        this.category_id_lvl1 = category_id_lvl1;
    }

    public void setCategory_id_lvl2(int category_id_lvl2) {
        this.category_id_lvl2 = category_id_lvl2;
    }

    public void setCould_refresh(int could_refresh) {
        this.could_refresh = could_refresh;
    }

    public void setCover_image(String cover_image) {
        this.cover_image = cover_image;
    }

    public void setEnd_date(int end_date) {
        this.end_date = end_date;
    }

    public void setIs_checked(int is_checked) {
        this.is_checked = is_checked;
    }

    public void setMoq(int moq) {
        this.moq = moq;
    }

    public void setMoq_has_set(int moq_has_set) {
        this.moq_has_set = moq_has_set;
    }

    public void setOrder_flow(int order_flow) {
        this.order_flow = order_flow;
    }

    /**
     * Takes a float, so an int SKU price passed here widens without a cast.
     */
    public void setPrice(float price) {
        this.price = price;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public void setRefuse_reason(String refuse_reason) {
        this.refuse_reason = refuse_reason;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setScore_desc(String score_desc) {
        this.score_desc = score_desc;
    }

    /**
     * Keeps the caller's list, so later changes to that list show up here.
     */
    public void setSupplies_sku(List<SuppliesSkuBean> supplies_sku) {
        this.supplies_sku = supplies_sku;
    }

    /**
     * Takes a long to match the field; an int argument widens automatically.
     */
    public void setSupply_id(long supply_id) {
        this.supply_id = supply_id;
    }

    public void setTag_name(List<?> tag_name) {
        this.tag_name = tag_name;
    }

    public void setTarget_url(String target_url) {
        this.target_url = target_url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setUnit_id(int unit_id) {
        this.unit_id = unit_id;
    }

    public void setUpdated_time(String updated_time) {
        this.updated_time = updated_time;
    }

    public void setView_info(String view_info) {
        this.view_info = view_info;
    }

    /**
     * Static nested, so SKU items can be created without an enclosing SupplyEntity; its fields are
     * read and written only through the plain accessors below.
     */
    public static class SuppliesSkuBean {

        private int supplies_sku_id;
        private String title;
        /**
         * An int, unlike the enclosing class's float price, so no fractional value fits here.
         */
        private int price;
        /**
         * An int held next to the String unit_name; the enclosing class instead keeps unit as a
         * String and unit_id as an int.
         */
        private int unit;
        private String unit_name;

        public int getPrice() {
            return price;
        }

        public int getSupplies_sku_id() {
            return supplies_sku_id;
        }

        public String getTitle() {
            return title;
        }

        public int getUnit() {
            return unit;
        }

        public String getUnit_name() {
            return unit_name;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setSupplies_sku_id(int supplies_sku_id) {
            this.supplies_sku_id = supplies_sku_id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUnit(int unit) {
            this.unit = unit;
        }

        public void setUnit_name(String unit_name) {
            this.unit_name = unit_name;
        }
    }
}
