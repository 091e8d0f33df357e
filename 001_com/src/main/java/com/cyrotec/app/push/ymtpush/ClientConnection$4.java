/*
 * Timeout task for the HEART_BEAT_OK reply: when its Timer fires it logs the last local port and
 * calls reconnect. It catches Throwable, errors included, so nothing thrown by reconnect escapes
 * to the Timer's thread and stops that Timer.
 */
package com.cyrotec.app.push.ymtpush;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.TimerTask;

public class ClientConnection$4 extends TimerTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ClientConnection outer;

    ClientConnection$4(ClientConnection connection) {
        outer = connection;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2364, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            outer.log("heart beat time out>>发起重试，port:" + outer.localPortText);
            outer.reconnect();
        } catch (Throwable e) {
            LocalLog.log(e, "com/cyrotec/app/push/ymtpush/ClientConnection$4");
            e.printStackTrace();
        }
    }
}
