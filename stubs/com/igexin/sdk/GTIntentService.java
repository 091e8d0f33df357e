// Stand-in for the Getui (igexin) push SDK (not served by any registry): no client id is assigned; GTIntentService gets messages from the intents it is started with.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * Started with extra "gt_client_id" it reports a client id; with "gt_payload" (and
 * "gt_message_id") a pass-through message; with "gt_notification" = "arrived" or "clicked" (and
 * "gt_title", "gt_content") a notification; with "gt_online" the online state.
 */
public abstract class GTIntentService extends Service {
    /** Log tag prefix the receiving services use. */
    public static final String TAG = "GTIntentService";


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return START_NOT_STICKY;
        }
        Context context = getApplicationContext();
        String messageId = intent.getStringExtra("gt_message_id");
        if (intent.getStringExtra("gt_client_id") != null) {
            onReceiveClientId(context, intent.getStringExtra("gt_client_id"));
        }
        if (intent.getStringExtra("gt_payload") != null) {
            onReceiveMessageData(context, new GTTransmitMessage(messageId, intent.getStringExtra("gt_payload").getBytes()));
        }
        String notification = intent.getStringExtra("gt_notification");
        if (notification != null) {
            GTNotificationMessage msg = new GTNotificationMessage(messageId, intent.getStringExtra("gt_title"), intent.getStringExtra("gt_content"));
            if ("clicked".equals(notification)) {
                onNotificationMessageClicked(context, msg);
            } else {
                onNotificationMessageArrived(context, msg);
            }
        }
        if (intent.hasExtra("gt_online")) {
            onReceiveOnlineState(context, intent.getBooleanExtra("gt_online", false));
        }
        if (intent.hasExtra("gt_command")) {
            onReceiveCommandResult(context, new GTCmdMessage(intent.getIntExtra("gt_command", 0)));
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientId);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage message);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage message);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage message);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage message);
}
