/*
 * Serializable record of a merchant SKU for payment, made of public fields with no logic; most of
 * its string fields may be null.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.io.Serializable;

/**
 * 商家商品信息, 包含商品id，名称，价格等.
 * 包含是否自动支付等特殊配置项
 */
public class MerchantSku implements Serializable{
    @Nullable
    public String title; // sku名称
    @Nullable
    public String desc; // sku描述
    public long sku_id;
    @Nullable
    public String spec; // 规格
    @Nullable
    public String merchant_id; // 商家id
    public int price; // 金额
    @Nullable
    public String order_id; // 订单id
    @Nullable
    public String trans_category;
    public long spu_id; // 产品id
    @Nullable
    public String business_type; // "purchase"，供应wap
    /**
     * Starts at -1 rather than 0, so an unassigned value can be told apart from a real 0.
     */
    public int price_type = -1;
    @Nullable
    public String pre_order_id;
    @Nullable
    public String auto_jump_url;
    public boolean autopay = false;// 是否需要自动支付，自动为true，非自动false
    /**
     * Defaults to an empty string, so it stays non-null unless a caller assigns null.
     */
    public String channel_id = "";// 支付渠道选择
    public int is_split_pay = 0; // 是否是分账单
}
