/*
 * Public-field holder for a property list with stock, price type, price, start date and price unit
 * values, read and written directly.
 */
package com.cyrotec.app.mass.apiEntity;

import java.util.List;

public class ProductPropertyItemEntity {
	public List<PropertyItemEntity> properties;
	public int in_stock;
	public int price_type;
	public double product_price;
	public int start_date;
	public int price_unit;
}
