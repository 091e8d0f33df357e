/*
 * Plain holder for one product's price type, price, unit, stock, validity date and property list.
 * It has no logic and is not Serializable.
 */
package com.cyrotec.app.mass.bid.apiEntity;

import com.cyrotec.app.mass.apiEntity.PropertyItemEntity;

import java.util.List;

public class ProductPropertyItemEntity {
    public int price_type;
    public int in_stock;
    public double product_price;
    public int price_unit;
    public int start_date;
    public List<PropertyItemEntity> properties;

}
