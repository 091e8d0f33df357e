/*
 * Keeps one line-based TCP push connection to a fixed host and port alive. connect() posts
 * mConnectRunnable on the main handler, and its AsyncTask opens a SocketClient in the background,
 * then starts that socket's threads with the shared listener. When both threads are up,
 * onConnected sends the connect info and arms a 10 s timer, which a "connect ok" line cancels;
 * sendHeartBeat arms a similar timer that "heart beat ok" cancels. Timeouts, read or write
 * failures and unusable sockets all go through retryConnect. Any other incoming line is broadcast
 * to the app as a command.
 */
package com.cyrotec.app.push.ymtpush;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import androidx.annotation.NonNull;

import com.didiglobal.booster.instrument.ShadowTimer;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.router.YMTIntent;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

class ClientConnection {

    /**
     * Goes out as a single newline-terminated line through the socket's writer thread.
     */
    public static final String HEART_BEAT_MESSAGE = "{\"action\":\"heart_beat\"}\n";
    /**
     * The two server replies are matched exactly in onMessage; any other line becomes a command
     * broadcast.
     */
    public static final String HEART_BEAT_OK = "heart beat ok";
    public static final String CONNECT_OK = "connect ok";
    String host = "";
    int port = 0;
    String localPortText = "";
    private static final int TIMEOUT_MILLIS = 10 * 1000;
    volatile SocketClient socket;
    private Object heartBeatLock = new Object();
    private Object connectLock = new Object();
    private Timer connectTimer;
    /**
     * True from scheduleConnect until the socket's threads start, an open fails, "connect ok"
     * arrives or disconnect runs; while true, further connects are refused and heartbeats and
     * outgoing messages are skipped.
     */
    public volatile AtomicBoolean connecting = new AtomicBoolean(false);
    /**
     * Counts consecutive retries and sets the delay of the next attempt (3 s per retry); reset
     * after a successful thread start or once the third retry is used up.
     */
    volatile AtomicInteger retryCount = new AtomicInteger(0);
    /**
     * Passed to every SocketClient this object opens; disconnect sets this field itself to null,
     * and onPostExecute checks for that.
     */
    volatile AtomicReference<onReceiveListener> listener = new AtomicReference<>(new onReceiveListener() {

        @Override
        public void onMessage(String message) {
            if (HEART_BEAT_OK.equals(message)) {
                logMessage(HEART_BEAT_OK);
                // Cancelling the heartbeat timer here is what stops its timeout task from forcing
                // a reconnect.
                synchronized (heartBeatLock) {
                    if (heartBeatTimer != null) {
                        heartBeatTimer.cancel();
                    }
                }
            } else if (CONNECT_OK.equals(message)) {
                logMessage(CONNECT_OK);
                // The flag is cleared only when a connect timer exists, i.e. after sendConnectInfo
                // has run.
                synchronized (connectLock) {
                    if (connectTimer != null) {
                        connectTimer.cancel();
                        connecting.getAndSet(false);
                    }
                }
            } else {
                // setPackage limits delivery to this app's own package; the raw line travels in
                // the "command" extra.
                Intent intent = new YMTIntent(BaseYMTApp.getInstance().getConfigProvider().getPushAction());
                intent.putExtra("command", message);
                intent.setPackage(BaseYMTApp.getInstance().getPackageName());
                context.sendBroadcast(intent);
            }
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

        @Override
        public void onConnected() {
            if (socket != null) {
                logMessage("连接成功 @" + socket.getLocalAddress() + ":" + socket.getLocalPort());
            }
            logMessage("连接成功 @ 线程号：" + Thread.currentThread().getId());
            logMessage("连接成功 @ " + System.currentTimeMillis());
            logMessage("连接成功执行发送连接信息");
            // SocketClient calls onConnected only once both its reader and writer are ready, so
            // the connect info can be queued at once.
            sendConnectInfo();
        }

        @Override
        public void onException(Exception exception) {
            logMessage("连接通道读写出现异常！ @ 线程号：" + Thread.currentThread().getId());
            logMessage("连接通道读写出现异常！Exception:" + exception.getMessage() + ">>发起重试，port:" + localPortText);
            // Every read or write failure reported by the socket goes through the same capped
            // retry policy.
            retryConnect();
        }

    });
    private Context context;

    public ClientConnection(Context context, String host, int port) {
        this.context = context;
        this.host = host;
        this.port = port;
        // The first attempt starts at once, since retryCount is still 0 and the delay is 0 ms.
        connect();
    }

    /**
     * Posted on the main handler; the AsyncTask then runs onPreExecute and onPostExecute on the
     * main thread and only the blocking socket open in the background.
     */
    volatile private Runnable mConnectRunnable = new Runnable() {
        @Override
        public void run() {
            logMessage("开始连接 @ 目标地址：" + host + ":" + port);
            logMessage("开始连接 @ 线程号：" + Thread.currentThread().getId());
            new AsyncTask<Void, Integer, SocketClient>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    logMessage("AsyncTask：onPreExecute");
                    try {
                        // Closing the previous socket first keeps at most one socket held by this
                        // connection.
                        if (socket != null) {
                            socket.close();
                        }
                    } catch (IOException e) {
                        LocalLog.log(e, "com/cyrotec/app/push/ymtpush/ClientConnection$1$1");
                        e.printStackTrace();
                    }
                    socket = null;
                    logMessage("开始连接 @ " + System.currentTimeMillis());
                }

                @Override
                protected SocketClient doInBackground(Void... params) {
                    try {
                        socket = new SocketClient(host, port);
                        return socket;
                    } catch (Exception e) {
                        LocalLog.log(e, "com/cyrotec/app/push/ymtpush/ClientConnection$1$1");
                        // connecting must be cleared before retryConnect, otherwise
                        // scheduleConnect's guard would see true and drop the retry.
                        connecting.getAndSet(false);
                        logMessage("服务器连接失败！Exception:" + e.getMessage() + ">>发起重试，port:" + localPortText);
                        retryConnect();
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(SocketClient socket) {
                    super.onPostExecute(socket);
                    if (null != socket) {
                        try {
                            // A null listener means disconnect ran while this attempt was in
                            // flight, so the new socket is closed and the flags are left as
                            // disconnect set them.
                            if (listener != null) {
                                socket.startThreads(listener.get());
                                localPortText = socket.getLocalPort() + "";
                                logMessage("连接成功 @" + socket.getLocalAddress() + ":" + socket.getLocalPort());
                            } else {
                                try {
                                    socket.close();
                                } catch (IOException closeError) {
                                    LocalLog.log(closeError, "com/cyrotec/app/push/ymtpush/ClientConnection$1$1");
                                }
                                return;
                            }
                            // Reached only after both streams opened and both threads started, so
                            // the retry series ends here.
                            connecting.getAndSet(false);
                            retryCount.getAndSet(0);
                        } catch (IOException e) {
                            LocalLog.log(e, "com/cyrotec/app/push/ymtpush/ClientConnection$1$1");
                            e.printStackTrace();
                            connecting.getAndSet(false);
                            logMessage("服务器连接失败！Exception:" + e.getMessage() + ">>发起重试，port:" + localPortText);
                            retryConnect();
                            e.printStackTrace();
                        }
                    }
                }

            }.execute();
            logMessage("after AsyncTask：");
        }

    };

    private void connect() {
        scheduleConnect(false);
    }

    private void scheduleConnect(boolean retry) {
        // getAndSet claims the flag atomically, so of two concurrent callers only the first
        // schedules a connect.
        if (connecting.getAndSet(true)) {
            // 一次只启动一个连接
            return;
        }
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                LocalLog.log(e, "com/ymt360/app/push/ymtpush/ClientConnection");
                e.printStackTrace();
            }
        }

