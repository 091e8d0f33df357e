package com.cyrotec.app.sdk.pay.ymtinternal.apiEntity;

import androidx.annotation.Nullable;

/**
 * 调用中间件支付需要的参数
 */
public class YMTPayParamEntity {

    @Nullable
    public YMTPayLoadEntity entity;
    @Nullable
    public String trans_no;  //对于收钱吧 有第三方订单号的时候，该字段为第三方订单号
    public String sdk_content;
    public String pre_entrustweb_id; //钱包签约相关交互字段
    /**
     * Left unassigned this is 0, the first listed channel.
     */
    public int collect_channel;  //0--易联，1--汇聚，2--个支, 3--国付宝账户支付, 4--微信支付, 5--支付宝, 6--小额免密, 7--富汇通， 8--收钱吧,9:微信内容付费
    @Nullable
    public String sign;     //YMTPay.Request里的sign方法参数

    public String pay_token;  //快捷支付确认接口使用

    /**
     * 易联返回code,0表示成功  可在跟配置的返回code对比
     */
    public int ymt_ret = 0;
    /**
     * 易联sdk返回code,0表示成功  可在跟配置的返回code对比
     */
    public int sdk_ret = 0;
    //易联返回提示
    public String ret_msg = "";
    //易联返回code: ymt_ret+sdk_ret+ret_msg
    public String ret_raw = "";

    @Nullable
    public String mpg_id;  //聚合点id

    /**
     * -1 is the unset default. Only 1 marks a first signing.
     */
    public int is_first = -1;  //是否首次信用签约,1标识第一次签约
}
