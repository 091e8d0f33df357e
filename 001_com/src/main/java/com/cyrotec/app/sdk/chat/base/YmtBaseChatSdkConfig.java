/*
 * Immutable configuration for the chat SDK that carries a message provider and a preferences
 * provider. It is assembled through the Builder and read back through the getters.
 */
package com.cyrotec.app.sdk.chat.base;

import com.cyrotec.app.sdk.chat.base.proxy.IMessageProvider;
import com.cyrotec.app.sdk.chat.base.proxy.IPreferencesProvider;

/**
 * sdk基础配置信息、全局初始化配置；
 */
public class YmtBaseChatSdkConfig {

    private final IPreferencesProvider mPreferencesProvider;
    private final IMessageProvider mMessageProvider;

    public static Builder newBuilder() {
        return new Builder();
    }

    public IMessageProvider getMessageProvider() {
        return mMessageProvider;
    }

    public IPreferencesProvider getPreferencesProvider() {
        return mPreferencesProvider;
    }

    /**
     * Values are copied from the builder at construction, so later builder setter calls do not
     * change a config that is already built.
     */
    private YmtBaseChatSdkConfig(Builder builder) {
        mPreferencesProvider = builder.mPreferencesProvider;
        mMessageProvider = builder.mMessageProvider;
    }

    public static final class Builder {
        private IMessageProvider mMessageProvider;
        private IPreferencesProvider mPreferencesProvider;

        /**
         * No provider is required, and any setter not called leaves its provider null. Each build
         * call returns a new config.
         */
        public YmtBaseChatSdkConfig build() {
            return new YmtBaseChatSdkConfig(this);
        }

        public Builder setMessageProvider(IMessageProvider messageProvider) {
            mMessageProvider = messageProvider;
            return this;
        }

        public Builder setPreferencesProvide(IPreferencesProvider preferencesProvider) {
            mPreferencesProvider = preferencesProvider;
            return this;
        }
    }
}
