/*
 * Holds a buyer's id, names, avatar, distance, location and purchase counts, with identity defined
 * by buyer_id and buyer_name only.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

public class BuyerInfoEntity {
    public long buyer_id;
    @Nullable
    public String buyer_customer_id;
    public String buyer_type = "";
    public String buyer_avatar = "";
    @Nullable
    public String buyer_name;
    public String distance = "";
    public int identity_id;
    @Nullable
    public String current_location;
    public int recent_purchase_count;
    public int purchase_order_cnt;

    /**
     * Two buyers are equal when buyer_id matches and buyer_name is equal or both null; every other
     * field is ignored, so a hash set keeps just one of two records that differ only in distance
     * or counts.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BuyerInfoEntity that = (BuyerInfoEntity) o;

        if (buyer_id != that.buyer_id) return false;
        return buyer_name != null ? buyer_name.equals(that.buyer_name) : that.buyer_name == null;

    }

    /**
     * Folds the 64-bit id into 32 bits by XOR of its halves; for buyer_id 5 and a null name the
     * result is 31*5+0 = 155.
     */
    @Override
    public int hashCode() {
        int result = (int) (buyer_id ^ (buyer_id >>> 32));
        result = 31 * result + (buyer_name != null ? buyer_name.hashCode() : 0);
        return result;
    }
}
