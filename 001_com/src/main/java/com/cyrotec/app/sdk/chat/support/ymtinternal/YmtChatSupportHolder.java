/*
 * Process-wide holder for the chat page's provider interfaces, created lazily as a double-checked
 * singleton. applyConfig copies all seven providers from a YmtChatSupportConfig into the instance,
 * and the getters hand them to item providers and other page code. Until applyConfig has run,
 * every getter returns null, so configuration must be applied before any code calls a provider. A
 * later applyConfig replaces all seven providers together.
 */
package com.cyrotec.app.sdk.chat.support.ymtinternal;

import com.cyrotec.app.sdk.chat.support.YmtChatSupportConfig;
import com.cyrotec.app.sdk.chat.support.provider.IConfigProvider;
import com.cyrotec.app.sdk.chat.support.provider.IImageLoaderProvider;
import com.cyrotec.app.sdk.chat.support.provider.IPluginWorkProvider;
import com.cyrotec.app.sdk.chat.support.provider.IStatServiceProvider;
import com.cyrotec.app.sdk.chat.support.provider.ISupportToolsProvider;
import com.cyrotec.app.sdk.chat.support.provider.ISysTipsViewProvider;
import com.cyrotec.app.sdk.chat.support.provider.IUserInfoProvider;

/**
 * 页面用到的一些内部实例集合，方便调用
 */
public class YmtChatSupportHolder {
    private IImageLoaderProvider imageLoaderProvider;
    private IUserInfoProvider userInfoProvider;
    private IPluginWorkProvider pluginWorkProvider;
    private IStatServiceProvider statServiceProvider;
    private ISupportToolsProvider supportToolsProvider;
    private ISysTipsViewProvider sysTipsViewProvider;
    private IConfigProvider configProvider;

    /**
     * Declared volatile so a thread that reads a non-null reference also sees a fully constructed
     * object, which the double-checked locking in getInstance relies on.
     */
    private volatile static YmtChatSupportHolder instance;

    public static YmtChatSupportHolder getInstance() {
        if (instance == null) {
            synchronized (YmtChatSupportHolder.class) {
                // The second check inside the lock stops two threads that both saw null from
                // creating two instances.
                if (instance == null) {
                    instance = new YmtChatSupportHolder();
                }
            }
        }
        return instance;
    }

    public IConfigProvider getConfigProvider() {
        return configProvider;
    }

    public IImageLoaderProvider getImageLoaderProvider() {
        return imageLoaderProvider;
    }

    public IPluginWorkProvider getPluginWorkProvider() {
        return pluginWorkProvider;
    }

    public IStatServiceProvider getStatServiceProvider() {
        return statServiceProvider;
    }

    public ISupportToolsProvider getSupportToolsProvider() {
        return supportToolsProvider;
    }

    public ISysTipsViewProvider getSysTipsViewProvider() {
        return sysTipsViewProvider;
    }

    public IUserInfoProvider getUserInfoProvider() {
        return userInfoProvider;
    }

    public void applyConfig(YmtChatSupportConfig config) {
        // Each field is overwritten even when the config returns null for it, which clears any
        // provider set earlier.
        this.imageLoaderProvider = config.getImageLoaderProvider();
        this.configProvider = config.getConfigProvider();
        this.userInfoProvider = config.getUserInfoProvider();
        this.pluginWorkProvider = config.getPluginWorkProvider();
        this.statServiceProvider = config.getStatServiceProvider();
        this.supportToolsProvider = config.getSupportToolsProvider();
        this.sysTipsViewProvider = config.getSysTipsViewProvider();
    }
}
