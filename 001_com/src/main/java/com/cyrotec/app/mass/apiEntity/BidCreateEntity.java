/*
 * Holds the data for creating a bid: purchase and bank account ids, location, contact name and
 * phone, prices as strings, fee and supply amount as floats, a prepayment percentage and a nested
 * supplier. Apart from setBank_account_id, every member is a read accessor, and the supplier
 * accessors reach into the nested Supplier object.
 */
package com.cyrotec.app.mass.apiEntity;

import java.io.Serializable;

public class BidCreateEntity {
    private static final long serialVersionUID = -4963081771274365721L;
    protected long purchase_id, bank_account_id;
    protected int location_id;
    protected String name, phone, total_price, price;
    protected float other_fee;
    protected Supplier supplier;
    protected int pre_pay_percent;
    protected int supply_unit;
    protected float supply_amount;


    public long getBank_account_id() {
        return bank_account_id;
    }

    public void setBank_account_id(long bank_account_id) {
        this.bank_account_id = bank_account_id;
    }

    /**
     * Each supplier accessor dereferences supplier without a check, so it throws
     * NullPointerException when no supplier was set.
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

    public long getPurchase_id() {
        return purchase_id;
    }

    public String getPrice() {
        return price;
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

    public float getOther_fee() {
        return other_fee;
    }

    public String getTotal_price() {
        return total_price;
    }

    public int getPre_pay_percent() {
        return pre_pay_percent;
    }

    public Supplier getSupplier() {
        return supplier;
    }

    public float getSupply_amount() {
        return supply_amount;
    }

    public int getSupply_unit() {
        return supply_unit;
    }

    /**
     * Static, so it can be created without an outer BidCreateEntity instance.
     */
    static class Supplier implements Serializable {
        private static final long serialVersionUID = 4608127142653606054L;
        protected String name, phone;
        protected float credit;
        protected int type;

    }

}
