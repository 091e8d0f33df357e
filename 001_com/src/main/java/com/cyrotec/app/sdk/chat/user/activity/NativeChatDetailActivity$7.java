/*
 * Send callback for the chat activity that adds no behaviour of its own: success is passed to the
 * SendMessageCallBack default, and errors are not overridden.
 */
package com.cyrotec.app.sdk.chat.user.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.core.listener.SendMessageCallBack;

public class NativeChatDetailActivity$7 extends SendMessageCallBack {
    public static ChangeQuickRedirect changeQuickRedirect;
    final NativeChatDetailActivity activity;

    NativeChatDetailActivity$7(NativeChatDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessageSendSuccess(YmtMessage message) {
        // When the Robust proxy reports the call as supported, replacement code has already run,
        // and the default success handling is skipped.
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 24404, new Class[]{YmtMessage.class}, void.class).isSupported) {
            return;
        } else {
            super.onMessageSendSuccess(message);
            return;
        }
    }
}
