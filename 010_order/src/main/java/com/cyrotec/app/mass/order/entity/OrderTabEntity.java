/*
 * Holds one order tab: its text, a type and an order count.
 */
package com.cyrotec.app.mass.order.entity;

/**
 * 订单Tabs实体类.
 */

public class OrderTabEntity {

    public String tab_text;
    public int tab_type;
    public int oreder_num;
}
