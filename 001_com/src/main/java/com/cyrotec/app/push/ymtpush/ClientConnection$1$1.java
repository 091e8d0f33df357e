/*
 * Opens the push socket off the main thread as an AsyncTask started by ClientConnection$1.
 * onPreExecute closes and drops any previous socket, doInBackground builds a new SocketClient from
 * the connection's host and port and stores it, and onPostExecute attaches the receive listener
 * and records the local port. Each failure path clears the connecting flag and calls reconnect.
 * Success clears the flag and resets reconnectCount to zero.
 */
package com.cyrotec.app.push.ymtpush;

import android.os.AsyncTask;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.IOException;

/**
 * socket连接 历时较久 避免阻塞主线程-异步
 */
public class ClientConnection$1$1 extends AsyncTask<Void, Void, SocketClient> {
    /**
     * Hook read by PatchProxy.proxy in each overridden method; when the proxy reports a call as
     * supported, that method returns at once without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    final ClientConnection$1 outer;

    ClientConnection$1$1(ClientConnection$1 connectRunnable) {
        outer = connectRunnable;
    }

    @Override
    public void onPreExecute() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2356, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPreExecute();
        outer.outer.log("AsyncTask：onPreExecute");
        try {
            if (outer.outer.socket != null) {
                outer.outer.socket.close();
            }
        } catch (IOException e) {
            LocalLog.log(e, "com/cyrotec/app/push/ymtpush/ClientConnection$1$1");
            e.printStackTrace();
        }
        // Cleared even when close threw, so the old socket is not left in place if the new
        // connection then fails.
        outer.outer.socket = null;

        outer.outer.log("开始连接 @ " + System.currentTimeMillis());
    }

    @Override
    public SocketClient doInBackground(Void... params) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 2357,
                new Class[]{Void[].class}, SocketClient.class);
        if (result.isSupported) {
            return (SocketClient) result.result;
        }
        try {
            // 获取SocketClient
            outer.outer.socket = new SocketClient(outer.outer.host, outer.outer.port);
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/push/ymtpush/ClientConnection$1$1");
            // A null return makes onPostExecute skip all work, so the retry has to be started
            // here.
            outer.outer.connecting.getAndSet(false);
            outer.outer.log("服务器连接失败！Exception:" + e.getMessage() + ">>发起重试，port:" + outer.outer.localPortText);
            outer.outer.reconnect();
            e.printStackTrace();
            return null;
        }
        return outer.outer.socket;
    }

    @Override
    public void onPostExecute(SocketClient socketClient) {
        if (PatchProxy.proxy(new Object[]{socketClient}, this, changeQuickRedirect, false, 2358, new Class[]{SocketClient.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onPostExecute(socketClient);
        if (socketClient != null) {
            try {
                socketClient.setListener(outer.outer.listener.get());
                // Kept as text so later retry and timeout log lines can name the port of the last
                // successful connection.
                outer.outer.localPortText = socketClient.getLocalPort() + "";
                outer.outer.log("连接成功 @" + socketClient.getLocalAddress() + ":" + socketClient.getLocalPort());
            } catch (IOException e) {
                LocalLog.log(e, "com/cyrotec/app/push/ymtpush/ClientConnection$1$1");
                e.printStackTrace();
                outer.outer.connecting.getAndSet(false);
                outer.outer.log("服务器连接失败！Exception:" + e.getMessage() + ">>发起重试，port:" + outer.outer.localPortText);
                outer.outer.reconnect();
                e.printStackTrace();
                return;
            }
            // Reached only after the listener was set and the local port was read without an
            // IOException.
            outer.outer.connecting.getAndSet(false);
            outer.outer.reconnectCount.getAndSet(0);
        }
    }
}
