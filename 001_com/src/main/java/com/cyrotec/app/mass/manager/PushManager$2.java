/*
 * One delayed attempt to read the vivo registration id, posted by PushManager.registerVivoToken
 * while isRegistering is set. A non-empty id is bound as the user's alias and sent to the server
 * with channel "VIVO"; an empty one schedules another attempt or, after the last, traces an error
 * and resets retryCount.
 */
package com.cyrotec.app.mass.manager;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mars.xlog.Log;
import com.vivo.push.PushClient;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.util.Trace;

public class PushManager$2 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PushManager pushManager;
    final String alias;

    PushManager$2(PushManager pushManager, String alias) {
        this.pushManager = pushManager;
        this.alias = alias;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2017, new Class[0], Void.TYPE).isSupported) return;
        // Cleared first so registerVivoToken's compareAndSet can succeed for the retry.
        pushManager.isRegistering.set(false);
        String regId = PushClient.getInstance(YMTApp.getContext()).getRegId();
        if (!TextUtils.isEmpty(regId)) {
            PushClient.getInstance(YMTApp.getContext()).bindAlias(this.alias, new PushManager$2$1(this));
            Log.i("push", "vivo push got token:" + regId);
            pushManager.bindHuaweiToken(regId, "VIVO");
        } else if (pushManager.retryCount < 100) {
            pushManager.registerVivoToken();
        } else {
            Trace.logErrorPair("push register fail", "vivo push 注册失败， regid无法获取");
            pushManager.retryCount = 0;
        }
    }
}
