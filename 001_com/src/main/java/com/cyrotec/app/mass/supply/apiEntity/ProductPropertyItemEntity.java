package com.cyrotec.app.mass.supply.apiEntity;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * 产品属性列表
 */

public class ProductPropertyItemEntity {
    public double product_price;//最底价格 （单位 元）,如果 有货且商家有定价数量 则大于0, 否则为0, 前端无需额外作特殊判断
    public int price_type;
    public int price_unit;

    /**
     * Property rows for the product. The list may be null.
     */
    @Nullable
    public List<PropertyItemEntity> properties;

    public int in_stock;

    public int start_date;
}
