package com.cyrotec.app.mass.mall.apiEntity;

/**
 * Holds four public buyer fields and has no behavior.
 */
public class MallSkuBuyerInfoEntity {
    public String real_name;
    public String mobile;
    public String buyer;
    public int is_show_proxy;
}
