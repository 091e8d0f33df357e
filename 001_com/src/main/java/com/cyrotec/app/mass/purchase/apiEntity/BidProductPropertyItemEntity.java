/*
 * Plain data holder for one priced product option: a price with its unit and type, a stock count,
 * a start date and a list of property items. All of these are public fields with no logic.
 */
package com.cyrotec.app.mass.purchase.apiEntity;

import java.util.List;

public class BidProductPropertyItemEntity {
    public int price_unit;
    /**
     * price_type : 1
     * product_price : 1
     * start_date : 0
     * in_stock : 10000
     * properties : [{"key":"产地","price":0,"value":"江南"},{"key":"规格","price":0,"value":"中"},{"key":"有效期","price":2,"value":"3月以下"}]
     */

    public int price_type;
    public double product_price;
    public int start_date;
    public int in_stock;
    public List<com.cyrotec.app.plugin.common.entity.PropertyItemEntity> properties;

}
