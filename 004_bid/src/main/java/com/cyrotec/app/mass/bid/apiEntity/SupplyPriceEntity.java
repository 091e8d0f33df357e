/*
 * Supply pricing kept as strings: large- and small-order price and amount under price_unit, or one
 * price point and amount under price_unit_single. Units default to -1 and the strings to empty.
 */
package com.cyrotec.app.mass.bid.apiEntity;

import java.io.Serializable;

public class SupplyPriceEntity implements Serializable {
    public String price_large = "";//大单范围
    public String price_large_amount = "";//大单的起售量
    public String price_small = "";//小单范围的价格
    public String price_small_amount = "";//小单的起售量
    public int price_unit = -1;//大单单位

    public String price_single = "";//报价点
    public String price_single_amount = "";//起售量

    public int price_unit_single = -1;//报价点的价格单位

}
