/*
 * Pairs a bid's details with its seller's details and compares two pairs field by field,
 * delegating to the equals and hashCode of BidInfoEntity and SellerInfoEntity.
 */
package com.cyrotec.app.mass.apiEntityV5;

/**
 * 新版供源会话》意向单
 */
public class BidAndSellerEntity {
    public BidInfoEntity bid_info;
    public SellerInfoEntity seller_info;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BidAndSellerEntity that = (BidAndSellerEntity) o;

        // Null on both sides counts as equal, and null on one side only makes the pairs unequal.
        if (bid_info != null ? !bid_info.equals(that.bid_info) : that.bid_info != null)
            return false;
        return !(seller_info != null ? !seller_info.equals(that.seller_info) : that.seller_info != null);

    }

    @Override
    public int hashCode() {
        int result = bid_info != null ? bid_info.hashCode() : 0;
        result = 31 * result + (seller_info != null ? seller_info.hashCode() : 0);
        return result;
    }

    /**
     * 根据bidid比较，并且判断内容是否发生变化
     */
    public boolean hasChangedComparedWith(BidAndSellerEntity bidAndSellerEntity) {
        // True only when both pairs have the same bid_id yet differ under equals, so a different
        // bid is never reported as changed. Unlike equals, this needs both bid_info values to be
        // non-null.
        if (bid_info.bid_id == bidAndSellerEntity.bid_info.bid_id && !equals(bidAndSellerEntity)) {
            return true;
        }
        return false;
    }
}
