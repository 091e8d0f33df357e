/*
 * One serializable sku row: unit, moq, stock, picture, title, id and several long prices.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.io.Serializable;

/**
 * 对应 SkuInfoEntity 中list<SkuItemEntity>
 */
public class SkuItemEntity implements Serializable {
    /**
     * 单位名称
     */
    @Nullable
    public String unit_name;
    public long moq;//最小订购量
    /**
     * Taking price in fen, 1250 stands for 12.50 yuan; the other long prices here carry no stated
     * unit.
     */
    public long price;//季订规格sku最低价格，单位：分
    public long stock;//库存
    public String pic; //图片路径
    /**
     * 预定商品的价格
     */
    public long price_not_start;


    public long org_price;//季订规格sku原价
    /**
     * 商品的规格标题
     */
    @Nullable
    public String title;
    /**
     * 活动物品的价格：0：不是活动商品（取price即可），>0:是活动商品（取它的值，为最终用户支付价格）
     */
    public long activity_price;

    public long supplies_sku_id; //supplies_sku_id
    /**
     * 所采用的的单位
     */
    public int unit;
}
