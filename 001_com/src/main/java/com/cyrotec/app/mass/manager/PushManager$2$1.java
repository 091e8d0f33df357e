/*
 * Listener for the alias bind that PushManager$2 issues after a non-empty vivo regId is found; it
 * writes the state code the SDK reports to both the xlog "push" tag and the debug log, and does
 * nothing else.
 */
package com.cyrotec.app.mass.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mars.xlog.Log;
import com.vivo.push.IPushActionListener;
import com.cyrotec.app.util.LogUtil;

public class PushManager$2$1 implements IPushActionListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PushManager$2 parent;

    PushManager$2$1(PushManager$2 registerTask) {
        this.parent = registerTask;
    }

    @Override
    public void onStateChanged(int i) {
        if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 2018, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) return;
        Log.i("push", "vivo push bindAlias onStateChanged:" + i);
        LogUtil.d("vivo push bindAlias onStateChanged:" + i);
    }
}
