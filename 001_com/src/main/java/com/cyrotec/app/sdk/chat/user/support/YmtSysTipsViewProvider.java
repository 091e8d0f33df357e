/*
 * Builds the view for a system tip message: the tip entity is serialised to a JSON string with
 * JsonHelper.toJson3, and that string goes with the context and sender to
 * YmtChatManager.buildTipsView.
 */
package com.cyrotec.app.sdk.chat.user.support;

import android.content.Context;
import android.view.View;

import com.cyrotec.app.push.entity.ChatSysTipsEntity;
import com.cyrotec.app.sdk.chat.core.message.MessageSender;
import com.cyrotec.app.sdk.chat.support.provider.ISysTipsViewProvider;
import com.cyrotec.app.sdk.chat.user.ymtinternal.manager.YmtChatManager;
import com.cyrotec.app.util.JsonHelper;

/**
 * 系统提示视图创建提供者
 */

public class YmtSysTipsViewProvider implements ISysTipsViewProvider {
    @Override
    public View createSysTipsView(Context context, ChatSysTipsEntity tipsEntity, MessageSender sender) {
        return YmtChatManager.buildTipsView(context, JsonHelper.toJson3(tipsEntity), sender);
    }
}
