/*
 * Receiver registered by PushManager.init for the push_set_token action; it forwards the token and
 * channel extras of each such broadcast to PushManager.bindHuaweiToken so the server gets the
 * token for that channel.
 */
package com.cyrotec.app.mass.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mars.xlog.Log;

public class PushManager$9 extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PushManager pushManager;

    PushManager$9(PushManager pushManager) {
        this.pushManager = pushManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 2033, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported)
            return;
        // The action check repeats the IntentFilter's, so only push_set_token intents reach the
        // binding call.
        if ("push_set_token".equals(intent.getAction())) {
            // getStringExtra yields null for a missing extra, and that null is forwarded as is.
            String token = intent.getStringExtra("token");
            String pushChannel = intent.getStringExtra("channel");
            Log.i("push", "receiver recive push_set_token,channel:" + pushChannel + ",token:" + token);
            pushManager.bindHuaweiToken(token, pushChannel);
        }
    }
}
