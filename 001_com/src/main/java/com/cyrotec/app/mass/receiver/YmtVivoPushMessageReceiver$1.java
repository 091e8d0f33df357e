/*
 * Listener that YmtVivoPushMessageReceiver passes to vivo PushClient.bindAlias. It logs the state
 * code reported when the alias bind completes, to both xlog and LogUtil.
 */
package com.cyrotec.app.mass.receiver;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mars.xlog.Log;
import com.vivo.push.IPushActionListener;
import com.cyrotec.app.util.LogUtil;

public class YmtVivoPushMessageReceiver$1 implements IPushActionListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final YmtVivoPushMessageReceiver receiver;

    YmtVivoPushMessageReceiver$1(YmtVivoPushMessageReceiver ymtVivoPushMessageReceiver) {
        this.receiver = ymtVivoPushMessageReceiver;
    }

    @Override
    public void onStateChanged(int i) {
        // The int is boxed because PatchProxy takes its arguments as an Object array.
        if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 2479, new Class[]{Integer.TYPE}, Void.TYPE).isSupported)
            return;
        Log.i("push", "vivo push bindAlias onStateChanged:" + i);
        LogUtil.logDevTagA("vivo push bindAlias onStateChanged:" + i);
    }
}
