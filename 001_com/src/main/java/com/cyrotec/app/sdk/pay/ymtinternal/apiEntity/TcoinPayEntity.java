/*
 * Carries payment page state in a Serializable object: the pay-config response, the merchant SKU,
 * return and success URLs, marketing coupon display values and credit fee data.
 */
package com.cyrotec.app.sdk.pay.ymtinternal.apiEntity;

import androidx.annotation.Nullable;

import com.cyrotec.app.sdk.pay.entity.MerchantSku;
import com.cyrotec.app.sdk.pay.ymtinternal.api.YMTPayApi;

import java.io.Serializable;

public class TcoinPayEntity implements Serializable {

    /**
     * Serializing with this field or merchantSku set requires their types to be Serializable too,
     * or Java serialization throws NotSerializableException.
     */
    @Nullable
    public YMTPayApi.PayConfigResponse response;
    @Nullable
    public MerchantSku merchantSku;

    public String backUrl = "";  //后台地址
    public String paySucceedUrl = "";
    public String backImg;  //返回的背景图
    public int couponPrice;
    public String marketingButtonDesc;
    public String marketingCouponDesc;
    public int back_pop = 0;  //防弹窗的类型 1 -- 营销， 2 -- 原来的样式
     //收钱吧渠道，微信支付宝点击支付后，weex回调参数

    @Nullable
    public String weexNotifyStr;

    @Nullable
    public int credit_fee_amt;  //credit_fee_amt :信用金额 非分期手续费

    @Nullable
    public float credit_fee_rate;

    @Nullable
    public String origin_cost;


    @Nullable
    public String coupon_amt_str;
}
