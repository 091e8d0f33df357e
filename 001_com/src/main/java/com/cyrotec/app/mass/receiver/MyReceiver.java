/*
 * Starts NativeCrashService from the application context on every broadcast it receives, ignoring
 * the intent's contents. Any failure to start the service is caught and logged, so onReceive does
 * not throw.
 */
package com.cyrotec.app.mass.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.service.NativeCrashService;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * 收到广播后拉起 NativeCrashService
 */
public class MyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Intent i = new Intent(YMTApp.getContext(),
                    NativeCrashService.class);
            YMTApp.getApp().startService(i);
        } catch (Exception e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
    }
}
