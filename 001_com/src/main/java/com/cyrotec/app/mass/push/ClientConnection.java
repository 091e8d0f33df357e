/*
 * Keeps one push socket to a host and port alive: the constructor starts a background connect, and
 * on success sends connect info and waits for the server's "connect ok" reply. Replies and
 * failures arrive through the listener callbacks, which cancel timers, retry, or rebroadcast other
 * lines as app-local intents. The connecting flag stays set from the start of a connect until
 * "connect ok", a retry or disconnect, and while it is set send() and sendHeartBeat() do nothing.
 * The connect handshake and each heartbeat arm a 10-second timer that forces a reconnect when the
 * matching reply does not come.
 */
package com.cyrotec.app.mass.push;

import com.cyrotec.app.push.ymtpush.onReceiveListener;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.mars.xlog.Log;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.manager.YMTIntent;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.LogUtil;
import com.cyrotec.app.util.Trace;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

@NBSInstrumented
public class ClientConnection {
    /**
     * How long to wait for "connect ok" or "heart beat ok" before a timer forces a reconnect.
     */
    private static final int TIMEOUT_MS = 10 * 1000;
    /**
     * Heartbeat request; it ends in a newline so it goes out as one complete line.
     */
    public static final String HEART_BEAT_MSG = "{\"action\":\"heart_beat\"}\n";
    /**
     * Exact replies matched in onMessage; any other received line is broadcast instead.
     */
    public static final String HEART_BEAT_OK_MSG = "heart beat ok";
    public static final String CONNECT_OK_MSG = "connect ok";
    /**
     * Replaced on each connect result; volatile because the AsyncTask, socket and timer threads
     * all read it.
     */
    volatile SocketClient client;
    Timer heartBeatTimer, connectTimer;
    String host = "";
    int port = 0;
    String portLabel = "";

    /**
     * Guards heartBeatTimer, and connectLock below guards connectTimer, so arming and cancelling
     * the same timer never interleave.
     */
    Object heartBeatLock = new Object();
    Object connectLock = new Object();

    /**
     * True from the start of a connect until "connect ok", a retry or disconnect; it blocks a
     * second connect and ordinary sends meanwhile.
     */
    public volatile AtomicBoolean connecting = new AtomicBoolean(false);
    /**
     * Retries made since the last "connect ok"; retryConnect stops at 3.
     */
    volatile AtomicInteger retryCount = new AtomicInteger(0);

    Context context;

    public ClientConnection(Context context, String host, int port) {
        this.context = context;
        this.host = host;
        this.port = port;
        init();
    }

    private void init() {
        connect(false);
    }

    /**
     * Opens the socket off the main thread and handles the result in onPostExecute. The getAndSet
     * makes a second call a no-op while one is in progress. Any previous client is closed first,
     * which also detaches its listener so it stops firing callbacks.
     */
    private void connect(boolean retry) {
        if (connecting.getAndSet(true)) return;
        if (retry) {
            retryCount.getAndIncrement();
        }
        if (client != null) {
            try {
                client.close();
            } catch (IOException e) {
                LocalLog.log(e);
                e.printStackTrace();
            }
        }
        log("开始连接 @ 目标地址：" + this.host + ":" + this.port);
        log("开始连接 @ 线程号：" + Thread.currentThread().getId());
        new AsyncTask<Void, Void, SocketClient>() {
            @Override
            protected void onPostExecute(SocketClient socketClient) {
                // A null listener means disconnect() ran while this connect was pending, so the
                // new socket is closed and dropped.
                if (listener == null) {
                    if (socketClient != null) {
                        try {
                            socketClient.close();
                        } catch (IOException e) {
                            LocalLog.log(e);
                        }
                    }
                    return;
                }
                client = socketClient;
                if (client == null) {
                    // The connect failed in doInBackground.
                    retryConnect();
                } else {
                    try {
                        if (client == null) {
                            log("client is null and fail to run client.start2(onReceiveListener)");
                            return;
                        }
                        // Starts the reader and writer threads; onConnected fires once both are
                        // running.
                        client.start2(listener.get());
                    } catch (IOException e) {
                        LocalLog.log(e);
                        log("连接通道构建失败！Exception:" + e.getMessage());
                        retryConnect();
                    }
                }
            }

            @Override
            protected SocketClient doInBackground(Void... voids) {
                SocketClient ret = null;
                try {
                    // Blocking connect with SocketClient's own 5-second timeout; a failure returns
                    // null.
                    ret = new SocketClient(host, port);
                } catch (IOException e) {
                    LocalLog.log(e);
                    log("尝试连接失败！Exception:" + e.getMessage());
                }
                return ret;
            }
        }.execute();
        log("after AsyncTask：");
    }

