/*
 * Process-wide entry point that connects the chat user module to the shared chat support layer.
 * getInstance creates one instance lazily. init then runs three steps in order. First it
 * configures YmtChatSupportManager with a fixed set of seven provider implementations. Next it
 * registers a factory for NativeChatNoReplyDetailFragment with FragmentCreator. Last it hands the
 * caller's config to YmtUserChatHolder.
 */
package com.cyrotec.app.sdk.chat.user;

import com.cyrotec.app.plugin.common.manager.FragmentCreator;
import com.cyrotec.app.sdk.chat.support.YmtChatSupportConfig;
import com.cyrotec.app.sdk.chat.support.YmtChatSupportManager;
import com.cyrotec.app.sdk.chat.user.fragment.NativeChatNoReplyDetailFragment;
import com.cyrotec.app.sdk.chat.user.support.YmtConfigProvider;
import com.cyrotec.app.sdk.chat.user.support.YmtImageLoaderProvider;
import com.cyrotec.app.sdk.chat.user.support.YmtPluginWorkProvider;
import com.cyrotec.app.sdk.chat.user.support.YmtStatServiceProvider;
import com.cyrotec.app.sdk.chat.user.support.YmtSupportToolsProvider;
import com.cyrotec.app.sdk.chat.user.support.YmtSysTipsViewProvider;
import com.cyrotec.app.sdk.chat.user.support.YmtUserInfoProvider;
import com.cyrotec.app.sdk.chat.user.ymtinternal.YmtUserChatHolder;

public class YmtUserChatManager {
    /**
     * Volatile, so a thread that reads a non-null value also sees the fully constructed object.
     */
    private volatile static YmtUserChatManager instance;


    /**
     * 单例模式
     */
    private YmtUserChatManager() {
    }

    public static YmtUserChatManager getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (YmtUserChatManager.class) {
                if (instance == null) {
                    instance = new YmtUserChatManager();
                }
            }
        }

        return instance;
    }

    /**
     * Builds new provider objects on every call, so each call to init passes a fresh support
     * config.
     */
    private void initChatSupport() {
        YmtChatSupportConfig chatConfig = YmtChatSupportConfig.builder()
                .setConfigProvider(new YmtConfigProvider())
                .setImageLoaderProvider(new YmtImageLoaderProvider())
                .setPluginWorkProvider(new YmtPluginWorkProvider())
                .setStatServiceProvider(new YmtStatServiceProvider())
                .setSupportToolsProvider(new YmtSupportToolsProvider())
                .setUserInfoProvider(new YmtUserInfoProvider())
                .setSysTipsViewProvider(new YmtSysTipsViewProvider())
                .build();
        YmtChatSupportManager.getInstance().init(chatConfig);
    }

    public void init(YmtUserChatConfig config) {

        initChatSupport();

        FragmentCreator.create().setFragmentCreator(() -> new NativeChatNoReplyDetailFragment());

        YmtUserChatHolder.getInstance().configure(config);
    }
}
