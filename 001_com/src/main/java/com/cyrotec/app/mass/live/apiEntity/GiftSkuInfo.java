/*
 * One gift SKU: spu and sku ids, name, score_name, a double price and a picture.
 */
package com.cyrotec.app.mass.live.apiEntity;

public class GiftSkuInfo {
    public long spu_id;
    public long sku_id;
    public String name;
    public String score_name;
    public double price;
    public String pic;
}
