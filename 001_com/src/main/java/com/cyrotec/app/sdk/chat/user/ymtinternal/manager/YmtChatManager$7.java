/*
 * Error handler for the new-chat-message sound stream. It logs a fixed warning tagged
 * push_new_chat_msgs; the throwable's details are not recorded.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.log.codelog.CodeLog;

import rx.functions.Action1;

public class YmtChatManager$7 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final YmtChatManager manager;

    YmtChatManager$7(YmtChatManager manager) {
        this.manager = manager;
    }

    @Override
    public void call(Object event) {
        onPushMsgSoundError((Throwable) event);
    }

    public void onPushMsgSoundError(Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 24742, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        //play sound error
        CodeLog.warnTagged("push_new_chat_msgs", "play sound error", "com/cyrotec/app/sdk/chat/user/ymtinternal/manager/YmtChatManager$7");
    }
}
