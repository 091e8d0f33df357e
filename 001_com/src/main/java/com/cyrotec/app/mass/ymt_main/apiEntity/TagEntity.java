/*
 * Plain data holder with public, mutable fields describing one tag record: category, supply and
 * location ids, display names, price and unit values, template id, name and content, and a source
 * string, with no behaviour.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

public class TagEntity {
    public long category_id;
    public long supply_id;
    public long location_id;
    public long to_location_id;
    public String product_name;
    public String location_name ;
    public String to_location_name ;
    public long price_unit;
    public String unit_name;
    public String business;
    public String hangqing_form;
    public String direct_shot_tip;
    public int template_id;
    public String template_content;
    public String template_name;
    public String source;
    public int adcode;
    public int price;
    public int oral;
}
