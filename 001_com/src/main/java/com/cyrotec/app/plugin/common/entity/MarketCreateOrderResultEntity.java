/*
 * Result of creating an order: a long price plus nullable merchant, order and transaction-category
 * strings.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

public class MarketCreateOrderResultEntity {
    public long price;
    @Nullable
    public String merchant_id;
    @Nullable
    public String order_id;
    @Nullable
    public String trans_category;

}
