/*
 * Opens a service rating popup on the current activity for the chat identified by its session key.
 * When the provider supplies no key, one is built from the two customer ids in a fixed order.
 * Exceptions are logged and printed rather than thrown.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.action;

import android.text.TextUtils;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.apiEntity.ChatToolsEntity;
import com.cyrotec.app.plugin.common.ui.popup.ChatEvaluationPopUpBuild;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class ChatEvaluationAction extends BaseAction {
    public ChatEvaluationAction(ChatToolsEntity.Tools tools) {
        super(tools);
    }

    @Override
    public void execute2() {
        ChatEvaluationPopUpBuild evaluationBuild;
        try {
            StatServiceUtil.trackEventWithValidation("native_chat_page",
                    "function", "服务评价按钮点击");
            IActionProvider provider = getProvider();

            if (provider != null) {
                provider.notifyBeforeAction();
            }

            String sessionKey = provider.getSessionKey();
            if (TextUtils.isEmpty(sessionKey)) { // 会话 key 为空时由双方 uid 按顺序拼出
                long uid = UserInfoManager.getInstance().getCustomerId();
                // The ids are compared as strings, not numbers, and the greater string goes first:
                // peer 9 and self 10 give "9" > "10", so the key is "c_9-c_10".
                if (String.valueOf(provider.getPeerUid()).compareTo(String.valueOf(uid)) > 0) {
                    sessionKey = "c_" + provider.getPeerUid() + "-" + "c_" + uid;
                } else {
                    sessionKey = "c_" + uid + "-" + "c_" + provider.getPeerUid();
                }
            }

            evaluationBuild = new ChatEvaluationPopUpBuild(
                    BaseYMTApp.getInstance().getCurrentActivity());
            // The "chat" argument is passed to the popup together with the session key.
            evaluationBuild.show(sessionKey, "chat");
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/action/ChatEvaluationAction");
            e.printStackTrace();
        }
    }
}
