/*
 * Adds public text, button label and link target fields to BaseDisplay.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage;

public class PurchaseBannerChild extends BaseDisplay {

    public String text;
    public String button_text;
    public String target_url;

}
