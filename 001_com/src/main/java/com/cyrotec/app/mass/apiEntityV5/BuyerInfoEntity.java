/*
 * Holds a buyer's id, type, avatar, name, identity, purchase counts, distance and current
 * location. Type, avatar and distance start as empty strings.
 */
package com.cyrotec.app.mass.apiEntityV5;

/**
 * 新版供源会话》求购单
 */
public class BuyerInfoEntity {
    public long buyer_id;   //采购商信息
    public String buyer_type = "";
    public String buyer_avatar = "";
    public String buyer_name;
    public int identity_id;
    public String buyer_customer_id;
    public int recent_purchase_count;
    //购买N次货源,最近90天求购数量
    public int purchase_order_cnt;
    public String distance = "";

    public String current_location;
}
