/*
 * Lazily created singleton whose init hands a chat support config to the internal holder.
 */
package com.cyrotec.app.sdk.chat.support;

import com.cyrotec.app.sdk.chat.support.ymtinternal.YmtChatSupportHolder;

public class YmtChatSupportManager {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile YmtChatSupportManager instance;

    public static YmtChatSupportManager getInstance() {
        if (instance == null) {
            synchronized (YmtChatSupportManager.class) {
                if (instance == null) {
                    instance = new YmtChatSupportManager();
                }
            }
        }
        return instance;
    }

    /**
     * Passes the config straight to the holder; repeated calls are not guarded here.
     */
    public void init(YmtChatSupportConfig config) {
        YmtChatSupportHolder.getInstance().applyConfig(config);
    }


}
