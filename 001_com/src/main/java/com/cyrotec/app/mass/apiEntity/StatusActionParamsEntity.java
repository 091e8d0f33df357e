/*
 * Parameters for acting on an order status. The constructor sets only the order id and identity,
 * and isFromOrderList starts true.
 */
package com.cyrotec.app.mass.apiEntity;

public class StatusActionParamsEntity {
    public String purchase_intention_order_id = "";
    public boolean isFromOrderList = true;
    public int identity;
    public String order_name;
    public int total_price;
    public String order_info;
    public long customer_id;

    public StatusActionParamsEntity(String purchase_intention_order_id, int identity) {
        this.purchase_intention_order_id = purchase_intention_order_id;
        this.identity = identity;
    }
}
