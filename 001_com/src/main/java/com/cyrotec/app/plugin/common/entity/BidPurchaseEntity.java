/*
 * A purchase open to bidding, with buyer, purchase and bid details, contact rights, call info and
 * flags, plus codes for the bidding stage.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

public class BidPurchaseEntity {
    public static final int STATUS_TO_BID = 1; //待竞价
    public static final int STATUS_BID_TIME_OVER = 2; //竞价出价结束
    public static final int STATUS_BIDED = 3; //已竞价

    @Nullable
    public BuyerInfoEntity buyer_info;

    @Nullable
    public PurchaseInfoEntity purchase_info;
    public String time = "";
    @Nullable
    public BidInfoEntity bid_info;
    public boolean contacted;
    @Nullable
    public ActionRightsEntity action_rights;
    @Nullable
    public CallInfoEntity call_info;
    public int is_te_mai;
    @Nullable
    public String no_contact_tip;

    /**
     * Equality rests only on buyer_info, purchase_info and bid_info, each compared with its own
     * equals and with null matching only null; time, contact fields and flags are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BidPurchaseEntity that = (BidPurchaseEntity) o;

        if (buyer_info != null ? !buyer_info.equals(that.buyer_info) : that.buyer_info != null)
            return false;
        if (purchase_info != null ? !purchase_info.equals(that.purchase_info) : that.purchase_info != null)
            return false;
        return bid_info != null ? bid_info.equals(that.bid_info) : that.bid_info == null;

    }

    /**
     * Built from the same three parts as equals, with each null part counting as 0.
     */
    @Override
    public int hashCode() {
        int result = buyer_info != null ? buyer_info.hashCode() : 0;
        result = 31 * result + (purchase_info != null ? purchase_info.hashCode() : 0);
        result = 31 * result + (bid_info != null ? bid_info.hashCode() : 0);
        return result;
    }

    /** 0: the buyer cannot be chatted with, 1: a chat may be opened. */
    public int chatable;
}
