/*
 * Send callback that, like its sibling above, only defers to SendMessageCallBack on success and
 * inherits error handling. The stored activity reference is never used.
 */
package com.cyrotec.app.sdk.chat.user.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.core.listener.SendMessageCallBack;

public class NativeChatDetailActivity$15 extends SendMessageCallBack {

    public static ChangeQuickRedirect changeQuickRedirect;

    final NativeChatDetailActivity activity;


    NativeChatDetailActivity$15(NativeChatDetailActivity nativeChatDetailActivity) {

        this.activity = nativeChatDetailActivity;

    }


    @Override

    public void onMessageSendSuccess(YmtMessage ymtMessage) {

        if (PatchProxy.proxy(new Object[]{ymtMessage}, this, changeQuickRedirect, false, 24396, new Class[]{YmtMessage.class}, Void.TYPE).isSupported) {

            return;

        }

        // Forwards to the base implementation, which is all this override does when no patch
        // claims it.
        super.onMessageSendSuccess(ymtMessage);

    }

}
