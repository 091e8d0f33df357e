package com.cyrotec.app.plugin.common.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Carries one SKU's display data: texts, unit price and unit, a lock flag, tags, two ids, button
 * text, cover, title and a hidePhs flag.
 */
public class SupplySkuInfoPhsEntity implements Serializable {
    public String skuText;
    public String skuTitle;
    public String price; // 单价
    public String unitName; // 单位
    public boolean lock; // 是否显示锁图标
    public ArrayList<String> tag; // 标签数组
    public long supplyId;
    public long productId;
    public String buttonText; // 按钮文案
    public String fullCoverImage;
    public String title;
    public boolean hidePhs;
}
