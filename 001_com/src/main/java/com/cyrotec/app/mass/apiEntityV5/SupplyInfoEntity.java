/*
 * Holds a supply's price and location text, an int has_pic value, a price unit code and its id.
 */
package com.cyrotec.app.mass.apiEntityV5;

/**
 * 供应实体 点击求购列表的发布列表
 *
 */

public class SupplyInfoEntity {
    public String supply_price = "";
    public String supply_location = "";
    public int    has_pic;
    public int supply_price_unit;
    public long supply_id;//供应id
}
