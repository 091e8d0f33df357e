/*
 * On a tap, ignores it if it comes within 500 ms of the previous one, records a statistic, then
 * hands the peer uid, the session id as text and the chat type to a rights check before a call.
 * Any exception is logged rather than thrown.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.action;

import com.cyrotec.app.plugin.common.apiEntity.ChatToolsEntity;
import com.cyrotec.app.plugin.common.util.CallChargeCheckUtil;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class CallAction extends BaseAction {
    public CallAction(ChatToolsEntity.Tools tools) {
        super(tools);
    }

    @Override
    public void execute2() {
        if(OnSingleClickListenerUtil.isQuickDoubleClick(500)){
            return;
        }
        try {
            StatServiceUtil.trackEventWithValidation("native_chat_page", "function", "打电话按钮点击");
            // With no provider attached, this passes uid 0, session "0" and chat type "chatting".
            CallChargeCheckUtil.callCheckRights(getPeerUid(), String.valueOf(getSessionId()), getChatType());
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/action/CallAction");
        }
    }
}
