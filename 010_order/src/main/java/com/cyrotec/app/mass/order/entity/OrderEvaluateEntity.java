package com.cyrotec.app.mass.order.entity;

/**
 * Not Serializable. score is a plain int, with no range checked here.
 */
public class OrderEvaluateEntity {

    public int id;//评价ID
    public String type;//评价类型solve_demand(求购） buy_order(供求交易）
    public long customer_id_0;//评价人customerId
    public long customer_id_1;//被评价人customerId
    public long related_id;//相关业务ID
    public int score;//评分
    public String content;//内容
}
