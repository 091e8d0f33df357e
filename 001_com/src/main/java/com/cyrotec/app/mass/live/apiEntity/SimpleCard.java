package com.cyrotec.app.mass.live.apiEntity;

public class SimpleCard {
    /**
     * LiveConfig reads this flag to pick the follow label and whether a follow listener is
     * attached.
     */
    public boolean has_collect; // 是否收藏
    public String portrait; // 用户头像
    public String display_name; // 显示名称
    public String address; // 地址
    public String business_scope; // 业务范围
}
