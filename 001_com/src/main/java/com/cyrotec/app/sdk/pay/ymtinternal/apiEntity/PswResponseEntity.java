package com.cyrotec.app.sdk.pay.ymtinternal.apiEntity;

/**
 * 支付密码接口结果：result 为 1 表示已设置/成功
 */
public class PswResponseEntity {
    public int result;
}
