/*
 * The common-phrases tool only asks the provider to refresh the chat, and it does nothing when no
 * provider is set.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.action;

import com.cyrotec.app.plugin.common.apiEntity.ChatToolsEntity;

/**
 * 常用语
 */

public class PhraseAction extends BaseAction {

    public PhraseAction(ChatToolsEntity.Tools mTools) {
        super(mTools);
    }

    @Override
    public void execute2() {
        IActionProvider provider = getProvider();
        if (provider != null) {
            provider.refreshChat();
        }
    }
}
