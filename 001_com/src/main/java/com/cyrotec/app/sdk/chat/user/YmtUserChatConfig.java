/*
 * Holds the three provider objects the chat user module is configured with: app, contract and
 * preferences. A caller gets a Builder from newBuilder, sets providers through chained setters and
 * calls build. build copies the builder's current references into final fields, so later changes
 * to the builder do not reach a config already built. build does no checking, so a provider that
 * was never set comes back as null from its getter despite the NonNull marking.
 */
package com.cyrotec.app.sdk.chat.user;

import androidx.annotation.NonNull;

import com.facebook.infer.annotation.SuppressFieldNotInitialized;
import com.facebook.infer.annotation.SuppressLint;
import com.cyrotec.app.sdk.chat.user.provider.IChatUserAppProvider;
import com.cyrotec.app.sdk.chat.user.provider.IChatUserContractProvider;
import com.cyrotec.app.sdk.chat.user.provider.IChatUserPreferencesProvider;

public class YmtUserChatConfig {

    @SuppressFieldNotInitialized
    private final IChatUserAppProvider appProvider;

    @SuppressFieldNotInitialized
    private final IChatUserContractProvider contractProvider;

    @SuppressFieldNotInitialized
    private final IChatUserPreferencesProvider preferencesProvider;

    /**
     * Private, so instances come only from Builder.build.
     */
    private YmtUserChatConfig(Builder builder) {
        this.contractProvider = builder.contractProvider;
        this.preferencesProvider = builder.preferencesProvider;
        this.appProvider = builder.appProvider;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @SuppressLint("infer")
    public @NonNull
    IChatUserAppProvider getAppProvider() {
        return appProvider;
    }

    @SuppressLint("infer")
    public @NonNull
    IChatUserContractProvider getContractProvider() {
        return contractProvider;
    }

    @SuppressLint("infer")
    public @NonNull
    IChatUserPreferencesProvider getPreferencesProvider() {
        return preferencesProvider;
    }

    public static final class Builder {

        @SuppressFieldNotInitialized
        private IChatUserAppProvider appProvider;

        @SuppressFieldNotInitialized
        private IChatUserContractProvider contractProvider;

        @SuppressFieldNotInitialized
        private IChatUserPreferencesProvider preferencesProvider;

        /**
         * Each call returns a new config. Several configs built from one builder share the same
         * provider objects.
         */
        public YmtUserChatConfig build() {
            return new YmtUserChatConfig(this);
        }

        /**
         * Each setter returns the builder for chaining. Calling a setter again replaces the
         * earlier provider.
         */
        public Builder setAppProvider(IChatUserAppProvider appProvider) {
            this.appProvider = appProvider;
            return this;
        }

        public Builder setContractProvider(IChatUserContractProvider contractProvider) {
            this.contractProvider = contractProvider;
            return this;
        }

        public Builder setPreferencesProvider(IChatUserPreferencesProvider preferencesProvider) {
            this.preferencesProvider = preferencesProvider;
            return this;
        }

    }
}
