package com.cyrotec.app.sdk.pay.ymtinternal.newApiEntity;

/**
 * 校验支付密码结果：result 为 0 表示密码正确
 */
public class ValidatePswEntry {
    public int result;
}
