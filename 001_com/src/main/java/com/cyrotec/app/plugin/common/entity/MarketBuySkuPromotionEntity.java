/*
 * Describes one promotion on a SKU: title, icon, description and an int price difference.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class MarketBuySkuPromotionEntity implements Serializable {
    public long id;
    @Nullable
    public String title;
    @Nullable
    public String icon;//分享活动icon
    public int price_diff;//优惠金额
    @Nullable
    public String desc;
}
