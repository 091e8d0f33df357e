/*
 * Carries push payloads into the process that hosts NotifyService and on to PushManager.
 * forwardPushMessage reuses a cached IMainProcessAidlInterface proxy when one exists. Otherwise it
 * binds NotifyService with BIND_AUTO_CREATE, caches the proxy on connection and dispatches.
 * NofifyBinder receives dispatch on a binder thread, drops empty messages and channel 0, and posts
 * the rest to the app's main handler.
 */
package com.cyrotec.app.push.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.push.IMainProcessAidlInterface;
import com.cyrotec.app.push.PushManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class NotifyService extends Service {
    /**
     * Cached proxy shared by every call in the calling process. Each connection callback
     * overwrites it, and a disconnect clears it.
     */
    private static IMainProcessAidlInterface mainProcessService;
    /**
     * The connection created most recently. Each call that finds no cached proxy replaces this
     * field with a new connection.
     */
    private static ServiceConnection mainProcessConnection;
    private NofifyBinder binder;

    public static void forwardPushMessage(final String message, final int pushChannel) {
        LogUtil.logDevOnly("handlePush message：" + message + "；channel :" + pushChannel);
        Log.debugFormatted("NotifyService", "handlePush message：" + message + "；channel :" + pushChannel, "com/ymt360/app/push/service/NotifyService");

        // A local copy, so that a disconnect clearing the field during this call cannot null the
        // reference used below.
        final IMainProcessAidlInterface currentService = mainProcessService;
        // While a bind is pending, every further call starts its own bind, and each dispatches its
        // own message once connected.
        if (currentService == null) {
            Intent intent = new Intent(BaseYMTApp.getAppContext(), NotifyService.class);
            mainProcessConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    mainProcessService = IMainProcessAidlInterface.Stub.asInterface(service);
                    try {
                        mainProcessService.dispatch(message, pushChannel);
                    } catch (RemoteException e) {
                        LocalLog.log(e, "com/cyrotec/app/push/service/NotifyService$1");
                        e.printStackTrace();
                    }
                    // Connections that are no longer the newest unbind after dispatching. Only the
                    // newest stays bound to back the cached proxy.
                    if (mainProcessConnection != this) {
                        BaseYMTApp.getAppContext().unbindService(this);
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    // Clearing the cache makes the next call bind again instead of using a dead
                    // proxy.
                    mainProcessService = null;
                    BaseYMTApp.getAppContext().unbindService(this);
                }
            };
            BaseYMTApp.getAppContext().bindService(intent, mainProcessConnection, Context.BIND_AUTO_CREATE);
        } else {
            try {
                currentService.dispatch(message, pushChannel);
            } catch (RemoteException e) {
                LocalLog.log(e, "com/ymt360/app/push/service/NotifyService");
                e.printStackTrace();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // One binder per service instance, and onBind returns the same one to every client.
        binder = new NofifyBinder();
    }

    class NofifyBinder extends IMainProcessAidlInterface.Stub {

        @Override
        public void dispatch(final String message, final int pushChannel) throws RemoteException {
            LogUtil.logDebug("push_flow_2", "pushChannel: " + pushChannel);
            // A non-empty message on channel 6 passes this check; an empty message or channel 0 is
            // dropped silently.
            if (!TextUtils.isEmpty(message) && pushChannel != 0) {
                // Moves processing off the binder thread onto the main looper, so dispatch returns
                // without waiting for PushManager.
                BaseYMTApp.getInstance().getMainHandler().post(new Runnable() {
                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                    @Override
                    public void run() {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        PushManager.getInstance().processCustomMessage(message, pushChannel);
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                });

            }
        }
    }
}
