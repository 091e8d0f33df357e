/*
 * Pairs a seller with a bid and compares such pairs by value. equals and hashCode delegate to the
 * two nested objects, and hasChangedComparedWith uses equals to tell an updated copy of a bid from
 * an unchanged one.
 */
package com.cyrotec.app.mass.bid.apiEntity;

import com.cyrotec.app.plugin.common.entity.BidInfoEntity;

public class BidAndSellerEntity {


    public SellerInfoEntity seller_info;
    public BidInfoEntity bid_info;


    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        BidAndSellerEntity that = (BidAndSellerEntity) o;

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
     * 比较方法：同一报价且内容有变化时返回 true
     */
    public boolean hasChangedComparedWith(BidAndSellerEntity entity) {
        // Requires both bid_info values to be non-null. A different bid_id returns false at once,
        // so only the same bid can count as changed.
        if (this.bid_info.bid_id != entity.bid_info.bid_id)
            return false;
        return !this.equals(entity);
    }


}
