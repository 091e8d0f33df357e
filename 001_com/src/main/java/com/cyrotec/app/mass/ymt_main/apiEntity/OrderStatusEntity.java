/*
 * Pairs a customer id with an order description and offers both public fields and accessors.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

import androidx.annotation.Nullable;

public class OrderStatusEntity {
    public long customer_id;
    @Nullable
    public String order_desc;

    /**
     * customer_id is primitive, so it reads 0 when never set, while order_desc may be null.
     */
    public long getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(long customer_id) {
        this.customer_id = customer_id;
    }

    @Nullable
    public String getOrder_desc() {
        return order_desc;
    }

    public void setOrder_desc(String order_desc) {
        this.order_desc = order_desc;
    }
}
