/*
 * Two-method callback with no arguments: one reports success, the other failure.
 */
package com.aliyun.aliyunface.api;

public interface ZIMCrashCallback {
    /**
     * 操作成功
     */
    void onSuccess();

    /**
     * 操作失败
     */
    void onError();
}
