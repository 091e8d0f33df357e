package com.cyrotec.app.mass.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service Getui keeps its connection in, handed to PushManager.initialize by PushManager.initGeTui.
 * The push SDK does all the work inside it; messages reach GeTuiReceiverService.
 */
public class GeTuiPushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
