/*
 * Plain record of a tag's source, its origin and destination locations, category, product, integer
 * price, linked supply item and template details.
 */
package com.cyrotec.app.sdk.media.tool.entity;

public class TagEntity {
    public String source;
    public long location_id;
    public String location_name;
    public long to_location_id;
    public String to_location_name;
    public long category_id;
    public String product_name;
    public int price;
    public VideoSupplyItemEntity supply;
    public int template_id;
    public String template_name;
    public String template_content;
    public String direct_shot_tip;
    public int adcode;
    public int oral;
}
