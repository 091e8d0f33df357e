/*
 * Broadcast receiver that reacts only to the "refresh_feed_hot_search" action. On that action it
 * sends a "refresh_page_data" event with an empty map to the Flutter side through FlutterBoost.
 */
package com.cyrotec.app.mass.ymt_main.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.idlefish.flutterboost.FlutterBoost;

import java.util.HashMap;

public class Receiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && "refresh_feed_hot_search".equals(intent.getAction())) {
            FlutterBoost.instance().sendEventToFlutter("refresh_page_data", new HashMap<>());

        }
    }
}
