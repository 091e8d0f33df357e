/*
 * On each connectivity broadcast, asks NetUtil for the current network type. Type 0 is treated as
 * disconnected and only logged, while any other value calls keepAlive so the local push client
 * reconnects.
 */
package com.cyrotec.app.mass.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyrotec.app.mass.push.YmtPushClientLocalManager;
import com.cyrotec.app.util.LogUtil;
import com.cyrotec.app.util.NetUtil;

/**
 * 断网重新连接
 */
public class NetChangeReceiver extends BroadcastReceiver {
    private int lastState;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (NetUtil.getNetworkType(context) == 0) {
            LogUtil.logDevTagA("断网，断开");
        } else {
            LogUtil.logDevTagA("网络重新连接，重连");
            YmtPushClientLocalManager.getInstance().keepAlive();
        }
    }
}
