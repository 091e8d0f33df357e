// Stand-in for the Honor push SDK (not served by any registry): push is reported as unsupported and no token is issued; HonorMessageService gets what it is started with.
package com.hihonor.push.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started with extra "honor_token" it reports a new token; with "honor_data" it delivers a message.
 */
public class HonorMessageService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String token = intent.getStringExtra("honor_token");
            if (token != null) {
                onNewToken(token);
            }
            String data = intent.getStringExtra("honor_data");
            if (data != null) {
                onMessageReceived(new HonorPushDataMsg(intent.getLongExtra("honor_msg_id", 0L), data));
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token) {
    }

    public void onMessageReceived(HonorPushDataMsg message) {
    }
}
