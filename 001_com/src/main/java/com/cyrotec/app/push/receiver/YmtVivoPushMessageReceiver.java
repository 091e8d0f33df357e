/*
 * Handles vivo push SDK callbacks: a notification click is only logged with its message id and
 * skip content, while a new registration id is rebroadcast as the "push_set_token" intent with
 * channel "VIVO", the same intent MiPushReceiver sends, so tokens from both SDKs reach the
 * receivers of that one intent.
 */
package com.cyrotec.app.push.receiver;

import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.router.YMTIntent;

/**
 * vivo push 回调
 */
public class YmtVivoPushMessageReceiver extends OpenClientPushMessageReceiver {

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
        String customContentString = msg.getSkipContent();

        Log.debugFormatted("PushMessageReceiver", "通知点击 msgId " + msg.getMsgId() + " ;customContent=" + customContentString,
                "com/ymt360/app/push/receiver/YmtVivoPushMessageReceiver");
    }

    @Override
    public void onReceiveRegId(Context context, String regId) {
        Log.debugFormatted("PushMessageReceiver", "onReceiveRegId regId = " + regId,
                "com/ymt360/app/push/receiver/YmtVivoPushMessageReceiver");
        // The registration id is passed through as given, with no null or empty check.
        Intent intent = new YMTIntent("push_set_token");
        intent.putExtra("token", regId);
        intent.putExtra("channel", "VIVO");
        context.sendBroadcast(intent);
    }
}
