// Stand-in for the Honor push SDK (not served by any registry): push is reported as unsupported and no token is issued; HonorMessageService gets what it is started with.
package com.hihonor.push.sdk;

import android.content.Context;

import com.hihonor.push.sdk.internal.HonorPushErrorEnum;

public class HonorPushClient {
    private static final HonorPushClient INSTANCE = new HonorPushClient();

    public static HonorPushClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context, boolean autoInitToken) {
    }

    public boolean checkSupportHonorPush(Context context) {
        return false;
    }

    public void getPushToken(HonorPushCallback<String> callback) {
        if (callback != null) {
            callback.onFailure(HonorPushErrorEnum.ERROR_NOT_SUPPORT.statusCode, "honor push not supported");
        }
    }
}
