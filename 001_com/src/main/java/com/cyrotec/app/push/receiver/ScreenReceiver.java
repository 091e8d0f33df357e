/*
 * Handles screen broadcasts by logging the intent action and asking the push client manager
 * singleton to reconnect when needed.
 */
package com.cyrotec.app.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.push.ymtpush.YmtPushClientManger;

/**
 * desc: 屏幕广播接收器，收到广播时检查推送连接
 */

public class ScreenReceiver extends BroadcastReceiver {
    /**
     * Hot-patch hook passed to PatchProxy; being static, one value serves every receiver instance.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onReceive(Context context, Intent intent) {
        // When the proxy reports the call as supported, patched code has handled it and the
        // original body is skipped.
        if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 2305,
                new Class[]{Context.class, Intent.class}, void.class).isSupported) {
            return;
        }
        Log.infoTagged("dev", "---ScreenReceiver---", "com/ymt360/app/push/receiver/ScreenReceiver");

        // A null intent skips both the action log and the reconnect check.
        if (intent != null) {
            LogUtil.d(intent.getAction());
            YmtPushClientManger.getInstance().reconnectIfNeeded();
        }
    }
}
