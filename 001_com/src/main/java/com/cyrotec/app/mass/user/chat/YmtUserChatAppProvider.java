/*
 * Supplies the chat SDK with this app's plugin object by returning the shared YmtPluginApp
 * instance.
 */
package com.cyrotec.app.mass.user.chat;

import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.app.sdk.chat.user.provider.IChatUserAppProvider;

public class YmtUserChatAppProvider implements IChatUserAppProvider {

    @Override
    public YmtPluginApp getPluginApp() {
        return YmtPluginApp.getInstance();
    }
}
