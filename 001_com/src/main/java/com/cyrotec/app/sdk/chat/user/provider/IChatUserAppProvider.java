package com.cyrotec.app.sdk.chat.user.provider;

import com.cyrotec.app.plugin.common.YmtPluginApp;

/**
 * App 层能力提供者，提供插件入口等
 */
public interface IChatUserAppProvider {
    /**
     * @return 插件 App 实例
     */
    YmtPluginApp getPluginApp();
}
