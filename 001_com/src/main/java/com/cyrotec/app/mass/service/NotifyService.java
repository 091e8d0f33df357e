/*
 * Forwards push messages through a bound interface so that each one is run on the app's handler.
 * handlePush is a static entry point. It uses the interface stored in mainProcessService once
 * NotifyServiceConnection has filled it. Until then a call only starts the binding, so a later
 * push is needed after connecting. The service's own onBind hands out NofifyBinder, whose
 * processCustomMessage is the receiving end of that interface.
 */
package com.cyrotec.app.mass.service;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.tencent.mars.xlog.Log;
import com.cyrotec.app.mass.IMainProcessAidlInterface;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.manager.PushManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.LogUtil;

public class NotifyService extends ForegroundService {

    private NofifyBinder binder;
    /**
     * Shared with NotifyServiceConnection, which sets it on connect and clears it on disconnect;
     * while it is null, each handlePush binds instead of delivering.
     */
    static IMainProcessAidlInterface mainProcessService;
    private static ServiceConnection connection = new NotifyServiceConnection();

    @Override
    public void onCreate() {
        super.onCreate();
        binder = new NofifyBinder();
    }


    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Filters the input, then hands the work to the app handler rather than running PushManager on
     * the thread that made the call.
     */
    class NofifyBinder extends IMainProcessAidlInterface.Stub {
        @Override
        public void processCustomMessage(final String text,final int channel) throws RemoteException {
            LogUtil.logInfo("push_flow_2","pushChannel: " + channel);
            // An empty text or channel 0 is dropped after logging, e.g. ("hello", 0) never reaches
            // PushManager.
            if (!TextUtils.isEmpty(text) && channel != 0) {
                YMTApp.getApp().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        PushManager.getInstance().processCustomMessage(text,channel);
                    }
                });

            }
        }
    }

    public static void handlePush(String message,int channel){
        LogUtil.logDevTagA("handlePush message："+message+"；channel :"+channel);
        Log.i("NotifyService", "handlePush message："+message+"；channel :"+channel);
        // Not bound to the main process yet: bind now, the message itself is not delivered
        if (mainProcessService == null) {
            Intent intent = new Intent(YMTApp.getContext(), NotifyService.class);
            YMTApp.getContext().bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } else {
            // A RemoteException is logged and swallowed, so that message is lost and the reference
            // stays set until onServiceDisconnected clears it.
            try {
                mainProcessService.processCustomMessage(message, channel);
            } catch (RemoteException e) {
                LocalLog.log(e);
                e.printStackTrace();
            }
        }
    }
}
