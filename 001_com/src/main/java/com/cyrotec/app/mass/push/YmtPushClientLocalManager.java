/*
 * Gives the app process one client for the push service in YmtPushService. It binds on first use,
 * keeps the AIDL proxy in pushService, and forwards keep-alive, send, close and connection-check
 * requests through it. PushServiceConnection fills and clears that proxy, and each completed bind
 * triggers connectAsync. The connect and check paths run on AsyncTasks, which build the register
 * info as JSON and hand it to the service before asking it to connect or check. lastInfo remembers
 * the last info sent, so a check resends it only when it has changed.
 */
package com.cyrotec.app.mass.push;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.applicaiton.BaseYMTApp;
import com.cyrotec.app.applicaiton.UUIDManager;
import com.cyrotec.app.mass.IPushAidlInterface;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.apiEntity.PushRegisterInfo;
import com.cyrotec.app.mass.manager.UserAccountWraper;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.util.JsonHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.NetUtil;

@NBSInstrumented
public class YmtPushClientLocalManager {

    /**
     * Created lazily in getInstance with double-checked locking; volatile so another thread never
     * sees a half-built instance.
     */
    private static volatile YmtPushClientLocalManager instance;

    public static final String PROTOCOL_VERSION = "v2";

    /**
     * Holds the AIDL proxy, or null while unbound. It is package-private so PushServiceConnection
     * can set and clear it. The tasks below copy it into a local before using it.
     */
    IPushAidlInterface pushService;
    /**
     * Field initializers run before the constructor body, so this is already set when the
     * constructor calls bindService2.
     */
    private ServiceConnection serviceConnection = new PushServiceConnection(this);
    /**
     * Starts empty, and getRegisterInfo always ends in a newline, so the first check always
     * differs and resends the info.
     */
    private String lastInfo = "";

    private YmtPushClientLocalManager() {
        // The first getInstance call therefore starts a bind, and the resulting onServiceConnected
        // then runs connectAsync.
        bindService2();
    }

    public static YmtPushClientLocalManager getInstance() {

        if (instance == null) {
            // The lock is YmtPushClientManger's class object, which that class's own getInstance
            // also uses, so the two singletons are never built at the same moment.
            synchronized (YmtPushClientManger.class) {
                if (instance == null) {
                    instance = new YmtPushClientLocalManager();
                }
            }
        }
        return instance;
    }

    /**
     * Shared by the methods below except close: while unbound, the request is dropped and only a
     * bind is started. The caller has to call again once bound.
     */
    public void keepAlive() {
        if (pushService == null) {
            bindService2();
        } else {
            try {
                pushService.keepAlive();
            } catch (RemoteException e) {
                LocalLog.log(e);
                e.printStackTrace();
            }
        }
    }

    public void connectAsync() {
        if (pushService == null) {
            bindService2();
        } else {
            NBSAsyncTaskInstrumentation.execute(new ConnectAsyncTask(YmtPushClientLocalManager.this));
        }
    }

    public void checkConnection() {
        if (pushService == null) {
            bindService2();
        } else {
            NBSAsyncTaskInstrumentation.execute(new CheckConnectionTask(YmtPushClientLocalManager.this));
        }
    }

    public void send(final String s) {
        if (pushService == null) {
            bindService2();
        } else {
            try {
                pushService.send(s);
            } catch (RemoteException e) {
                LocalLog.log(e);
                e.printStackTrace();
            }
        }
    }

    public void onIdle() {

    }

    public void close() {
        if (pushService == null) {
            // Not bound: starting a bind here would lead to a connect, so nothing is done.
            return;
        } else {
            try {
                pushService.close();
            } catch (RemoteException e) {
                LocalLog.log(e);
                e.printStackTrace();
            }
        }
    }

    public void bindService2() {
        // A bind is requested only while no proxy is held. A failed bind is only logged and leaves
        // pushService null, so the next call through any of the methods above tries again.
        if (pushService != null) return;
        Intent intent = new Intent(YMTApp.getAppContext(), YmtPushService.class);
        try {
            YMTApp.getAppContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Throwable e) {
            LocalLog.log(e);
        }
    }

    /**
     * Builds the "connect" register record from account, location, network and app details and
     * serialises it as one JSON line. A missing app uuid becomes an empty string, which
     * YmtPushClientManger.hasUserId reads as no user id, so the service refuses to connect. A null
     * http.agent property becomes the text "null" through string concatenation.
     */
    public static String getRegisterInfo() {
        PushRegisterInfo p = new PushRegisterInfo();
        p.uuid = UUIDManager.getUuid();
        p.sid = UserAccountWraper.getRefreshToken();
        p.app_uid = UserAccountWraper.getUuid() == null ? "" : UserAccountWraper.getUuid();
        p.customer_id = UserInfoManager.getInstance().getCustomerId() + "";
        p.fcode = YMTApp.getApp().getAppInfoProvider().getFcode();
        p.app_version = YMTApp.getApp().getAppInfoProvider().getAppVersion();
        p.net_type = NetUtil.getNetType(BaseYMTApp.getInstance());
        p.lat = UserInfoManager.getInstance().getLatitude() + "";
        p.lng = UserInfoManager.getInstance().getLongitude() + "";
        p.user_agent = System.getProperty("http.agent") + "";
        p.protocol_version = PROTOCOL_VERSION;
        p.action = "connect";
        return JsonHelper.toJson(p) + "\n";
    }

    /**
     * Hands the service the current register info and has it connect.
     */
    private static class ConnectAsyncTask extends android.os.AsyncTask<Void, Void, Void> {
        private final YmtPushClientLocalManager manager;

        ConnectAsyncTask(YmtPushClientLocalManager manager) {
            this.manager = manager;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Read once into a local so a disconnect that clears the field during the task cannot
            // null it between the check and the calls. If the service is already unbound, the task
            // just ends.
            IPushAidlInterface service = manager.pushService;
            if (service == null) {
                return null;
            }
            try {
                String info = getRegisterInfo();
                // The service stores the info before connect is requested. lastInfo is set only
                // after the service has accepted the info, so a RemoteException leaves lastInfo
                // unchanged and the next check resends it.
                service.updateConnectInfo(info);
                manager.lastInfo = info;
                service.connect();
            } catch (RemoteException e) {
                LocalLog.log(e);
            }
            return null;
        }
    }

    /**
     * Has the service check its connection against the current register info; a changed info is
     * handed over first.
     */
    private static class CheckConnectionTask extends android.os.AsyncTask<Void, Void, Void> {
        private final YmtPushClientLocalManager manager;

        CheckConnectionTask(YmtPushClientLocalManager manager) {
            this.manager = manager;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            IPushAidlInterface service = manager.pushService;
            if (service == null) {
                return null;
            }
            try {
                String info = getRegisterInfo();
                // Example: lastInfo "" and a fresh info ending in a newline differ, so the info is
                // sent and recorded. An unchanged record on the next check skips updateConnectInfo
                // and goes straight to connectionCheck, which stores the info on the service side
                // anyway.
                if (!info.equals(manager.lastInfo)) {
                    service.updateConnectInfo(info);
                    manager.lastInfo = info;
                }
                service.connectionCheck(info);
            } catch (RemoteException e) {
                LocalLog.log(e);
            }
            return null;
        }
    }
}
