// Stand-in for the Vivo push SDK (not served by any registry): the service is reported as unsupported; a broadcast intent (see OpenClientPushMessageReceiver) reaches the app's receiver.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;

/**
 * A broadcast with extra "vivo_reg_id" reports a registration id; one with the serializable
 * extra "vivo_message" (a UPSNotificationMessage) is a clicked notification.
 */
public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String regId = intent.getStringExtra("vivo_reg_id");
        if (regId != null) {
            onReceiveRegId(context, regId);
        }
        Object message = intent.getSerializableExtra("vivo_message");
        if (message instanceof UPSNotificationMessage) {
            onNotificationMessageClicked(context, (UPSNotificationMessage) message);
        }
    }

    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
    }

    public void onReceiveRegId(Context context, String regId) {
    }
}
