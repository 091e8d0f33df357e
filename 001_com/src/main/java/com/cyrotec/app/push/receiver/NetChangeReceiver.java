/*
 * Reacts to network-change broadcasts: it reads the network type through NetUtil and logs it, and
 * when the type is anything other than 0 it asks the local push client manager to keep the
 * connection alive; type 0 is only logged as a disconnect.
 */
package com.cyrotec.app.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.push.ymtpush.YmtPushClientLocalManager;
import com.cyrotec.app.util.NetUtil;

/**
 * 推送网络监听广播
 */
public class NetChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        int networkType = NetUtil.getNetworkType(context);
        Log.infoFormatted("NetChangeReceiver", "networktype is:" + networkType,
                "com/ymt360/app/push/receiver/NetChangeReceiver");
        if (NetUtil.getNetworkType(context) == 0) {
            LogUtil.logDevOnly("断网，断开");
        } else {
            LogUtil.logDevOnly("网络重新连接，重连");
            YmtPushClientLocalManager.getInstance().keepAlive();

        }
    }

    private int networkType;

}
