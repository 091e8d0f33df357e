/*
 * Keeps NotifyService.mainProcessService in step with the binding. It wraps the received binder on
 * connect and clears it on disconnect, so the next handlePush binds again.
 */
package com.cyrotec.app.mass.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cyrotec.app.mass.IMainProcessAidlInterface;

final class NotifyServiceConnection implements ServiceConnection {
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        NotifyService.mainProcessService = IMainProcessAidlInterface.Stub.asInterface(service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        NotifyService.mainProcessService = null;
    }
}
