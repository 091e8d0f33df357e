package com.cyrotec.app.interfaces;

import android.content.Context;

/**
 * 手机号码提供Provider
 * 提供手机号码相关信息
 *
 */
public interface IPhoneNumberProvider {

    /**
     * 获取用户手机号码
     *
     * @return 手机号码
     */
    String getPhoneNumber();

    /**
     * 是否已绑定手机号
     *
     * @return 是否已绑定
     */
    boolean isPhoneNumberBound();

    /**
     * 校验手机号是否有效
     *
     * @param phoneNumber 手机号
     * @return 是否有效
     */
    boolean isValidPhoneNumber(String phoneNumber);

    /**
     * 校验手机号码
     *
     * @param phoneNumber 手机号
     * @param context 上下文
     * @return 是否有效
     */
    boolean checkPhoneNumber(String phoneNumber, Context context);

    /**
     * 验证手机号
     *
     * @param phoneNumber 手机号
     * @param context 上下文Activity
     * @param showDialog 是否显示对话框
     * @return 是否有效
     */
    boolean verifyPhoneNumber(String phoneNumber, Context context, boolean showDialog);

    // Members the app's callers use.

    boolean hasPhoneNumber();

    boolean isAvailable();

    boolean isLogin();
}
