/*
 * One SKU id and the quantity of it to order.
 */
package com.cyrotec.app.sdk.pay.ymtinternal.apiEntity;

public class MarketCreateOrderSkuInfoEntity {
    public long skuId;
    /**
     * 购买sku数量
     */
    public long num;
}
