/*
 * Public-field holder for purchase order data: product id, name, spec, price, amount, unit,
 * frequency, a url and a source. The numeric fields are primitives and default to 0.
 */
package com.cyrotec.app.mass.user.apiEntity;

import androidx.annotation.Nullable;

public class PurchaseOrderMeta {
    @Nullable
    public long product_id;
    @Nullable
    public String url;
    @Nullable
    public String product_name;
    @Nullable
    public String product_spec;
    @Nullable
    public String source;
    @Nullable
    public int product_amount;
    @Nullable
    public int product_unit;
    @Nullable
    public long product_price;
    @Nullable
    public String product_frequency;
}
