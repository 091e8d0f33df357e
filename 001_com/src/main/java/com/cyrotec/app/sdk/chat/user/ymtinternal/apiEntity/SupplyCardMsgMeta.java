/*
 * Holds a supply card's id, image, name, numeric price with an int unit code, copywriting text,
 * product id, link, source and a price string.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity;

import androidx.annotation.Nullable;

public class SupplyCardMsgMeta {

    public long supply_id;
    @Nullable
    public String product_img;
    @Nullable
    public String product_name;
    /**
     * The price appears twice: as a long here and as ready-made text in price_str.
     */
    public long price;
    public int price_unit;

    public String copywriting;
    public String product_id;
    public String link;
    @Nullable
    public String source;
    @Nullable
    public String price_str;

}
