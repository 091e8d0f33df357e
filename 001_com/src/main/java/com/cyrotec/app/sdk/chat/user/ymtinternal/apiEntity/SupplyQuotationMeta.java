/*
 * Holds quotation data with a long id and text fields for name, description, price and unit.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity;

import androidx.annotation.Nullable;

/**
 * price_unit here is a String, so it holds text, whereas SupplyCardMsgMeta keeps an int code.
 */
public class SupplyQuotationMeta {

    /*报价单id*/
    @Nullable
    public long product_id;

    /* 供应单名称 */
    @Nullable
    public String supply_name;

    /* 描述 */
    @Nullable
    public String supply_txt;

    /* 价格 */
    @Nullable
    public String price;

    /*单位*/
    @Nullable
    public String price_unit;
}
