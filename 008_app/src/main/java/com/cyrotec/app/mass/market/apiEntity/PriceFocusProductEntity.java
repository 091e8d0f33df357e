/*
 * Public fields describing one product's follow state: id, trend image, name and whether it is
 * followed.
 */
package com.cyrotec.app.mass.market.apiEntity;

public class PriceFocusProductEntity {

    /**
     * 商品id
     */
    public long product_id;

    /**
     * 产品主图
     */
    public String trend_img;

    /**
     * 产品名
     */
    public String product_name;

    /**
     * true已关注 false未关注
     */
    public boolean is_subscribe;
}
