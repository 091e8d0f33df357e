package com.cyrotec.app.mass.ymt_main.apiEntity;

/**
 * 功能描述：动态中心头信息
 */
public class Feed0Info {
    /**
     * None of these has a default, so any may be null.
     */
    public String img; // 图片地址
    public String targetUrl; // 目标地址
    public String title; // 头标题
    public String subTitle; //副标题

}
