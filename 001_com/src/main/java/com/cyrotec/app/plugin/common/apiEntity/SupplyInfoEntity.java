/*
 * Serializable supply info for order evaluation: ids, portrait, SPU and SKU titles, picture,
 * price, unit, volume and order id.
 */
package com.cyrotec.app.plugin.common.apiEntity;

import java.io.Serializable;

public class SupplyInfoEntity implements Serializable {
    /**
     * The ids are boxed Long and may be null, unlike price and volume, which default to 0.
     */
    public Long supply_id;
    public Long seller_id;
    public String portrait;
    public String spu_title; //SPU标题  订单评价使用
    public String sku_title; //SKU标题  订单评价使用
    public String pic;
    public int price;
    public String unit_name;
    public int volume;

    public String order_id;
}
