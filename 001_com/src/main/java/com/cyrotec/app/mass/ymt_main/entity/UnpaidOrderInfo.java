/*
 * Public-field holder of six order strings; even order_amt and order_num are kept as text, not
 * numbers.
 */
package com.cyrotec.app.mass.ymt_main.entity;

public class UnpaidOrderInfo {
    public String order_url;
    public String order_img;
    public String order_amt;
    public String order_num;
    public String order_desc;
    public String order_title;
}
