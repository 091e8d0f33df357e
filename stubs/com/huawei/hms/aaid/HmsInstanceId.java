// Stand-in for the Huawei HMS push SDK (not served by any registry): no token is issued (getToken answers empty); HmsMessageService gets onNewToken/onMessageReceived from the intents it is started with.
package com.huawei.hms.aaid;

import android.content.Context;

public class HmsInstanceId {
    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    /**
     * Without HMS core there is no token; an empty one is answered.
     */
    public String getToken(String appId, String scope) throws Exception {
        return "";
    }

    public void deleteToken(String appId, String scope) throws Exception {
    }
}
