/*
 * Holds the provider objects that chat support uses for image loading, configuration, user info,
 * plugin work, statistics, tools and system tip views. Instances are built only through Builder,
 * whose setters each store one provider and return the builder for chaining. build copies the
 * builder's current values into the final fields of a new config, so later changes to the builder
 * do not alter a config already built. No setter or build checks for null, so any provider left
 * unset is returned as null by its getter.
 */
package com.cyrotec.app.sdk.chat.support;

import com.cyrotec.app.sdk.chat.support.provider.IConfigProvider;
import com.cyrotec.app.sdk.chat.support.provider.IImageLoaderProvider;
import com.cyrotec.app.sdk.chat.support.provider.IPluginWorkProvider;
import com.cyrotec.app.sdk.chat.support.provider.IStatServiceProvider;
import com.cyrotec.app.sdk.chat.support.provider.ISupportToolsProvider;
import com.cyrotec.app.sdk.chat.support.provider.ISysTipsViewProvider;
import com.cyrotec.app.sdk.chat.support.provider.IUserInfoProvider;

public class YmtChatSupportConfig {

    /**
     * All fields are final and set only in the private constructor, so a built config never
     * changes.
     */
    private final IImageLoaderProvider imageLoaderProvider;
    private final IConfigProvider configProvider;
    private final IUserInfoProvider userInfoProvider;
    private final IPluginWorkProvider pluginWorkProvider;
    private final IStatServiceProvider statServiceProvider;
    private final ISupportToolsProvider supportToolsProvider;
    private final ISysTipsViewProvider sysTipsViewProvider;

    /**
     * Entry point for creating a config; each call returns a fresh, empty builder.
     */
    public static Builder builder() {
        return new Builder();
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

    /**
     * Private so that Builder is the only way to create an instance; it copies each provider
     * reference one by one.
     */
    private YmtChatSupportConfig(Builder builder) {
        imageLoaderProvider = builder.imageLoaderProvider;
        configProvider = builder.configProvider;
        userInfoProvider = builder.userInfoProvider;
        pluginWorkProvider = builder.pluginWorkProvider;
        statServiceProvider = builder.statServiceProvider;
        supportToolsProvider = builder.supportToolsProvider;
        sysTipsViewProvider = builder.sysTipsViewProvider;
    }


    /**
     * Mutable collector for providers; calling a setter twice keeps the last value, and the same
     * builder can build several configs.
     */
    public static final class Builder {
        private IImageLoaderProvider imageLoaderProvider;
        private IConfigProvider configProvider;
        private IUserInfoProvider userInfoProvider;
        private IPluginWorkProvider pluginWorkProvider;
        private IStatServiceProvider statServiceProvider;
        private ISupportToolsProvider supportToolsProvider;
        private ISysTipsViewProvider sysTipsViewProvider;

        public Builder setSysTipsViewProvider(ISysTipsViewProvider provider) {
            this.sysTipsViewProvider = provider;
            return this;
        }

        public Builder setSupportToolsProvider(ISupportToolsProvider provider) {
            this.supportToolsProvider = provider;
            return this;
        }

        public Builder setStatServiceProvider(IStatServiceProvider provider) {
            this.statServiceProvider = provider;
            return this;
        }

        public Builder setPluginWorkProvider(IPluginWorkProvider provider) {
            this.pluginWorkProvider = provider;
            return this;
        }

        public Builder setConfigProvider(IConfigProvider provider) {
            this.configProvider = provider;
            return this;
        }

        public Builder setImageLoaderProvider(IImageLoaderProvider provider) {
            this.imageLoaderProvider = provider;
            return this;
        }

        public Builder setUserInfoProvider(IUserInfoProvider provider) {
            this.userInfoProvider = provider;
            return this;
        }

        /**
         * Can be called with any subset of providers set; the missing ones stay null in the
         * result.
         */
        public YmtChatSupportConfig build() {
            return new YmtChatSupportConfig(this);
        }

    }

}
