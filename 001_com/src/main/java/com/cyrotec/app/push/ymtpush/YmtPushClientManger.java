/*
 * Owns the single socket connection to the push server. It chooses the host and port and keeps the
 * latest register info in the "ypush" SharedPreferences file. A connection is opened only when the
 * stored register JSON carries a non-empty app_uid. connect reuses an open connection to the same
 * server, or replaces a connection to a different one. reconnectIfNeeded and sendMessage heartbeat
 * or write through an existing connection and otherwise fall back to connect. init must supply a
 * Context first; until then, reads return "" and writes are dropped, so no connection is made.
 */
package com.cyrotec.app.push.ymtpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.push.entity.PushRegisterInfo;

import java.util.concurrent.atomic.AtomicReference;

public class YmtPushClientManger {
    public static final String PUSH_CHANNEL_EVENT_TAG = "PushChannelEnvent";
    public static final String EXCEPTION_LOG_PREFIX = "exception : ";
    public static final String CONNECTED_LOG_PREFIX = "connected : ";

    private static volatile YmtPushClientManger instance;
    /**
     * These defaults are replaced by selectHost during construction, and later by setHostAndPort.
     */
    private String host = "imsocket.example";
    private int port = 21109;
    public static final String CONNECT_INFO_KEY = "key_connect_info";
    private Context context;
    /**
     * Null means no connection. Readers copy it into a local before use, because disconnect can
     * clear it at any time.
     */
    private volatile AtomicReference<ClientConnection> connectionRef;

    public static YmtPushClientManger getInstance() {
        if (instance == null) {
            synchronized (YmtPushClientManger.class) {
                if (instance == null) {
                    instance = new YmtPushClientManger();
                }
            }
        }
        return instance;
    }

    private YmtPushClientManger() {
        // The host is chosen here, before init, so selectHost cannot rely on context.
        selectHost();
    }

    private boolean hasAppUid() {
        // The stored JSON is the payload from buildRegisterInfo. An empty string means nothing has
        // been stored yet, or there is no context.
        String connectInfo = getPref(CONNECT_INFO_KEY);
        if (TextUtils.isEmpty(connectInfo)) {
            return false;
        } else {
            Gson gson = new Gson();
            PushRegisterInfo pushRegisterInfo = gson.fromJson(connectInfo, PushRegisterInfo.class);
            // Gson returns null for blank input, and a stored app_uid of "" counts as missing.
            return pushRegisterInfo != null && !TextUtils.isEmpty(pushRegisterInfo.app_uid);
        }
    }

    private void log(String message) {
        LogUtil.logDevOnlyHy(message);
        Log.d("push", message, "com/ymt360/app/push/ymtpush/YmtPushClientManger");
    }

    public synchronized void connect() {
        // Example: if the stored payload has "app_uid":"", this returns without creating a
        // connection and connectionRef stays as it was.
        if (!hasAppUid()) {
            log("uid no,give up connect");
            return;
        }
        if (null != connectionRef) {
            // When host and port match, the existing connection only gets a heartbeat. Otherwise
            // the old connection is disconnected and cleared before a new one is made with the
            // current pair.
            if (connectionRef.get().isSameServer(host, port)) {
                log("has available connect, reuse it");
                connectionRef.get().heartBeat();
                return;
            } else {
                connectionRef.get().disconnect();
                connectionRef = null;
            }
        }


        // The connection is created with the context given to init; without init, hasAppUid has
        // already returned false because getPref gives "".
        ClientConnection clientConnection = new ClientConnection(context, host, port);
        connectionRef = new AtomicReference<>(clientConnection);
    }

    //返回默认字符串-"" avoid NPE
    public String getConnectInfo() {
        return getPref(CONNECT_INFO_KEY);

    }

    public String getPref(String key) {
        //avoid NPE
        if (context != null) {
            // getPref reads through the stored context, while putPref writes through the
            // application instance; both use the same "ypush" file.
            SharedPreferences pref = context.getSharedPreferences("ypush", Context.MODE_PRIVATE);
            return pref.getString(key, "");
        } else {
            return "";
        }
    }

    public void selectHost() {
        // Debug builds with app id 2 use the production pair on port 21109, and any other id uses
        // the QA pair on port 11109. Non-debug builds always use the production pair.
        if (BaseYMTApp.getInstance().isDebugMode()) {
            switch (BaseYMTApp.getInstance().getAppId()) {
                case 0:
                case 1:
                default:
                    host = "imsocket-qa.example";
                    port = 11109;
                    break;

                case 2:
                    host = "imsocket.example";
                    port = 21109;
                    break;
            }

        } else {
            host = "imsocket.example";
            port = 21109;
        }
    }

    public void init(Context context) {
        this.context = context;
    }

    public void reconnectIfNeeded() {
        // The local copy keeps the null check and the heartbeat on the same object even if
        // disconnect clears the field in between.
        AtomicReference<ClientConnection> current = connectionRef;
        if (current != null) {
            current.get().sendHeartBeat();
        } else {
            // hasAppUid is evaluated again for the branch, so the stored JSON is parsed twice.
            log("connect is null-appuid exit:" + hasAppUid());
            if (hasAppUid()) {
                log("uid fetch,connect");
                connect();
            }
        }
    }

    public void disconnect() {
        //断开连接清除 connect 引用
        if (connectionRef != null) {
            connectionRef.get().disconnect();
            connectionRef = null;
        }
    }


    public void setHostAndPort(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public void putPref(String key, String value) {
        // Writes are skipped until init has set context, which keeps them in step with getPref.
        if (context != null) {
            SharedPreferences pref = BaseYMTApp.getInstance().getSharedPreferences("ypush", Context.MODE_PRIVATE);
            pref.edit().putString(key, value).apply();
        }
    }

    public void sendMessage(String temp) {
        AtomicReference<ClientConnection> current = connectionRef;
        // Without a connection the message itself is dropped; connect is only attempted so that
        // later sends can go through.
        if (null != current) {
            current.get().sendMessage(temp);
        } else if (hasAppUid()) {
            connect();//reconnect
        }
    }
}
