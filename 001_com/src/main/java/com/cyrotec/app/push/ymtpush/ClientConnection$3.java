/*
 * Timeout task for the CONNECT_OK reply: when its Timer fires it logs the last local port and
 * calls reconnect. Exceptions are logged and swallowed, since an uncaught exception in a TimerTask
 * ends the Timer's thread and cancels that Timer.
 */
package com.cyrotec.app.push.ymtpush;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.TimerTask;

public class ClientConnection$3 extends TimerTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ClientConnection outer;

    ClientConnection$3(ClientConnection connection) {
        outer = connection;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2363, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            outer.log("connect_ok time out>>发起重试，port:" + outer.localPortText);
            //重连服务器
            outer.reconnect();
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/push/ymtpush/ClientConnection$3");
            e.printStackTrace();
        }
    }
}
