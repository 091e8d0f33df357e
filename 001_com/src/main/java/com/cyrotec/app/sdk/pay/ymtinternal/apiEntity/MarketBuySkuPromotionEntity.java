/*
 * One promotion a SKU can choose, with a title, icon, description and int price difference.
 */
package com.cyrotec.app.sdk.pay.ymtinternal.apiEntity;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class MarketBuySkuPromotionEntity implements Serializable {
    public long id;
    @Nullable
    public String title;
    @Nullable
    public String icon;
    @Nullable
    public String desc;
    public int price_diff;
}
