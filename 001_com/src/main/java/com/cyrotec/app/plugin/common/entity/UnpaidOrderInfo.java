/*
 * Text and link fields for an unpaid order prompt, all plain strings with no defaults.
 */
package com.cyrotec.app.plugin.common.entity;

public class UnpaidOrderInfo {
    public String order_title;//灰色大标题
    public String order_desc;//橘色彩色填充款小标题
    public String order_num;//蓝色大*显示的文字 1笔未支付
    public String order_amt; //左边有人民币yuc
    public String order_url;
    public String order_img;
}
