package com.cyrotec.app.sdk.pay.interfaces;

import com.cyrotec.app.sdk.pay.ymtinternal.apiEntity.YMTPayLoadEntity;
import com.cyrotec.app.sdk.pay.ymtinternal.apiEntity.YMTPayResultEntity;

/**
 * 支付结果回调
 */
public interface PayResultCallBack {
    /**
     * @param status 结果码，例如 1001 下单失败、1002 支付配置失败、1003 无可用银行卡
     */
    void onPayResult(int status, String statusMsg, YMTPayResultEntity result, YMTPayLoadEntity payLoad);
}