    /**
     * Clears connecting so connect() can run again, then retries while fewer than 3 retries have
     * been made. Traced: counts 0, 1 and 2 each lead to a retry that raises the count to 1, 2 and
     * 3; at 3 the count resets to 0 and no connect starts, so the next retryConnect call, for
     * example from sendHeartBeat, begins a fresh series.
     */
    final void retryConnect() {
        connecting.set(false);
        if (retryCount.get() < 3) {
            connect(true);
        } else {
            retryCount.getAndSet(0);
        }
    }

    final void log(String msg) {
        LogUtil.logDevTagD(msg);
        Log.i("push", msg);
    }


    public boolean isTarget(@NonNull String host, int port) {
        // The host argument must not be null; matching is exact string and port equality.
        return host.equals(this.host) && this.port == port;
    }

    public void send(String msg) {
        // Dropped silently while a connect is pending or before any socket exists.
        if (client == null || connecting.get()) return;
        client.send(msg);
    }

    /**
     * Callbacks run on the SocketClient and timer threads; disconnect() sets this field to null,
     * and the connect result checks for that.
     */
    volatile AtomicReference<onReceiveListener> listener = new AtomicReference<onReceiveListener>(new onReceiveListener() {

        @Override
        public void onConnected() {
            if (client != null) {
                log("连接成功 @" + client.getLocalAddress() + ":" + client.getLocalPort());
            }
            log("连接成功 @ 线程号：" + Thread.currentThread().getId());
            log("连接成功 @ " + System.currentTimeMillis());
            log("连接成功执行发送连接信息");
            // Starts the handshake that the "connect ok" reply completes.
            sendConnectInfo();
        }

        @Override
        public void onMessage(String text) {
            if (HEART_BEAT_OK_MSG.equals(text)) {
                log(HEART_BEAT_OK_MSG);
                synchronized (heartBeatLock) {
                    if (heartBeatTimer != null) {
                        // The reply arrived in time, so the pending timeout no longer forces a
                        // reconnect.
                        heartBeatTimer.cancel();
                    }
                }
            } else if (CONNECT_OK_MSG.equals(text)) {
                log(CONNECT_OK_MSG);
                synchronized (connectLock) {
                    if (connectTimer != null) {
                        connectTimer.cancel();
                        // A successful handshake ends the connecting phase here, letting sends and
                        // heartbeats through.
                        connecting.getAndSet(false);
                    }
                }
                // A confirmed connection restarts the retry budget.
                retryCount.set(0);
            } else {
                Intent messageIntent = new YMTIntent("com.cyrotec.app.mass.RECEIVE_YMT_PUSH");
                messageIntent.putExtra("command", text);
                // Limits delivery of the broadcast to this app's own package.
                messageIntent.setPackage(YMTApp.getApp().getPackageName());
                context.sendBroadcast(messageIntent);
            }
        }

        @Override
        public void onException(Exception e) {
            log("连接通道读写出现异常！ @ 线程号：" + Thread.currentThread().getId());
            log("连接通道读写出现异常！Exception:" + e.getMessage() + ">>发起重试，port:" + portLabel);
            // A read or write failure on either socket thread ends in a full reconnect.
            retryConnect();
        }

        @Override
        public void onClose() {
            synchronized (heartBeatLock) {
                if (heartBeatTimer != null) {
                    heartBeatTimer.cancel();
                }
            }
            synchronized (connectLock) {
                if (connectTimer != null) {
                    connectTimer.cancel();
                }
            }
        }
    });

