/*
 * Receives socket events for ClientConnection and turns them into connection upkeep or app
 * broadcasts. A successful connect triggers sendConnectInfo; a CONNECT_OK or HEART_BEAT_OK reply
 * cancels the matching timeout timer; any other message is broadcast inside the app; read or write
 * errors trigger reconnect; a disconnect cancels both timers. Timer fields are checked and
 * cancelled only while holding their own lock object.
 */
package com.cyrotec.app.push.ymtpush;

import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.router.YMTIntent;

public class ClientConnection$2 implements onReceiveListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ClientConnection outer;

    ClientConnection$2(ClientConnection connection) {
        outer = connection;
    }

    @Override
    public void onConnected() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2359, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Guarded because the socket field can be null, for example after onPreExecute cleared it.
        if (outer.socket != null) {
            outer.log("连接成功 @" + outer.socket.getLocalAddress() + ":" + outer.socket.getLocalPort());
        }
        outer.log("连接成功 @ 线程号：" + Thread.currentThread().getId());
        outer.log("连接成功 @ " + System.currentTimeMillis());
        outer.log("连接成功执行发送连接信息");
        outer.sendConnectInfo();
    }

    @Override
    public void onMessage(String message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 2360, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Constant first, so a null message falls through to the broadcast instead of throwing.
        if ((ClientConnection.HEART_BEAT_OK).equals(message)) {
            outer.log("heart beat ok");
            synchronized (outer.heartBeatLock) {
                if (outer.heartBeatTimer != null) {
                    outer.heartBeatTimer.cancel();
                }
            }
            return;
        } else if (ClientConnection.CONNECT_OK.equals(message)) {
            outer.log("connect ok");
            synchronized (outer.connectLock) {
                if (outer.connectTimer != null) {
                    outer.connectTimer.cancel();
                    // The connecting flag is cleared only when a connect timer exists; with no
                    // timer it is left unchanged.
                    outer.connecting.getAndSet(false);
                }
            }
            return;
        }
        // Any other text is sent as the command extra of a push-action broadcast, and setPackage
        // limits delivery to this app's own package.
        Intent intent = new YMTIntent(BaseYMTApp.getApp().getConfig().getPushAction());
        intent.putExtra("command", message);
        intent.setPackage(BaseYMTApp.getApp().getPackageName());
        outer.context.sendBroadcast(intent);
    }

    @Override
    public void onError(Exception e) {
        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 2361, new Class[]{Exception.class}, Void.TYPE).isSupported) {
            return;
        }
        outer.log("连接通道读写出现异常！ @ 线程号：" + Thread.currentThread().getId());
        outer.log("连接通道读写出现异常！Exception:" + e.getMessage() + ">>发起重试，port:" + outer.localPortText);
        // Unlike onDisconnected, the timers are not cancelled here before reconnect is called.
        outer.reconnect();
    }

    @Override
    public void onDisconnected() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2362, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        synchronized (outer.heartBeatLock) {
            if (outer.heartBeatTimer != null) {
                outer.heartBeatTimer.cancel();
            }
        }
        synchronized (outer.connectLock) {
            if (outer.connectTimer != null) {
                outer.connectTimer.cancel();
            }
        }
    }
}
