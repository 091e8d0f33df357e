/*
 * Account data that holds only the current balance as a double.
 */
package com.cyrotec.app.mass.live.apiEntity;

/**
 * 用户账户
 */
public class UserAccount {
    public double balance; // 当前余额
}
