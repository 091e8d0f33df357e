/*
 * Adds content, left and right text, and a background image with its link to BaseDisplay. width
 * and height have no accessors.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage;

public class PurchaseRecommend extends BaseDisplay {

    public String content;

    public String leftContent;
    public String rightContent;
    private int width;
    private int height;
    public String background_img;
    public String backgroundTargetUrl;

}
