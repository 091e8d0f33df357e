/*
 * Serializable quick-buy prompt: description, icon, background, button text and URL, spu and sku
 * ids, promotion id, price, pay type and action type.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class QuickBuyEntity implements Serializable {

    @Nullable
    public String desc;
    @Nullable
    public String icon;
    @Nullable
    public String btn_text;
    public long spu_id;
    public long sku_id;
    public int action_type;
    public long price;
    public int pay_type;
    @Nullable
    public String bg_pic;
    public long promotion_id;
    public String btn_url;
}
