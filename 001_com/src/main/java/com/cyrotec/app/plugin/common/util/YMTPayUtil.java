/*
 * Holds fixed codes for payments: string channel identifiers, integer result codes for a payment
 * attempt, integer order statuses, and two string codes for the payment terminal.
 */
package com.cyrotec.app.plugin.common.util;

/**
 * Result codes and order statuses are separate ranges that must not be compared with each other:
 * success is 1000 as a result code but 1 as an order status.
 */
public class YMTPayUtil {

    //钱包余额
    public static final String PAY_WALLET = "YMTWALLET";

    //UCF快捷支付
    public static final String PAY_XFSDK = "UCFQUICKPAY";

    //富友支付
    public static final String PAY_FYSDK = "FUIOUQUICKPAY";

    //连连支付
    public static final String PAY_LLSDK = "LIANLIANQUICKPAY";

    //线下付款
    public static final String PAY_OFF_BANK = "YMTMANUALPAY";

    //支付宝支付
    public static final String PAY_ALISDK = "ALIMOBILEPAY";

    //微信支付
    public static final String PAY_WXSDK = "WECHATMOBILEPAY";

    //金币余额支付
    public static final String PAY_TCOIN = "TCOINPAY";

    //订单成功
    public static final int RET_CODE_SUCCESS = 1000;
    //等待处理
    public static final int RET_CODE_PROCESS = 9999;
    //网络错误
    public static final int RET_CODE_NET_ERROR = 1;
    //参数错误
    public static final int RET_CODE_PARAM_ERROR = 2;
    //用户取消
    public static final int RET_CODE_USER_CANCEL = 3;
    //业务异常
    public static final int RET_CODE_NET_BUSS = 4;
    //支付出错
    public static final int RET_CODE_FAIL = 199;
    //第三方错误
    public static final int RET_CODE_FAIL_SDK = 99;
    //平台错误
    public static final int RET_CODE_FAIL_YMT = 299;

    //订单状态
    //订单成功
    public static final int ORDER_STATUS_SUCCESS = 1;
    //订单处理中
    public static final int ORDER_STATUS_PROCESS = 2;
    //订单失败
    public static final int ORDER_STATUS_ERROR = 3;

    //WEB端支付
    public static final String PAY_WEB = "3";
    //POS机支付
    public static final String PAY_POS = "1";

    /**
     * The private constructor prevents instantiation, so only the constants are used.
     */
    private YMTPayUtil() {
    }
}
