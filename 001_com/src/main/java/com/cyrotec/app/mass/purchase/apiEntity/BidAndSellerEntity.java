/*
 * Pairs a bid with its seller, both nullable, and compares pairs by value through the nested
 * entities' own equals. hasChangedComparedWith builds on that comparison to detect an update to
 * the same bid.
 */
package com.cyrotec.app.mass.purchase.apiEntity;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.entity.BidInfoEntity;

/**
 * 描    述：出价及卖家信息
 */
public class BidAndSellerEntity {

    @Nullable
    public BidInfoEntity bid_info;

    @Nullable
    public BidSellerInfoEntity seller_info;

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        BidAndSellerEntity that = (BidAndSellerEntity) o;

        if (bid_info != null ? !bid_info.equals(that.bid_info) : that.bid_info != null)
            return false;
        return seller_info != null ? seller_info.equals(that.seller_info) : that.seller_info == null;
    }

    /**
     * Returns true only when both refer to the same bid_id yet differ in some compared field; a
     * different bid_id always gives false. Both bid_info values must be non-null, or this throws
     * NullPointerException.
     */
    public boolean hasChangedComparedWith(BidAndSellerEntity newBidInfo) {
        if (bid_info.bid_id == newBidInfo.bid_info.bid_id) {
            return !equals(newBidInfo);
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = bid_info != null ? bid_info.hashCode() : 0;
        result = 31 * result + (seller_info != null ? seller_info.hashCode() : 0);
        return result;
    }
}
