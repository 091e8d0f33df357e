/*
 * Receives pass-through push messages sent with the RECEIVE_YMT_PUSH action. It hands the
 * "command" string extra to NotifyService.handlePush, always with 3 as the second argument.
 */
package com.cyrotec.app.mass.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.service.NotifyService;
import com.cyrotec.app.util.LogUtil;

/**
 * 收取推送透传消息
 */
public class YmtPushReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 2477, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Intents with any other action are ignored.
        if ("com.cyrotec.app.mass.RECEIVE_YMT_PUSH".equals(intent.getAction())) {
            // The extra is passed on unchanged, so it is null if the sender did not set it.
            String message = intent.getStringExtra("command");
            LogUtil.logInfo("push_flow_1", "YmtPushReceiver onReceive message: " + message);
            NotifyService.handlePush(message, 3);
        }
    }
}
