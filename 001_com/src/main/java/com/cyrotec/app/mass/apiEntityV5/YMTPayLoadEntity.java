/*
 * Holds payment input: order details, an int amount, a user id, a bank card id and a payType code,
 * both 0 by default, and a request number.
 */
package com.cyrotec.app.mass.apiEntityV5;

public class YMTPayLoadEntity {
    public String order_id;
    public String order_name;
    public int amt;
    public String order_info = "";
    public String user_id;
    public long bank_card_id = 0;//银行卡id


    public int payType = 0;//(0 支付宝 1 微信 2网银添加新卡 3网银绑定卡/已绑定卡 4 找通支付)

    public String req_pay_no;
}
