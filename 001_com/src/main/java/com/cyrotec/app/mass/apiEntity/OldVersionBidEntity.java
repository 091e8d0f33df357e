/*
 * Holds an older-format bid as a serializable bean: purchase id, product name, buyer location and
 * phone, per-weight fee and price strings, price unit, trade amount, seller location, and a nested
 * supplier. The supplier getters read straight from the nested Supplier object. If supplier is
 * null, those four getters throw NullPointerException. There are getters only.
 */
package com.cyrotec.app.mass.apiEntity;

import java.io.Serializable;

public class OldVersionBidEntity implements Serializable {
    /**
     * A fixed serialVersionUID keeps stored or transferred instances readable after recompiling,
     * as long as the fields stay compatible.
     */
    private static final long serialVersionUID = -4963081771274365721L;
    protected long purchase_id;
    protected Supplier supplier;
    protected String name;
    protected String buy_location;// 买方所在地点
    /**
     * Fees and price are strings. The unit noted in each comment is not part of the value, so
     * callers must convert it themselves.
     */
    protected String pack_fee;// 包装费 单位:分/斤
    protected String transport_fee;// 运费 单位:分/斤
    protected String labor_fee;// 人工费 单位:分/斤
    protected String agent_fee;// 贩(佣)金 单位:分/斤
    protected String general_cost;// 杂费 单位:分/斤
    protected String price;// 卖方出价 单位:分/斤
    protected int price_unit;
    protected String phone;//买方联系方式
    protected String trade_amount;// 成交量
    protected int location_id;//卖家所在地点

    public String getSupplierName(){
        return supplier.name;
    }
    public float getSupplierCredit(){
        return supplier.credit;
    }
    public int getSupplierType(){
        return supplier.type;
    }
    public String getSupplierPhone(){
        return supplier.phone;
    }


    public String getBuy_location() {
        return buy_location;
    }

    public String getTrade_amount() {
        return trade_amount;
    }


    public long getPurchase_id() {
        return purchase_id;
    }

    public String getPrice() {
        return price;
    }

    public int getPrice_unit() {
        return price_unit;
    }

    public String getAgent_fee() {
        return agent_fee;
    }

    public String getTransport_fee() {
        return transport_fee;
    }

    public String getPack_fee() {
        return pack_fee;
    }

    public String getLabor_fee() {
        return labor_fee;
    }

    public String getGeneral_cost() {
        return general_cost;
    }

    public String getPhone() {
        return phone;
    }

    public String getName() {
        return name;
    }

    public int getLocation_id() {
        return location_id;
    }


    /**
     * Supplier must be Serializable because the outer class serializes it as a field. Its own
     * fixed UID plays the same role.
     */
    static class Supplier implements Serializable{
        private static final long serialVersionUID = 4608127142653606054L;
        protected String name;
        protected float credit;
        protected int type;
        protected String phone;
    }
}
