/*
 * Runnable that starts a connection attempt: it logs the target host, port and current thread id,
 * then hands the socket work to a new ClientConnection$1$1 AsyncTask, so run returns before the
 * socket is open.
 */
package com.cyrotec.app.push.ymtpush;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ClientConnection$1 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ClientConnection outer;

    ClientConnection$1(ClientConnection connection) {
        outer = connection;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2355, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        outer.log("开始连接 @ 目标地址：" + outer.host + ":" + outer.port);
        outer.log("开始连接 @ 线程号：" + Thread.currentThread().getId());
        new ClientConnection$1$1(this).execute(new Void[0]);
        outer.log("after AsyncTask：");
    }
}
