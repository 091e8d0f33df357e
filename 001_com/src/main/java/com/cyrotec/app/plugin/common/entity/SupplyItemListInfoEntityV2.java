/*
 * Holds the same card data as SupplyItemListInfoEntity but with camelCase names, a plain string
 * tag instead of a TagViewEntity, and no button text.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.io.Serializable;

/**
 * 供应字段，通用卡片实体类
 */
public class SupplyItemListInfoEntityV2 implements Serializable {
    public String supplyTag;//标签
    @Nullable
    public String supplyImage; // 商品图片url
    @Nullable
    public String supplyName;//供应名称
    @Nullable
    public String supplyPrice;//价格数字
    @Nullable
    public String supplyPriceUnit;//价格后单位文字
    public long customerId;
    public long supplyId;
    @Nullable
    public String targetUrl;//跳转url
}
