/*
 * Send callback whose success handler adds nothing to the base SendMessageCallBack behaviour and
 * whose error handler is inherited unchanged. It keeps a reference to the activity but never reads
 * it.
 */
package com.cyrotec.app.sdk.chat.user.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.core.listener.SendMessageCallBack;

public class NativeChatDetailActivity$14 extends SendMessageCallBack {

    public static ChangeQuickRedirect changeQuickRedirect;

    final NativeChatDetailActivity activity;


    NativeChatDetailActivity$14(NativeChatDetailActivity nativeChatDetailActivity) {

        this.activity = nativeChatDetailActivity;

    }


    @Override

    public void onMessageSendSuccess(YmtMessage ymtMessage) {

        if (PatchProxy.proxy(new Object[]{ymtMessage}, this, changeQuickRedirect, false, 24395, new Class[]{YmtMessage.class}, Void.TYPE).isSupported) {

            return;

        }

        // Keep the super call so the base class's success handling still runs.
        super.onMessageSendSuccess(ymtMessage);

    }

}
