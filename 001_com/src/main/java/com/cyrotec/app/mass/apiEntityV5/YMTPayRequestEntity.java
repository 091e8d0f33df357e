/*
 * Holds a payment request: request number, channel defaulting to 1, user, amount, card id, and an
 * OrderInfo that the field initializer always creates.
 */
package com.cyrotec.app.mass.apiEntityV5;

public class YMTPayRequestEntity {
    public String req_no = "";
    public int channel = 1; //普通商户1，优惠商户：2
    public String user_id;

    public int amt;
    public long bank_card_id;
    public OrderInfo order_info = new OrderInfo();



    /**
     * A non-static inner class, so each instance is tied to an enclosing YMTPayRequestEntity.
     */
    public class OrderInfo {

        public String trade_id;
        public String trade_desc;
        public String trade_name;
    }
}
