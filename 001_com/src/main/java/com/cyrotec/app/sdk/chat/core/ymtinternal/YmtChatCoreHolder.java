/*
 * Lazily creates one shared holder that hands out conversion and message handles, fetched from
 * each implementation's getInstance on every call rather than stored.
 */
package com.cyrotec.app.sdk.chat.core.ymtinternal;

import com.cyrotec.app.sdk.chat.core.interfaces.IConversionHandle;
import com.cyrotec.app.sdk.chat.core.interfaces.IMessageHandle;
import com.cyrotec.app.sdk.chat.core.ymtinternal.impl.YmtConversionHandle;
import com.cyrotec.app.sdk.chat.core.ymtinternal.impl.YmtMessageHandle;

public class YmtChatCoreHolder {
    /**
     * Volatile, so the double-checked initialization publishes a fully built object to other
     * threads.
     */
    private static volatile YmtChatCoreHolder INSTANCE;

    private YmtChatCoreHolder() {

    }

    public static YmtChatCoreHolder getInstance() {
        if (INSTANCE == null) {
            synchronized (YmtChatCoreHolder.class) {
                // Rechecking under the lock stops two threads that both saw null from each
                // creating an instance.
                if (INSTANCE == null) {
                    INSTANCE = new YmtChatCoreHolder();
                }
            }
        }
        return INSTANCE;
    }

    public IConversionHandle getConversionHandle() {
        return YmtConversionHandle.getInstance();
    }


    public IMessageHandle getMessageHandle() {
        return YmtMessageHandle.getInstance();
    }
}
