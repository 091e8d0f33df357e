/*
 * Public-field option record tied to an item by item_id and type.
 */
package com.cyrotec.app.plugin.common.entity;

public class OptionEntity {
    public long item_id; // 商品ID
    public String type; // 商品类型
    public String option_name;
    public String option_icon;
    public int option_id;
}
