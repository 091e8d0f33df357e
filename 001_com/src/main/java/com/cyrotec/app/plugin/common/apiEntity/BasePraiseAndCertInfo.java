package com.cyrotec.app.plugin.common.apiEntity;

/**
 * Base of CertInfoArea; subclasses inherit every display field declared here.
 */
public class BasePraiseAndCertInfo {
    public String img; //放icon 图片URL
    public String content;//显示文本
    public String buttonContent;//跳转文本
    public String buttonTargetUrl;//跳转 链接
    public String type;//跳转类型  页面直跳”following“，聊天”inbox“，二级页面”page“
    public String targetUrl;//跳转链接，这个字段也有点乱，给运营看的
    public boolean show;//是否显示
}
