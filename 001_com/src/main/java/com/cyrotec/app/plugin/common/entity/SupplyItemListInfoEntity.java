/*
 * Carries one compact supply card: a tag, an image, name, price and unit, button text, a link and
 * two numeric ids, with no logic.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.io.Serializable;

/**
 * 供应字段，通用卡片实体类
 */
public class SupplyItemListInfoEntity implements Serializable {
    public TagViewEntity supply_tag;//标签
    @Nullable
    public String supply_button_text;//右下角按钮文字
    @Nullable
    public String supply_image; // 商品图片url
    @Nullable
    public String supply_name;//供应名称
    @Nullable
    public String supply_price;//价格数字
    @Nullable
    public String supply_price_unit;//价格后单位文字
    public long customer_id;
    public long supply_id;
    @Nullable
    public String target_url;//跳转url
}
