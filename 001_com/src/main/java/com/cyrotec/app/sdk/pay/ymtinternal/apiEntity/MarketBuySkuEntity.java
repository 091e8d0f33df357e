/*
 * Describes one SKU as public fields: name and pricing, a selection default, sales labels, a buy
 * link and its promotion options.
 */
package com.cyrotec.app.sdk.pay.ymtinternal.apiEntity;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializing works for the whole object because the promotion elements are also Serializable and
 * every other field is a primitive or a String.
 */
public class MarketBuySkuEntity implements Serializable {

    public long id;
    @Nullable
    public String name;
    @Nullable
    public String buy_type;
    @Nullable
    public String desc;
    @Nullable
    public String pic;
    public long price;
    public long total_price;
    public long actual_price;
    public int pay_type;
    @Nullable
    public String discount;
    public int default_selected;
    /**
     * 昨日卖出最多
     */
    @Nullable
    public String sell_best;
    /**
     * 首次成交均用时
     */
    @Nullable
    public String avg_day;
    /**
     * 广告标签，"爆款热销"
     */
    @Nullable
    public String ad_tag;
    /**
     * 购买链接
     */
    @Nullable
    public String buy_url;
    /**
     * sku可选的promotion
     */
    @Nullable
    public ArrayList<MarketBuySkuPromotionEntity> promotion;

}
