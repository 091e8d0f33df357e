/*
 * Serializable product record for promotion lists. It carries the image and name, breed, product
 * and supplier ids, the supplier's region ids, and a spec name. The price is kept both as a String
 * and as an int, next to a separate price_unit int.
 */
package com.cyrotec.app.mass.promotion.apiEntity;

import java.io.Serializable;
import java.util.List;

public class PromotionProductEntity implements Serializable {
    public String product_img;
    public String product_name;
    public long breed_id;
    public long product_id;
    public long supply_id;//商家id
    public String supply_name;//商家名称
    public List<String> ad_words;//商品相关描述
    public String spec_name;
    public int supply_province_id;
    public int supply_city_id;
    public int supply_county_id;
    public int supply_location_id;
    public String price;
    public int price_int;
    public int price_unit;

}
