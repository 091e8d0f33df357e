/*
 * Error handler for the new-order sound stream that logs a fixed warning tagged push_new_order;
 * the throwable itself is not recorded.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.log.codelog.CodeLog;

import rx.functions.Action1;

public class YmtChatManager$9 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final YmtChatManager manager;

    YmtChatManager$9(YmtChatManager manager) {
        this.manager = manager;
    }

    @Override
    public void call(Object event) {
        onOrderSoundError((Throwable) event);
    }

    public void onOrderSoundError(Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 24744, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        //play orderSound error
        CodeLog.warnTagged("push_new_order", "play orderSound error", "com/cyrotec/app/sdk/chat/user/ymtinternal/manager/YmtChatManager$9");
    }
}
