// Stand-in for the Xiaomi (MiPush) push SDK (not served by any registry): registration yields no id; a broadcast intent (see PushMessageReceiver) delivers messages to the app's receiver.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands a received broadcast to the callbacks. The intent carries the message as a serializable
 * extra: "mipush_message" (a MiPushMessage) with "mipush_type" = "passthrough", "arrived" or
 * "clicked", or "mipush_command" (a MiPushCommandMessage) with "mipush_type" = "command" or
 * "register".
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra("mipush_type");
        Object message = intent.getSerializableExtra("mipush_message");
        Object command = intent.getSerializableExtra("mipush_command");
        if (message instanceof MiPushMessage) {
            MiPushMessage msg = (MiPushMessage) message;
            if ("arrived".equals(type)) {
                onNotificationMessageArrived(context, msg);
            } else if ("clicked".equals(type)) {
                onNotificationMessageClicked(context, msg);
            } else {
                onReceivePassThroughMessage(context, msg);
            }
        } else if (command instanceof MiPushCommandMessage) {
            MiPushCommandMessage cmd = (MiPushCommandMessage) command;
            if ("register".equals(type)) {
                onReceiveRegisterResult(context, cmd);
            } else {
                onCommandResult(context, cmd);
            }
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
