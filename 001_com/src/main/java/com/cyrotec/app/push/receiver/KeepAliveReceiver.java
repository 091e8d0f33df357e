/*
 * Restarts push on any broadcast this receiver gets: it logs the action when an intent is present,
 * then asks the push client manager to reconnect if needed, even for a null intent.
 */
package com.cyrotec.app.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.push.ymtpush.YmtPushClientManger;

public class KeepAliveReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            Log.infoFormatted("push", "广播" + intent.getAction() + "  触发拉起推送服务",
                    "com/ymt360/app/push/receiver/KeepAliveReceiver");
        }
        YmtPushClientManger.getInstance().reconnectIfNeeded();
    }
}
