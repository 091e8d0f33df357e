/*
 * Holds a bid's details: purchase id, location and price unit codes, contact name and phone, plus
 * the purchase location, amount, price and each fee as strings, and a nested supplier. Every
 * member is a read accessor.
 */
package com.cyrotec.app.mass.apiEntity;

import java.io.Serializable;

public class BidDetailEntity implements Serializable {
    private static final long serialVersionUID = -4963081771274365721L;
    protected long purchase_id;
    protected int location_id, price_unit;
    protected String name, phone, buy_location, trade_amount, price, agent_fee, transport_fee, pack_fee, labor_fee, general_cost;
    protected Supplier supplier;

    /**
     * Supplier accessors dereference supplier directly and throw NullPointerException when it is
     * null.
     */
    public String getSupplierName() {
        return supplier.name;
    }

    public float getSupplierCredit() {
        return supplier.credit;
    }

    public int getSupplierType() {
        return supplier.type;
    }

    public String getSupplierPhone() {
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
     * Must stay Serializable: Java serialization of BidDetailEntity also writes the supplier
     * field, and fails with NotSerializableException if that field's class is not serializable.
     */
    static class Supplier implements Serializable {
        private static final long serialVersionUID = 4608127142653606054L;
        protected String name, phone;
        protected float credit;
        protected int type;

    }

}
