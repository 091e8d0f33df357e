/*
 * Owns the single connection to the push server inside the service process. It picks host and port
 * at construction from the build setup, keeps the current ClientConnection in connection, and
 * creates, reuses or drops it in connect and disconnect. keepAlive and send use the existing
 * connection; when there is none, they start one only if the stored connect info carries an app
 * user id. That info lives in the "ypush" shared preferences and can be read only after setContext
 * has been called.
 */
package com.cyrotec.app.mass.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.mars.xlog.Log;
import com.cyrotec.app.dynamicload.core.PluginHolder;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.apiEntity.PushRegisterInfo;
import com.cyrotec.app.util.LogUtil;

import java.util.concurrent.atomic.AtomicReference;

@NBSInstrumented
public class YmtPushClientManger {

    private static volatile YmtPushClientManger instance;
    public static final String LOG_TAG = "PushChannelEnvent";
    public static final String MSG_CONNECTED = "connected : ";
    public static final String MSG_EXCEPTION = "exception : ";
    public static final String KEY_CONNECT_INFO = "key_connect_info";
    private Context context;
    private String host = "im.push.example";
    private int port = 21109;
    /**
     * Replaced as a whole rather than updated in place, and null when no connection exists. It is
     * volatile so keepAlive and send see the latest reference without taking the lock.
     */
    private volatile AtomicReference<ClientConnection> connection;

    private YmtPushClientManger() {
        selectHost();
    }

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

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so two callers cannot both create a connection. A connection aimed at the
     * current host and port is kept and pinged at once; any other is disconnected and replaced,
     * and this is how a setHost change takes effect.
     */
    public synchronized void connect() {
        if (!hasUserId()) {
            log("uid no,give up connect");
            return;
        }
        if (connection != null) {
            if (connection.get().isTarget(host, port)) {
                log("has available connect, reuse it");
                connection.get().heartBeatNow();//立即发包
                return;
            }
            connection.get().disconnect();
            connection = null;
        }

        connection = new AtomicReference<>(new ClientConnection(context, host, port));
    }

    private void log(String log) {
        LogUtil.logDevTagD(log);
        Log.i("push", log);
    }

    public void keepAlive() {
        // Taken as a snapshot so a concurrent disconnect, which nulls the field, cannot act
        // between the null check and the call.
        AtomicReference<ClientConnection> current = connection;
        if (null != current) {
            current.get().sendHeartBeat();
        } else {
            log("connect is null-appuid exit:"+ hasUserId());
            if (hasUserId()) {
                log("uid fetch,connect");
                connect();
            }
        }
    }


    public void send(final String content) {
        AtomicReference<ClientConnection> current = connection;
        if (null != current) {
            current.get().send(content);
        } else {
            if (hasUserId()) {
                connect();
            }
        }
    }

    public String getConnectInfo() {
        return getConfig(KEY_CONNECT_INFO);
    }

    /**
     * 是否有用户id了
     */
    private boolean hasUserId() {
        // Example: stored info whose app_uid is "", or no stored info at all (as before
        // setContext), gives false, so connect logs and returns without connecting.
        String info = getConfig(KEY_CONNECT_INFO);
        if (!TextUtils.isEmpty(info)) {
            Gson gson = new Gson();
            PushRegisterInfo p = NBSGsonInstrumentation.fromJson(gson, info, PushRegisterInfo.class);
            return p != null && !TextUtils.isEmpty(p.app_uid);
        }
        return false;
    }

    public void disconnect() {
        if (connection != null) {
            connection.get().disconnect();
            connection = null;
        }
    }

    public void selectHost() {
        // The release type matters only when PluginHolder reports isExternalStorage; otherwise the
        // fixed host with port 21109 in the else branch is used. Type 1 and any unlisted value
        // share port 11109.
        if (PluginHolder.getInstance().isExternalStorage) {
            switch (YMTApp.getApp().getReleaseType()) {
                case 0:
                    host = "dev.push.example";
                    port = 21109;
                    break;
                case 1:
                    host = "qa.push.example";
                    port = 11109;
                    break;
                case 2:
                    host = "im.push.example";
                    port = 21109;
                    break;
                default:
                    host = "qa.push.example";
                    port = 11109;
                    break;
            }
        } else {
            host = "im.push.example";
            port = 21109;
        }
    }

    /**
     * Only changes the target. An existing connection stays until the next connect finds that it
     * no longer matches.
     */
    public void setHost(String host,int port) {
            this.host = host;
            this.port = port;
    }

    public void putConfig(String key, String value) {
        // Writes are dropped until setContext has run, although the value goes through the app's
        // preferences under the same "ypush" name that getConfig reads.
        if (context != null) {
            SharedPreferences sharedPreferences = YMTApp.getApp().getSharedPreferences("ypush", Context.MODE_PRIVATE);
            sharedPreferences.edit().putString(key, value).apply();
        }
    }

    public String getConfig(String key) {
        // Returns an empty string both when no context is set and when the key is absent.
        return context == null ? "" : context.getSharedPreferences("ypush", Context.MODE_PRIVATE).getString(key, "");
    }
}
