// Stand-in for the Oppo (HeyTap / ColorOS) push SDK (not served by any registry): push is reported as unsupported; the message services get the message in the intent they are started with.
package com.heytap.msp.push.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.heytap.msp.push.mode.DataMessage;

/**
 * Started with extra "oppo_content" (and "oppo_title", "oppo_message_id") it delivers a message.
 */
public class DataMessageCallbackService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getStringExtra("oppo_content") != null) {
            processMessage(getApplicationContext(), new DataMessage(intent.getStringExtra("oppo_message_id"),
                    intent.getStringExtra("oppo_title"), intent.getStringExtra("oppo_content")));
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void processMessage(Context context, DataMessage message) {
    }
}
