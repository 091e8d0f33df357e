/*
 * A banner display item with public height and width fields, both 0 by default.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage;

/**
 * 卖家轮播图
 */
public class SellerMainBannerV2Display extends BaseDisplay {
    public int height = 0;
    public int width = 0;
}
