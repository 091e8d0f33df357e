// Stand-in for the Getui (igexin) push SDK (not served by any registry): no client id is assigned; GTIntentService gets messages from the intents it is started with.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.coloros.mcssdk.mode.AppMessage;
import com.coloros.mcssdk.mode.CommandMessage;
import com.coloros.mcssdk.mode.SptDataMessage;

/**
 * Getui's bridge service for the Oppo channel. Started with extra "oppo_command" (and
 * "oppo_response_code", "oppo_content") it reports a command result; with "oppo_app_message" an
 * app message; with "oppo_spt_data" a data message.
 */
public class OppoPushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Context context = getApplicationContext();
            if (intent.hasExtra("oppo_command")) {
                a(context, new CommandMessage(intent.getIntExtra("oppo_command", 0),
                        intent.getIntExtra("oppo_response_code", 0), intent.getStringExtra("oppo_content")));
            }
            if (intent.getStringExtra("oppo_app_message") != null) {
                a(context, new AppMessage(intent.getStringExtra("oppo_app_message")));
            }
            if (intent.getStringExtra("oppo_spt_data") != null) {
                a(context, new SptDataMessage(intent.getStringExtra("oppo_spt_data")));
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void a(Context context, CommandMessage message) {
    }

    public void a(Context context, AppMessage message) {
    }

    public void a(Context context, SptDataMessage message) {
    }
}
