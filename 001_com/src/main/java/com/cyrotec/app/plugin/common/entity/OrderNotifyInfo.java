package com.cyrotec.app.plugin.common.entity;

/**
 * 订单关闭倒计时通知实体类
 */

public class OrderNotifyInfo {
    public String order_id; //订单id
    /**
     * This value is in seconds; multiply by 1000 before comparing it with millisecond clocks.
     */
    public int close_time;  //倒计时关闭时间，秒
    public String product_img; //商品图片
    public String page_path; //提醒跳转页面
}
