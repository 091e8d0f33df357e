/*
 * A banner display item that adds an integer st_id to the BaseDisplay fields.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage;

/**
 * 卖家轮播图
 */
public class SellerMainBannerDisplay extends BaseDisplay {
    /**
     * Stays 0 unless setSt_id is called.
     */
    private int st_id = 0;// 对应的旧服务

    public int getSt_id() {
        return st_id;
    }

    public void setSt_id(int st_id) {
        this.st_id = st_id;
    }
}
