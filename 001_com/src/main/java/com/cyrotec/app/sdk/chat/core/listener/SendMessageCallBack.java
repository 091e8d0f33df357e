package com.cyrotec.app.sdk.chat.core.listener;

import com.cyrotec.app.push.entity.YmtMessage;

/**
 * Outcome of sending one message. Both outcomes do nothing here; callers override the ones they
 * need and may call super.
 */
public abstract class SendMessageCallBack {
    public void onMessageSendSuccess(YmtMessage message) {
    }

    public void onMessageSendError(YmtMessage message) {
    }
}
