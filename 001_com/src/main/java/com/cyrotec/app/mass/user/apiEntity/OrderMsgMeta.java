/*
 * Public-field holder for order message data: product text, unit, cost, amount and ids.
 */
package com.cyrotec.app.mass.user.apiEntity;

import androidx.annotation.Nullable;

public class OrderMsgMeta {
    @Nullable
    public String trans_category;
    @Nullable
    public String product_name;
    @Nullable
    public String product_spec;
    public int unit;
    public long order_cost;
    public long amount;
    @Nullable
    public String order_id;
    @Nullable
    public String merchant_id;
    /**
     * Private and set to 1 on construction; the class has no accessor for it.
     */
    private int version = 1;
}
