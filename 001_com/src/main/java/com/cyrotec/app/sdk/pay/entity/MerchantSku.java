/*
 * Serializable data holder for one purchasable item in a payment flow, carrying ids, price,
 * signing fields and optional order and display details.
 */
package com.cyrotec.app.sdk.pay.entity;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class MerchantSku implements Serializable{
    public long sku_id;
    public long spu_id;
    public int price;
    public String trans_no;
    public String sign;
    @Nullable
    public String order_id;
    @Nullable
    public String desc;
    @Nullable
    public String title;
    @Nullable
    public String spec;
    public int price_type = -1;
    @Nullable
    public String auto_jump_url;
    @Nullable
    public String trans_category;
    @Nullable
    public String merchant_id;
    @Nullable
    public String pre_order_id;
    public boolean autopay = false;
    public boolean isShowCancelDialog = false; // 中间页是否取消支付后显示弹窗
    public String channel_id = "";
    public int is_split_pay = 0; //0-不拆单，1-拆单
    @Nullable
    public String business_type;
}
