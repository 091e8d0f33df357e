/*
 * Relays bind events from the push service to YmtPushClientLocalManager. On connect it wraps the
 * binder as the AIDL proxy in manager.pushService and starts the connect task; on disconnect it
 * clears the proxy so the manager's next call rebinds.
 */
package com.cyrotec.app.mass.push;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cyrotec.app.mass.IPushAidlInterface;

class PushServiceConnection implements ServiceConnection {

    final YmtPushClientLocalManager manager;

    PushServiceConnection(YmtPushClientLocalManager manager){
        this.manager = manager;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        manager.pushService = IPushAidlInterface.Stub.asInterface(service);
        if(manager.pushService != null){
            manager.connectAsync();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        manager.pushService = null;
    }
}
