/*
 * Serializable cache of a payment result: return URLs, a pop flag, the bought item, the whole pay
 * config response and text values for display and pricing.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.api.YMTPayApi;

import java.io.Serializable;

/**
 * 支付结果页返回 + 天币 缓存的实体类
 */

public class TcoinPayEntity implements Serializable {

    /**
     * 应用于返回语言
     */
    public String backUrl = "";
    /**
     * Both URLs start as empty strings rather than null.
     */
    public String paySucceedUrl = "";

    /**
     * 0 前端直接pop页面即可，1：展示之前的支付页面
     */
    public int back_pop = 0;
    @Nullable
    public MerchantSku merchantSku;//购买结果的实体，缓存天币免广告

    @Nullable
    public YMTPayApi.PayConfigResponse response;//支付的整个实体主要用于支付天币前续费了会员，此时任务实体会重新更新
    @Nullable
    public String weexNotifyStr;//购买结果相关参数外放以及供Weex使用，购买的商品名称.购买的商品数量，购买数量*商品单价
    @Nullable
    public String coupon_amt_str;// 后端计算出来的优惠金额
    @Nullable
    public String origin_cost; // 支付天币，后端传过来的花钱数, 计算支付天币的优惠通道
}
