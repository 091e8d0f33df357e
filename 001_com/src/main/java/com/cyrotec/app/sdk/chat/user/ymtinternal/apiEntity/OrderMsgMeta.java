/*
 * Holds an order message's data as public fields: ids, product name and spec, a trading-category
 * code kept as text, amount, cost and an int unit code.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity;

import androidx.annotation.Nullable;

public class OrderMsgMeta {
    @Nullable
    public String order_id;
    @Nullable
    public String merchant_id;
    @Nullable
    public String product_name;
    @Nullable
    public String product_spec;
    @Nullable
    public String trans_category; // 467卖家 468买家
    public long amount;
    public long order_cost;
    public int unit;//0 kg,1 箱  2斤 3吨
    /**
     * Private with no accessor, so every instance carries 1 and no method here reads or changes
     * it.
     */
    private int version = 1;
}
