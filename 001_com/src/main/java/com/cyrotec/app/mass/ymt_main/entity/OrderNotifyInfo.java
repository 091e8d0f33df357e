/*
 * Public-field data holder of three strings and an int close_time, with no behavior or checks.
 */
package com.cyrotec.app.mass.ymt_main.entity;

public class OrderNotifyInfo {
    public String order_id;
    public String product_img;
    public String page_path;
    public int close_time;
}
