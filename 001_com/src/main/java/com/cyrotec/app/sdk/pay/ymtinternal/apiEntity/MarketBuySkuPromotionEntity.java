package com.cyrotec.app.sdk.pay.ymtinternal.apiEntity;

import androidx.annotation.Nullable;

public class MarketBuySkuPromotionEntity {
    public long id;
    @Nullable
    public String title;
    @Nullable
    public String icon;
    @Nullable
    public String desc;
    /**
     * An int, while the SKU prices on MarketBuySkuEntity are long.
     */
    public int price_diff;
}
