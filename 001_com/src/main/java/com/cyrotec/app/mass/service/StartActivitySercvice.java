/*
 * Opens a destination URL for start intents with the action "start_activity" and ignores all other
 * intents.
 */
package com.cyrotec.app.mass.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import androidx.annotation.Nullable;

import com.cyrotec.app.mass.receiver.MiPushReceiver;

public class StartActivitySercvice extends Service {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restart by the system can deliver a null intent, hence the check; the url extra is
        // passed on even if it is absent.
        if (intent != null && "start_activity".equals(intent.getAction())) {
            String url = intent.getStringExtra("url");
            MiPushReceiver.openDestination(this, url);
        }
        return START_STICKY_COMPATIBILITY;
    }
}
