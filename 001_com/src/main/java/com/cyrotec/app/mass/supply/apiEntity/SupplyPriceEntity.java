/*
 * Serializable data holder for transaction and sale prices and amounts in large and small units;
 * every field is public and mutable, with no methods or validation.
 */
package com.cyrotec.app.mass.supply.apiEntity;

import java.io.Serializable;

/**
 * Prices and amounts are kept as strings that start empty, while both unit fields are ints that
 * start at -1 until assigned.
 */
public class SupplyPriceEntity implements Serializable {
    /**
     * 成交价（大单位）
     */
    public String price_large = "";

    /**
     * 成交总量（大单位）
     */
    public String price_large_amount = "";

    /**
     * 成交价（小单位）
     */
    public String price_small = "";

    /**
     * 成交总量（小单位）
     */
    public String price_small_amount = "";

    /**
     * 成交单位
     */
    public int price_unit = -1;

    /**
     * 出售的平均价（大单位）
     */
    public String price_single = "";


    /**
     * 出售的数量（大单位）
     */
    public String price_single_amount = "";

    /**
     * 出售单位
     */
    public int price_unit_single = -1;
}
