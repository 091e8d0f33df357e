/*
 * Holds an intention-order card's data as public fields: source, product id, name and spec,
 * amount, unit, price, frequency text and a URL.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity;

import androidx.annotation.Nullable;

/**
 * 接收、发送方意向单卡片
 */
public class PurchaseOrderMeta {

    @Nullable
    public String source;
    @Nullable
    public long product_id;
    @Nullable
    public String product_name;
    @Nullable
    public String product_spec;
    /**
     * Amount, unit and price are primitives and each starts at 0. product_price is a long, while
     * the other two are ints.
     */
    @Nullable
    public int product_amount;
    @Nullable
    public int product_unit;
    @Nullable
    public long product_price;
    @Nullable
    public String product_frequency;
    @Nullable
    public String url;

}
