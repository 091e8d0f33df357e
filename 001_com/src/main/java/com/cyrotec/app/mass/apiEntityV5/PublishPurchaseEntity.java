/*
 * Holds the fields for a purchase request being published: product and breed, amount as text with
 * a unit code, two location ids and display text, extra text, chosen properties, an expected price
 * range in added_req and pictures. PublishExtra is a nested holder for a maximum and minimum
 * expected price, both set by its constructor.
 */
package com.cyrotec.app.mass.apiEntityV5;

import com.cyrotec.app.plugin.common.entity.PicNameEntity;
import com.cyrotec.app.mass.apiEntity.PropertyItemEntity;

import java.util.List;

public class PublishPurchaseEntity  {
    public long product_id;
    public String product_name;
    public String breed_name;
    public String purchase_amount;
    public int purchase_amount_unit;
    public int location_id;
    public int my_location_id;
    public String locationShowStr;
    public String purchase_extra;
    public List<PropertyItemEntity> properties;
    public PurchaseInfoAddedReqEntity added_req;
    public long breed_id;
    public List<PicNameEntity> purchase_img;

    public static class PublishExtra{
        public String expected_price_max;
        public String expected_price_min;

        public PublishExtra(String expected_price_max,String expected_price_min){
            this.expected_price_max=expected_price_max;
            this.expected_price_min=expected_price_min;
        }
    }
}
