// Stand-in for the JPush (Jiguang) push SDK (not served by any registry): no registration happens; JPushMessageReceiver gets tag/alias results from a broadcast intent.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushMessage;

/**
 * A broadcast with the serializable extra "jpush_message" (a JPushMessage) and "jpush_type" =
 * "tag" or "alias" reports the result of that operation.
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Object message = intent.getSerializableExtra("jpush_message");
        if (message instanceof JPushMessage) {
            if ("alias".equals(intent.getStringExtra("jpush_type"))) {
                onAliasOperatorResult(context, (JPushMessage) message);
            } else {
                onTagOperatorResult(context, (JPushMessage) message);
            }
        }
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
    }
}
