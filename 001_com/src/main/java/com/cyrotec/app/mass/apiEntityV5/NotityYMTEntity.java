/*
 * Holds an order's id, info, user id, name and integer amount.
 */
package com.cyrotec.app.mass.apiEntityV5;

public class NotityYMTEntity {
    public String order_id;
    public String order_info = "";
    public String user_id;
    public int amt;//准确返利金额
    public String order_name;
}
