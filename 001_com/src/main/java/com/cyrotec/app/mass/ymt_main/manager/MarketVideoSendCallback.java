/*
 * A chat send callback that, on success, posts the sent message on the event bus under
 * "chat_notify_data" and then lets the base class handle it; on failure it only delegates to the
 * base class. Only classes in this package can create it.
 */
package com.cyrotec.app.mass.ymt_main.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.sdk.chat.core.listener.SendMessageCallBack;

public final class MarketVideoSendCallback extends SendMessageCallBack {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onMessageSendSuccess(YmtMessage message) {
        // If the patch redirect reports the call as handled, the rest of the body is skipped,
        // including the event post and the super call.
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 15184, new Class[]{YmtMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        // Subscribers to this key are notified before the base class handles the success.
        RxEvents.getInstance().post("chat_notify_data", message);
        super.onMessageSendSuccess(message);
    }

    @Override
    public void onMessageSendError(YmtMessage message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 15185, new Class[]{YmtMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onMessageSendError(message);
    }

    MarketVideoSendCallback() {
    }
}
