package com.cyrotec.app.sdk.chat.core;

import com.cyrotec.app.sdk.chat.core.interfaces.IConversionHandle;
import com.cyrotec.app.sdk.chat.core.interfaces.IMessageHandle;
import com.cyrotec.app.sdk.chat.core.ymtinternal.YmtChatCoreHolder;

/**
 * Entry point of the chat core: hands out the conversation and message handles kept by
 * YmtChatCoreHolder.
 */
public class YmtChatCoreManager {
    private static volatile YmtChatCoreManager INSTANCE;

    private YmtChatCoreManager() {
    }

    public static YmtChatCoreManager getInstance() {
        if (INSTANCE == null) {
            synchronized (YmtChatCoreManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new YmtChatCoreManager();
                }
            }
        }
        return INSTANCE;
    }

    public IConversionHandle getConversionHandle() {
        return YmtChatCoreHolder.getInstance().getConversionHandle();
    }

    public IMessageHandle getMessageHandle() {
        return YmtChatCoreHolder.getInstance().getMessageHandle();
    }
}
