package com.cyrotec.app.plugin.common.entity;

/**
 * 卖家轮播图（新版）：图片宽高（px 尺寸名的数值）。
 */
public class SellerMainBannerV2Display extends BaseDisplay {
    public int height = 0;
    public int width = 0;
}
