package com.cyrotec.app.sdk.pay.ymtinternal.apiEntity;

/**
 * 分期信息
 */
public class FqInfo {

    /**
     * total_fee : 3000
     * each_prin : 1500
     * each_fee : 30
     * total_amount : 1530
     * periods : 2
     * installment_amount : 1515 //每期额
     * fee_discount_amt : 30 //手续费折扣金额
     * fee_discount_rate : 1 //手续费折扣率
     * fee_flag : 0 //含义0：不减免费0:不免，
     */


    /**
     * 原手续费
     */
    public long total_fee;
    /**
     * 每期本金
     */
    public int each_prin;
    /**
     * 每期费用
     */
    public int each_fee;

    /**
     * 支付金额 含保险费
     */
    public long total_amount;
    /**
     * 分期期数
     */
    public int periods;

    /**
     * 每期还额
     */
    public int installment_amount;

    /**
     * These two are Strings, unlike the numeric amounts. Parse them before any arithmetic and
     * expect empty or null values.
     */
    public String fee_discount_amt;

    public String fee_discount_rate;

    /**
     * Per the sample above, 0 means the fee is not waived.
     */
    public int fee_flag;

}
