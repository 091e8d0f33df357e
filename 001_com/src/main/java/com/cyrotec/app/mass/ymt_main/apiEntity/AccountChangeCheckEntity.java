/*
 * Carries the account-change check result: the old mobile number, which may be null, and the new
 * customer id.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

import androidx.annotation.Nullable;

/**
 * 功能描述：换取本号审核返回信息
 */
public class AccountChangeCheckEntity {
    public @Nullable
    String old_mobile; //用户旧手机号
    public long new_customer_id; //用户新id
}
