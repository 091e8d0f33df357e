/*
 * Holds the same public text and background fields as PurchaseRecommend plus a link target, but
 * extends BaseDisplay directly.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage;

public class PurchaseRecommendChild extends BaseDisplay {

    public String target_url;

    public String background_img;
    public String backgroundTargetUrl;

    public String content;
    public String leftContent;
    public String rightContent;

}
