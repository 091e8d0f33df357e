/*
 * Result of a recurring signing: agreement and entrust numbers, both possibly null.
 */
package com.cyrotec.app.sdk.pay.ymtinternal.apiEntity;

import androidx.annotation.Nullable;

public class CycleSignResultEntity {
    @Nullable
    public String agreement_no;  //协议号  绑卡信息相关
    @Nullable
    public String pre_entrustweb_id;  //委托单号
}
