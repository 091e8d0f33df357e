/*
 * Restarts the local push client on every broadcast it receives. The action is logged only when an
 * intent is present, and keepAlive runs even for a null intent.
 */
package com.cyrotec.app.mass.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyrotec.app.mass.push.YmtPushClientLocalManager;
import com.cyrotec.app.util.LogUtil;

/**
 * 收到广播时拉起推送服务
 */
public class KeepAliveReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent!=null){
            LogUtil.logDevTagA("广播"+intent.getAction()+"  触发拉起推送服务");
        }
        YmtPushClientLocalManager.getInstance().keepAlive();
    }
}
