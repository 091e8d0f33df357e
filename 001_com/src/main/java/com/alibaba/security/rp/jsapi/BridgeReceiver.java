/*
 * One-shot local-broadcast receiver: when a broadcast whose action equals its filter name arrives,
 * it passes the intent to the owning API's onResultIntent and then unregisters itself from the
 * manager it was given, so each registration handles a single result.
 */
package com.alibaba.security.rp.jsapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

class BridgeReceiver extends BroadcastReceiver {
    final BridgeApi api;

    final String filterName;

    final LocalBroadcastManager manager;

    BridgeReceiver(BridgeApi api, String filterName, LocalBroadcastManager broadcastManager) {
        this.api = api;
        this.filterName = filterName;
        this.manager = broadcastManager;
    }

    @Override
    public void onReceive(Context context, Intent data) {
        if (filterName.equals(data.getAction())) {
            api.onResultIntent(data);
            /*
             * 结束后接收器解除注册
             */
            manager.unregisterReceiver(this);
        }
    }
}
