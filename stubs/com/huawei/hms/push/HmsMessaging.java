// Stand-in for the Huawei HMS push SDK (not served by any registry): no token is issued (getToken answers empty); HmsMessageService gets onNewToken/onMessageReceived from the intents it is started with.
package com.huawei.hms.push;

import android.content.Context;

import com.huawei.hmf.tasks.Task;

public class HmsMessaging {
    public static final String DEFAULT_TOKEN_SCOPE = "HCM";

    private HmsMessaging() {
    }

    public static HmsMessaging getInstance(Context context) {
        return new HmsMessaging();
    }

    public Task<Void> turnOnPush() {
        return new Task<Void>(null, new Exception("HMS push is not available"));
    }

    public Task<Void> turnOffPush() {
        return new Task<Void>(null, new Exception("HMS push is not available"));
    }
}
