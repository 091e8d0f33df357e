package com.chinaums.opensdk.net.base;

import android.content.Context;

/**
 * Outcome of a request: success, an error reply, a timeout or a network failure.
 */
public interface IRequestCallback {
    void onSuccess(Context context, BaseResponse response);

    void onError(Context context, String errCode, String errInfo, BaseResponse response);

    void onTimeout(Context context);

    void onNetError(Context context, String code, String message, int failedTimes);
}
