/*
 * Broadcast receiver that forwards push tokens to the manager: for an intent with action
 * push_set_token it reads the token and channel extras and passes them to uploadPushToken. Intents
 * with any other action are ignored.
 */
package com.cyrotec.app.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.log.codelog.Log;

public class PushManager$13 extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PushManager manager;

    PushManager$13(PushManager pushManager) {
        super();
        manager = pushManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 23048,
                new Class[]{Context.class, Intent.class}, void.class).isSupported) {
            return;
        }
        // The constant comes first in the comparison, so an intent with no action is simply
        // ignored.
        if ("push_set_token".equals(intent.getAction())) {
            // getStringExtra gives null for a missing extra, and that null reaches uploadPushToken
            // as is.
            String token = intent.getStringExtra("token");
            String channel = intent.getStringExtra("channel");
            Log.info("push", "receiver recive push_set_token,channel:" + channel + ",token:" + token,
                    "com/cyrotec/app/push/PushManager$13");
            manager.uploadPushToken(token, channel);
        }
    }
}
