/*
 * Card text for one seller product: titles, a description with an icon, price and unit, an image,
 * a target URL and button text.
 */
package com.cyrotec.app.plugin.common.apiEntity;

public class SellerDynamicProductEntity {
    public String subTitle;
    public String title;
    public String desc;
    public String descIcon;
    public String price;
    public String unit;
    public String supplyHeadImg;
    public String targetUrl;
    public String buttonText;
}
