/*
 * Process-wide singleton holding the three user-side providers (contacts, preferences and app),
 * copied from a YmtUserChatConfig. configure must run before the getters are useful, since until
 * then each returns null. A later configure call replaces all three.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal;

import com.facebook.infer.annotation.SuppressFieldNotInitialized;
import com.facebook.infer.annotation.SuppressLint;
import com.cyrotec.app.sdk.chat.user.YmtUserChatConfig;
import com.cyrotec.app.sdk.chat.user.provider.IChatUserAppProvider;
import com.cyrotec.app.sdk.chat.user.provider.IChatUserContractProvider;
import com.cyrotec.app.sdk.chat.user.provider.IChatUserPreferencesProvider;

/**
 * 用于获取多种能力提供者的单例
 */

public class YmtUserChatHolder {

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * object.
     */
    private static volatile YmtUserChatHolder instance = null;

    /**
     * 联系人相关能力提供者
     */
    @SuppressFieldNotInitialized
    private IChatUserContractProvider contractProvider;
    /**
     * 设置相关
     */
    @SuppressFieldNotInitialized
    private IChatUserPreferencesProvider preferencesProvider;

    /**
     * app 相关
     */
    @SuppressFieldNotInitialized
    private IChatUserAppProvider appProvider;

    private YmtUserChatHolder() {}

    public static YmtUserChatHolder getInstance() {
        if (instance == null) {
            synchronized (YmtUserChatHolder.class) {
                // Checked again under the lock because another thread may have created the
                // instance while this one waited.
                if (instance == null) {
                    instance = new YmtUserChatHolder();
                }
            }
        }
        return instance;
    }

    @SuppressLint("infer")
    public IChatUserAppProvider getAppProvider() {
        return appProvider;
    }

    @SuppressLint("infer")
    public IChatUserContractProvider getContractProvider() {
        return contractProvider;
    }

    @SuppressLint("infer")
    public IChatUserPreferencesProvider getPreferencesProvider() {
        return preferencesProvider;
    }

    /**
     *
     * @param config 配置对象
     */
    public void configure(YmtUserChatConfig config) {
        // All three are overwritten together, so a null from the config clears the matching
        // provider.
        contractProvider = config.getContractProvider();
        preferencesProvider = config.getPreferencesProvider();
        appProvider = config.getAppProvider();
    }
}