    /**
     * 发送连接信息
     */
    final void sendConnectInfo() {
        log("send connect info");
        // A socket whose reader or writer thread is not running cannot carry the handshake, so a
        // reconnect starts instead.
        if (client == null || client.isClosed() || client.isInputShutdown() || client.isOutputShutdown() || !client.isReadReady() || !client.isWriteReady()) {
            if (client == null) log("client == null");
            else if (client.isClosed()) log("client.isClosed()");
            else if (client.isInputShutdown()) log("client.isInputShutdown()");
            else if (client.isOutputShutdown()) log("client.isOutputShutdown()");
            log("connect info send client not available>>发起重试，port:" + portLabel);
            retryConnect();
            return;
        }
        synchronized (connectLock) {
            if (connectTimer != null) {
                connectTimer.cancel();
            }
            connectTimer = new Timer();
            try {
                // If "connect ok" does not arrive within 10 seconds, reconnect.
                connectTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        try {
                            // 服务器未在超时内响应
                            log("connect_ok time out>>发起重试，port:" + portLabel);
                            retryConnect();
                        } catch (Exception e) {
                            LocalLog.log(e);
                            e.printStackTrace();
                        }
                    }
                }, TIMEOUT_MS);
                if (client != null) {
                    // Goes straight to the client because send() would drop it while connecting is
                    // still true.
                    client.send(YmtPushClientManger.getInstance().getConnectInfo());
                }
                log("send:" + YmtPushClientManger.getInstance().getConnectInfo());
            } catch (Exception e) {
                LocalLog.log(e);
                e.printStackTrace();
                Trace.logErrorPair("send connect info error", e.getMessage());
            }
        }
    }

    /**
     * 执行心跳
     */
    public synchronized void sendHeartBeat() {
        try {
            // Heartbeats are skipped until the handshake finishes; the method is synchronized, so
            // overlapping calls run one at a time.
            if (connecting.get()) return;
            log("执行心跳");
            if (client == null || client.isClosed() || client.isInputShutdown() || client.isOutputShutdown() || !client.isReadReady() || !client.isWriteReady()) {
                if (client == null) log("client == null");
                else if (client.isClosed()) log("client.isClosed()");
                else if (client.isInputShutdown()) log("client.isInputShutdown()");
                else if (client.isOutputShutdown()) log("client.isOutputShutdown()");
                log("heart beat send client not available>>发起重试，port:" + portLabel);
                // A dead or half-ready socket is replaced rather than probed.
                retryConnect();
                return;
            }
            synchronized (heartBeatLock) {
                if (heartBeatTimer != null) {
                    heartBeatTimer.cancel();
                }
                // The earlier pending timeout was cancelled above, so only the latest heartbeat
                // can force a reconnect.
                heartBeatTimer = new Timer();
                try {
                    heartBeatTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            try {
                                // 服务器未在超时内响应
                                log("heart beat time out>>发起重试，port:" + portLabel);
                                retryConnect();
                            } catch (Throwable e) {
                                LocalLog.log(e);
                                e.printStackTrace();
                            }
                        }
                    }, TIMEOUT_MS);
                    if (client != null) {
                        client.send(HEART_BEAT_MSG);
                    }
                } catch (Exception e) {
                    LocalLog.log(e);
                    e.printStackTrace();
                    Trace.logErrorPair("send heart beat error", e.getMessage());
                }
            }

        } catch (Exception e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
    }

    public void disconnect() {
        connecting.getAndSet(false);
        // Nulling the listener makes a connect still in flight close its socket on arrival instead
        // of adopting it.
        listener = null;
        log("disconnect ymt push");
        synchronized (heartBeatLock) {
            if (heartBeatTimer != null) {
                try {
                    heartBeatTimer.cancel();
                    heartBeatTimer = null;
                } catch (Exception e) {
                    LocalLog.log(e);
                    e.printStackTrace();
                }

            }
        }

        synchronized (connectLock) {
            if (connectTimer != null) {
                try {
                    connectTimer.cancel();
                    connectTimer = null;
                } catch (Exception e) {
                    LocalLog.log(e);
                    e.printStackTrace();
                }
            }
        }

        try {
            if (client != null) {
                // SocketClient.close also clears that socket's listener, so no callbacks follow.
                client.close();
            }
            client = null;
        } catch (IOException e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
    }

    public void heartBeatNow() {
        // Behaves exactly as sendHeartBeat, including the skip while connecting.
        sendHeartBeat();
    }
}
