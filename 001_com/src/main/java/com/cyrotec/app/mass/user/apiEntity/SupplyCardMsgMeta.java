/*
 * Supply card message data: supply id, product name and image, a numeric price with its unit code,
 * a source and a separate price_str text.
 */
package com.cyrotec.app.mass.user.apiEntity;

import androidx.annotation.Nullable;

public class SupplyCardMsgMeta {
    public long supply_id;
    @Nullable
    public String product_name;
    public long price;
    public int price_unit;
    @Nullable
    public String product_img;
    @Nullable
    public String source;
    @Nullable
    public String price_str;
}
