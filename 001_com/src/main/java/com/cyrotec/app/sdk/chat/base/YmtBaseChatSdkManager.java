/*
 * Lazily created singleton whose initialize passes the chat SDK configuration on to the holder's
 * singleton.
 */
package com.cyrotec.app.sdk.chat.base;

import com.cyrotec.app.sdk.chat.base.ymtinternal.YmtBaseChatSdkHolder;

public class YmtBaseChatSdkManager {
    private static volatile YmtBaseChatSdkManager INSTANCE;

    public static YmtBaseChatSdkManager getInstance() {

        // The volatile field and the second null check inside the lock ensure only one instance is
        // created when threads race.
        if (INSTANCE == null) {
            synchronized (YmtBaseChatSdkManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new YmtBaseChatSdkManager();
                }
            }
        }
        return INSTANCE;
    }

    public void initialize(YmtBaseChatSdkConfig baseConfig) {
        YmtBaseChatSdkHolder.getInstance().init(baseConfig);
    }

}