        // Example: the first failure makes the count 1 (3 s delay), the next failures make it 2 (6
        // s) and then 3 (9 s).
        if (retry) {
            retryCount.getAndIncrement();
        }
        // each retry waits 3 seconds longer
        logMessage("延时" + 3 * retryCount.get() + "秒连接");
        // The same runnable is posted each time, so disconnect's removeCallbacks drops any pending
        // attempt.
        BaseYMTApp.getInstance().getMainHandler().postDelayed(mConnectRunnable, 3 * retryCount.get() * 1000);
    }

    final void logMessage(String message) {
        LogUtil.logDevOnlyHy(message);
        com.cyrotec.app.log.codelog.Log.debugFormatted("push", message, "com/ymt360/app/push/ymtpush/ClientConnection");
    }

    final void retryConnect() {
        logMessage("reconnect time:" + retryCount.get());
        // With the count already at 3, no attempt is scheduled and the count returns to 0; the
        // next failure starts a new series at 3 s.
        if (retryCount.get() < 3) {
            scheduleConnect(true);
        } else {
            retryCount.getAndSet(0);
        }
    }

    private void sendConnectInfo() {
        logMessage("send connect info");
        // The socket counts as usable only if it is open in both directions and both of its
        // threads have marked themselves ready.
        if (socket == null || socket.isClosed() || socket.isInputShutdown() || socket.isOutputShutdown() || !socket.isReadReady() || !socket.isWriteReady()) {
            if (socket == null) {
                logMessage("client == null");
            } else if (socket.isClosed()) {
                logMessage("client.isClosed()");
            } else if (socket.isInputShutdown()) {
                logMessage("client.isInputShutdown()");
            } else if (socket.isOutputShutdown()) {
                logMessage("client.isOutputShutdown()");
            }
            logMessage("connect info send client not available>>发起重试，port:" + localPortText);
            retryConnect();
        } else {
            synchronized (connectLock) {
                if (connectTimer != null) {
                    connectTimer.cancel();
                }
                // A new Timer is created each time because a cancelled java.util.Timer cannot
                // schedule again.
                connectTimer = new ShadowTimer("\u200bcom.ymt360.app.push.ymtpush.ClientConnection");
                try {
                    // retry if the server does not answer "connect ok" in time
                    connectTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            try {
                                logMessage("connect_ok time out>>发起重试，port:" + localPortText);
                                retryConnect();
                            } catch (Exception e) {
                                LocalLog.log(e, "com/cyrotec/app/push/ymtpush/ClientConnection$3");
                                e.printStackTrace();
                            }
                        }
                    }, TIMEOUT_MILLIS);

                    // The timeout is armed before sending so that a fast "connect ok" reply finds
                    // a timer to cancel.
                    if (socket != null)
                        socket.sendMessage(YmtPushClientManger.getInstance().getConnectInfo());
                    logMessage("send:" + YmtPushClientManger.getInstance().getConnectInfo());
                } catch (Exception e) {
                    LocalLog.log(e, "com/ymt360/app/push/ymtpush/ClientConnection");
                    e.printStackTrace();
                    Trace.errorTraceDetail("send connect info error", e.getMessage(), "com/ymt360/app/push/ymtpush/ClientConnection");
                }
            }
        }
    }

    /**
     * Exact string and port comparison, so two different spellings of the same address count as
     * different servers.
     */
    public boolean isSameServer(@NonNull String host, int port) {
        return host.equals(this.host)
                && this.port == port;
    }


    private Timer heartBeatTimer;


    /**
     * Synchronized on this object, so heartbeats do not overlap; skipped entirely while a connect
     * is in progress.
     */
    public synchronized void sendHeartBeat() {
        if (connecting.get()) return;
        try {
            logMessage("执行心跳");
            if (socket == null || socket.isClosed() || socket.isInputShutdown() || socket.isOutputShutdown() || !socket.isReadReady() || !socket.isWriteReady()) {
                if (socket == null) {
                    logMessage("client == null");
                } else if (socket.isClosed()) {
                    logMessage("client.isClosed()");
                } else if (socket.isInputShutdown()) {
                    logMessage("client.isInputShutdown()");
                } else if (socket.isOutputShutdown()) {
                    logMessage("client.isOutputShutdown()");
                }
                logMessage("heart beat send client not available>>发起重试，port:" + localPortText);
                // An unusable socket at heartbeat time is treated like a lost connection.
                retryConnect();
            } else {
                synchronized (heartBeatLock) {
                    if (heartBeatTimer != null) {
                        heartBeatTimer.cancel();
                    }
                    // Replacing the timer cancels any earlier heartbeat timeout, so only the
                    // latest heartbeat can time out.
                    heartBeatTimer = new ShadowTimer("\u200bcom.ymt360.app.push.ymtpush.ClientConnection");
                    try {
                        // retry if the server does not answer "heart beat ok" in time
                        heartBeatTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                try {
                                    logMessage("heart beat time out>>发起重试，port:" + localPortText);
                                    retryConnect();
                                } catch (Throwable e) {
                                    LocalLog.log(e, "com/cyrotec/app/push/ymtpush/ClientConnection$4");
                                    e.printStackTrace();
                                }
                            }
                        }, TIMEOUT_MILLIS);
                        if (socket != null)
                            socket.sendMessage(HEART_BEAT_MESSAGE);
                    } catch (Exception e1) {
                        LocalLog.log(e1, "com/ymt360/app/push/ymtpush/ClientConnection");
                        e1.printStackTrace();
                        Trace.errorTraceDetail("send heart beat error", e1.getMessage(), "com/ymt360/app/push/ymtpush/ClientConnection");
                    }
                }
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/push/ymtpush/ClientConnection");
            e.printStackTrace();
        }
    }


    /**
     * Order matters: the flag and listener are cleared and pending connects removed before the
     * timers and the socket are torn down, so nothing restarts the connection afterwards.
     */
    public void disconnect() {
        connecting.getAndSet(false);
        listener = null;
        BaseYMTApp.getInstance().getMainHandler().removeCallbacks(mConnectRunnable);
        logMessage("disconnect ymt push");
        synchronized (heartBeatLock) {
            if (heartBeatTimer != null) {
                try {
                    heartBeatTimer.cancel();
                    heartBeatTimer = null;
                } catch (Exception e) {
                    LocalLog.log(e, "com/ymt360/app/push/ymtpush/ClientConnection");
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
                    LocalLog.log(e, "com/ymt360/app/push/ymtpush/ClientConnection");
                    e.printStackTrace();
                }
            }
        }

        try {
            if (socket != null)
                socket.close();
            socket = null;
        } catch (IOException e) {
            LocalLog.log(e, "com/ymt360/app/push/ymtpush/ClientConnection");
            e.printStackTrace();
        }
    }

    public void heartBeat() {
        sendHeartBeat();
    }

    /**
     * Messages are dropped without notice while no socket exists or a connect is in progress.
     */
    public void sendMessage(String message) {
        if (socket != null) {
            if (connecting.get()) return;
            socket.sendMessage(message);
        }
    }
}
