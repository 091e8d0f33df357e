/*
 * Keeps one shared holder per process for the preferences and message providers taken from a
 * config. Both getters return null until init runs, and a later init replaces both providers.
 */
package com.cyrotec.app.sdk.chat.base.ymtinternal;

import com.cyrotec.app.sdk.chat.base.YmtBaseChatSdkConfig;
import com.cyrotec.app.sdk.chat.base.proxy.IMessageProvider;
import com.cyrotec.app.sdk.chat.base.proxy.IPreferencesProvider;

public class YmtBaseChatSdkHolder {

    private IPreferencesProvider mPreferencesProvider;
    private IMessageProvider mMessageProvider;
    /**
     * volatile so the double-checked lock in getInstance never hands another thread a partly built
     * instance.
     */
    private static volatile YmtBaseChatSdkHolder INSTANCE = null;

    public static YmtBaseChatSdkHolder getInstance() {
        if (INSTANCE == null) {
            synchronized (YmtBaseChatSdkHolder.class) {
                if (INSTANCE == null) {
                    INSTANCE = new YmtBaseChatSdkHolder();
                }
            }
        }
        return INSTANCE;
    }

    public IMessageProvider getMessageProvider() {
        return mMessageProvider;
    }

    public IPreferencesProvider getPreferencesProvider() {
        return mPreferencesProvider;
    }

    public void init(YmtBaseChatSdkConfig ymtBaseChatSdkConfig) {
        this.mPreferencesProvider = ymtBaseChatSdkConfig.getPreferencesProvider();
        this.mMessageProvider = ymtBaseChatSdkConfig.getMessageProvider();
    }
}
