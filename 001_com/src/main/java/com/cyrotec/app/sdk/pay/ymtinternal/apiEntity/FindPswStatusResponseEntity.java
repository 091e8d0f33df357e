package com.cyrotec.app.sdk.pay.ymtinternal.apiEntity;

/**
 * 找回支付密码申请的状态（接口 payload，当前页面只判断请求是否成功）
 */
public class FindPswStatusResponseEntity {
}
