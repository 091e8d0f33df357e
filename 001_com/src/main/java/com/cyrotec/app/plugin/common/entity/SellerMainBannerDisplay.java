package com.cyrotec.app.plugin.common.entity;

/**
 * 卖家轮播图：对应旧服务的运营位 id。
 */
public class SellerMainBannerDisplay extends BaseDisplay {
    private int st_id = 0;

    public int getSt_id() {
        return st_id;
    }

    public void setSt_id(int st_id) {
        this.st_id = st_id;
    }
}
