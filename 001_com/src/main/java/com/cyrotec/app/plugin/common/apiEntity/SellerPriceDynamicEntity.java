/*
 * Pairs an original and a current price, each a PriceDynamicEntity, with a title, an image and a
 * button link.
 */
package com.cyrotec.app.plugin.common.apiEntity;

public class SellerPriceDynamicEntity {
    public String title;
    public String supplyHeadImg;
    public PriceDynamicEntity originalPrice;
    public PriceDynamicEntity currentPrice;
    public String targetUrl;
    public String buttonText;
}
