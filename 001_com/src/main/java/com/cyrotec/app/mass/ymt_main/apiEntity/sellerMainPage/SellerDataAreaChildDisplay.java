/*
 * Adds a unit, a comparison title and a new-item flag to BaseDisplay. It also overrides the
 * data_area_num and icon accessors, which read and write the same protected fields the base class
 * uses.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage;

public class SellerDataAreaChildDisplay extends BaseDisplay {

    private String data_area_unit = "";
    private String data_contrast_title = "";
    /**
     * A boxed Boolean: it starts as false, but setIs_new_add can store null, and unboxing null in
     * a condition throws.
     */
    private Boolean is_new_add = false;

    @Override
    public String getData_area_num() {
        return data_area_num;
    }

    public String getData_area_unit() {
        return data_area_unit;
    }

    public String getData_contrast_title() {
        return data_contrast_title;
    }

    @Override
    public String getIcon() {
        return icon;
    }

    public Boolean getIs_new_add() {
        return is_new_add;
    }

    @Override
    public void setData_area_num(String data_area_num) {
        this.data_area_num = data_area_num;
    }

    public void setData_area_unit(String data_area_unit) {
        this.data_area_unit = data_area_unit;
    }

    public void setData_contrast_title(String data_contrast_title) {
        this.data_contrast_title = data_contrast_title;
    }

    @Override
    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIs_new_add(Boolean is_new_add) {
        this.is_new_add = is_new_add;
    }
}
