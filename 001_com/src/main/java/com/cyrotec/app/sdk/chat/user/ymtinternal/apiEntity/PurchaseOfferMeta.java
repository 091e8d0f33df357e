/*
 * Holds an offer's product name, price, price hint, spec, id and target URL as public fields.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity;

import androidx.annotation.Nullable;

public class PurchaseOfferMeta {
    @Nullable
    public String product_name;
    @Nullable
    public String product_price;
    @Nullable
    public String product_price_hint;
    @Nullable
    public String product_spec;
    /**
     * A long, so it reads 0 until set and is never null.
     */
    @Nullable
    public long product_id;
    @Nullable
    public String target_url;
}
