/*
 * Groups the buyer, purchase, bid and call information of one purchase order, with three status
 * codes beside them. Equality and hashing look only at the buyer, purchase and bid parts. They
 * hand those parts to their own equals and hashCode, so their rules decide the outcome.
 */
package com.cyrotec.app.mass.purchase.apiEntityV5;

import androidx.annotation.Nullable;

import com.cyrotec.app.mass.purchase.apiEntity.ActionRightsEntity;
import com.cyrotec.app.plugin.common.entity.CallInfoEntity;

/**
 * 采购单
 */
public class BidPurchaseEntity {

    /**
     * 待报价
     */
    public static final int STATUS_TO_BID = 1;

    /**
     * 报价已截止
     */
    public static final int STATUS_BID_TIME_OVER = 2;

    /**
     * 已报价
     */
    public static final int STATUS_BIDED = 3;
	public boolean contacted;
    public int is_te_mai;
    @Nullable
    public ActionRightsEntity action_rights;
    public String time = "";
	@Nullable
	public BuyerInfoEntity buyer_info;//采购单买家信息
    @Nullable
    public PurchaseInfoEntity purchase_info;//采购信息
    @Nullable
    public CallInfoEntity call_info;//沟通信息
	@Nullable
	public BidInfoEntity bid_info;//报价单信息
	@Nullable
	public String no_contact_tip;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BidPurchaseEntity that = (BidPurchaseEntity) o;

        // contacted, is_te_mai, action_rights, time, call_info and no_contact_tip take no part in
        // equality. Records that differ only in those compare equal.
        if (buyer_info != null ? !buyer_info.equals(that.buyer_info) : that.buyer_info != null)
            return false;
        if (purchase_info != null ? !purchase_info.equals(that.purchase_info) : that.purchase_info != null)
            return false;
        return bid_info != null ? bid_info.equals(that.bid_info) : that.bid_info == null;
    }

    @Override
    public int hashCode() {
        // Combines the three parts' hashes in the same order as equals, with a null part counting
        // as 0.
        int result = buyer_info != null ? buyer_info.hashCode() : 0;
        result = 31 * result + (purchase_info != null ? purchase_info.hashCode() : 0);
        result = 31 * result + (bid_info != null ? bid_info.hashCode() : 0);
        return result;
    }
}
