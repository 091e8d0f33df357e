/*
 * Order summary entry whose identity is its order_id alone. equals and hashCode look at nothing
 * else, while unequals checks whether the displayed status changed, so two copies of one order
 * match in collections yet can still be told apart when their status moved on.
 */
package com.cyrotec.app.mass.apiEntity;

import java.util.List;

public class PurchaseIntentionOrderInfoEntity {

    public long customer_id;
    public String order_id = "";
    public String status_text = "";
    public String order_created_time = "";
    public int order_status;
    public PurchaseIntentionBasicInfoEntity order_basic_info;
    public List<String> status_actions;
    private int tmp_is_v10;


    public PurchaseIntentionOrderInfoEntity() {
    }

    public PurchaseIntentionOrderInfoEntity(String order_id, int order_status, PurchaseIntentionBasicInfoEntity orderBasicInfo) {
        this.order_id = order_id;
        this.order_status = order_status;
        this.order_basic_info = orderBasicInfo;
    }

    /**
     * Uses only order_id so it agrees with equals; a null id hashes to 31 (31 * 1 + 0).
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime
                * result
                + ((order_id == null) ? 0 : order_id.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        PurchaseIntentionOrderInfoEntity other = (PurchaseIntentionOrderInfoEntity) obj;

        if (order_id == null) {
            if (other.order_id != null)
                return false;
        } else if (!order_id.equals(other.order_id))
            return false;
        return true;
    }

    /**
     * True only when the stored flag is exactly 1; the default 0 and any other value give false.
     */
    public boolean isFromV10() {
        return tmp_is_v10 == 1;
    }

    public void setTmp_is_v10(int tmp_is_v10) {
        this.tmp_is_v10 = tmp_is_v10;
    }

    /**
     * True when other is null or when its status_text or status_actions differ. List.equals
     * compares elements in order, so the same actions in a different order count as a change.
     */
    public boolean unequals(PurchaseIntentionOrderInfoEntity other) {
        if (null == other) {
            return true;
        }
        if (!status_text.equals(other.status_text)
                || !status_actions.equals(other.status_actions)) {
            return true;
        }
        return false;
    }
}
