/*
 * Keeps one process-wide client that binds to YmtPushService and forwards push requests to it over
 * the IPushAidlInterface binder. Creating the singleton starts a bind with BIND_AUTO_CREATE. When
 * the connection arrives, the binder is stored in pushService and the register info is sent at
 * once. Methods that need the binder while it is null start a bind and drop their request, so only
 * the register info is replayed after connecting. Calls that build register info run on an
 * AsyncTask, which keeps the binder call and the provider reads off the caller's thread.
 */
package com.cyrotec.app.push.ymtpush;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.RemoteException;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.push.IPushAidlInterface;
import com.cyrotec.app.push.entity.PushRegisterInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;
import com.cyrotec.app.util.NetUtil;

public class YmtPushClientLocalManager {
    /**
     * Sent as protocol_version in every register payload built by buildRegisterInfo.
     */
    public static final String PROTOCOL_VERSION = "v2";

    /**
     * volatile so that the double-checked lock in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private volatile static YmtPushClientLocalManager instance;
    public static YmtPushClientLocalManager getInstance() {
        if (instance == null) {
            synchronized (YmtPushClientManger.class) {
                if (instance == null) {
                    instance = new YmtPushClientLocalManager();
                }
            }
        }
        return instance;
    }
    /**
     * Set only by the connection callbacks. Null means either not bound or the service connection
     * was lost, and every caller checks it before use.
     */
    IPushAidlInterface pushService;
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // asInterface may return null; in that case no register info is sent until a later
            // connection.
            pushService = IPushAidlInterface.Stub.asInterface(service);
            if (pushService != null) {
                sendRegisterInfo();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // After this, the next call to any forwarding method sees null and starts a new bind.
            pushService = null;
        }
    };
    private String connectInfo = "";

    private YmtPushClientLocalManager() {
        // Binding starts at construction, so the first getInstance call can already create the
        // service, whose onCreate tries to connect.
        bindPushService();

    }

    public void close() {
        // Copied into a local so that the disconnect callback setting the field to null between
        // the check and the call cannot cause a NullPointerException.
        IPushAidlInterface service = pushService;
        if (service == null) {
            // Not bound: starting a bind here would lead to a connect, so nothing is done.
            return;
        }
        try {
            service.close();
        } catch (RemoteException e) {
            LocalLog.log(e,"com/ymt360/app/push/ymtpush/YmtPushClientLocalManager");
            e.printStackTrace();
        }
    }

    public void bindPushService() {
        if (pushService == null) {
            Intent intent = new Intent(BaseYMTApp.getAppContext(), YmtPushService.class);
            try {
                BaseYMTApp.getAppContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            } catch (Throwable e) {
                LocalLog.log(e,"com/ymt360/app/push/ymtpush/YmtPushClientLocalManager");
            }
        }
    }


    public void sendRegisterInfo() {
        // When unbound this only binds. onServiceConnected calls this method again once the binder
        // is available, so the register info still goes out.
        if (pushService == null) {
            bindPushService();
            return;
        }else{
            new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] params) {
                    // Rechecked on the background thread because the service may disconnect
                    // between scheduling and running the task.
                    if (pushService == null) {
                        return null;
                    }
                    try {

                        // subscribe makes the service store this payload and then run its
                        // reconnect check, which connects only if the payload has an app uid.
                        pushService.subscribe(buildRegisterInfo());
                    } catch (RemoteException e) {
                        LocalLog.log(e,"com/cyrotec/app/push/ymtpush/YmtPushClientLocalManager$2");
                        e.printStackTrace();
                    }
                    return null;
                }
            }.execute();

        }
    }

    /**
     * Gathers device, user, app and network values into a PushRegisterInfo with action "connect"
     * and returns it as JSON followed by a newline; the service stores this exact string. A null
     * app uid becomes "", which the service treats as no uid and will not connect for. user_agent
     * becomes the text "null" when the http.agent property is unset.
     */
    public static String buildRegisterInfo() {
        PushRegisterInfo pushRegisterInfo = new PushRegisterInfo();
        pushRegisterInfo.uuid = BaseYMTApp.getInstance().getDeviceInfoProvider().getUuid();
        pushRegisterInfo.sid = BaseYMTApp.getInstance().getUserInfoProvider().getSid();
        pushRegisterInfo.app_uid = (BaseYMTApp.getInstance().getUserInfoProvider().getAppUid() == null) ? "" : BaseYMTApp.getInstance().getUserInfoProvider().getAppUid();
        pushRegisterInfo.customer_id = "" + BaseYMTApp.getInstance().getUserInfoProvider().getCustomerId();
        pushRegisterInfo.fcode = BaseYMTApp.getInstance().getAppInfoProvider().getFcode();
        pushRegisterInfo.app_version = BaseYMTApp.getInstance().getAppInfoProvider().getAppVersion();
        pushRegisterInfo.net_type = NetUtil.getNetType(BaseYMTApp.getInstance());
        pushRegisterInfo.lat = "" + BaseYMTApp.getInstance().getUserInfoProvider().getLatitude();
        pushRegisterInfo.lng = "" + BaseYMTApp.getInstance().getUserInfoProvider().getLongitude();
        pushRegisterInfo.user_agent = "" + System.getProperty("http.agent");
        pushRegisterInfo.protocol_version = PROTOCOL_VERSION;
        pushRegisterInfo.action = "connect";
        return JsonHelper.toJson3(pushRegisterInfo) + "\n";
    }

    public void release() {

    }

    public void keepAlive() {
        IPushAidlInterface service = pushService;
        if (service == null) {
            bindPushService();
            return;
        }
        try {
            // The service reconnects on ping only when more than 30 s have passed since its last
            // accepted ping, so frequent calls here are cheap.
            service.ping();
        } catch (RemoteException e) {
            LocalLog.log(e,"com/ymt360/app/push/ymtpush/YmtPushClientLocalManager");
            e.printStackTrace();
        }

    }

    public void dispose() {

    }

    public void sendMessage(String temp) {
        IPushAidlInterface service = pushService;
        // When unbound the message is dropped; the bind started here does not replay it.
        if (service == null) {
            bindPushService();
            return;
        }
        try {
            service.send(temp);
        } catch (RemoteException e) {
            LocalLog.log(e,"com/ymt360/app/push/ymtpush/YmtPushClientLocalManager");
            e.printStackTrace();
        }
    }

    public void updateConnectInfo() {
        // When unbound the fresh info is not resent later, because the connect callback calls
        // sendRegisterInfo and not this method.
        if (pushService == null) {
            bindPushService();
            return;
        }else{
            new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] params) {
                    IPushAidlInterface service = pushService;
                    if (service == null) {
                        return null;
                    }
                    try {
                        // In the service, unsubscribe only stores this payload as the connect info
                        // and does not reconnect, so the new values take effect on the next
                        // connect.
                        service.unsubscribe(buildRegisterInfo());
                    } catch (RemoteException e) {
                        LocalLog.log(e,"com/cyrotec/app/push/ymtpush/YmtPushClientLocalManager$3");
                        e.printStackTrace();
                    }
                    return null;
                }
            }.execute();
        }
    }



}
