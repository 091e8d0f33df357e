/*
 * Holds the buyer shown with a purchase. Two buyers are equal when buyer_id and buyer_name match,
 * and a null name matches only another null name.
 */
package com.cyrotec.app.mass.purchase.apiEntityV5;

import androidx.annotation.Nullable;

public class BuyerInfoEntity {
    public String buyer_type = "";
    public String buyer_avatar = "";
    public String distance = "";
    public long buyer_id;
    public int identity_id;
    @Nullable
    public String buyer_customer_id;//1v1聊天的用户customer_id
    public int recent_purchase_count;
    public int purchase_order_cnt;//采购订单
	@Nullable
	public String buyer_name;
    @Nullable
    public String current_location;//当前定位

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BuyerInfoEntity that = (BuyerInfoEntity) o;

        if (buyer_id != that.buyer_id) return false;
        return buyer_name != null ? buyer_name.equals(that.buyer_name) : that.buyer_name == null;
    }

    @Override
    public int hashCode() {
        // Folds the id as high 32 bits XOR low 32 bits, then mixes in the name hash (0 for null).
        // This matches the fields equals uses.
        int result = (int) (buyer_id ^ (buyer_id >>> 32));
        result = 31 * result + (buyer_name != null ? buyer_name.hashCode() : 0);
        return result;
    }
}
