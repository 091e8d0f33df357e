/*
 * Describes one purchasable SKU: name, tags, three prices held as long values, daily average,
 * description, image, buy type and link, promotions, payment mode and a selection flag.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;

public class MarketBuySkuEntity implements Serializable{
    public long id;
    @Nullable
    public String name;
    @Nullable
    public String discount;      //折扣
    @Nullable
    public String sell_best;     //标记
    public long price;        //单品原价
    public long actual_price;
    public long total_price;  //标准交易金额
    @Nullable
    public String avg_day;       //日均
    @Nullable
    public String desc;
    @Nullable
    public String pic;
    @Nullable
    public String buy_type;
    @Nullable
    public String ad_tag;
    @Nullable
    public String buy_url;
    /**
     * Promotions attached to this SKU, each with its own int price_diff.
     */
    @Nullable
    public ArrayList<MarketBuySkuPromotionEntity> promotion;
    public int pay_type;//优惠方式，1为商品，2为流水。
    /**
     * Kept as an int flag rather than a boolean.
     */
    public int default_selected; //是否选中
}
