package com.cyrotec.app.mass.ymt_main.apiEntity;

/**
 * 功能描述：导航栏广告接口
 */
public class BizStatusEntity {
    public String type; // trustPass 可信考试 homeExplosion 首页爆款 scanAttention 扫一扫
    /**
     * status uses 1 and 2, while biz_enabled and subscription_enabled use 0 and 1.
     */
    public int status; // 状态 1：开启 2：关闭
    public int biz_enabled;// 总开关 0.关闭 1.开启
    public int subscription_enabled; // 订阅是否存在 0.不存在 1.存在
    public String openTitle; // 打开弹窗标题
    public String openContent; // 打开弹窗内容
    public String closeTitle; // 关闭弹窗标题
    public String closeContent; // 关闭弹窗内容

}
