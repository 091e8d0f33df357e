package com.cyrotec.app.mass.api;

public class SellerInit {
    /**
     * Both flags default to 1, i.e. already done, when absent.
     */
    public int completed_base_info = 1; //1/0 完善基础信息
    public int published_supply = 1; //1/0 发布供应
    public String target_url; //目标页面
    public int moment_ab_test;//themes/moments 实验文案AB测试 0：原始文案  1：新文案
}
