/*
 * Takes broadcasts from the app's own long-connection push and forwards the "command" string extra
 * to NotifyService with source code 3.
 */
package com.cyrotec.app.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.push.service.NotifyService;

/**
 * 长连接消息接收器
 */
public class YmtPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored; the intent must be non-null because
        // getAction is called on it.
        if (BaseYMTApp.getInstance().getConfigProvider().getPushAction().equals(intent.getAction())) {
            String command = intent.getStringExtra("command");
            LogUtil.logDebug("push_flow_1", "YmtPushReceiver onReceive message: " + command);
            NotifyService.forwardPushMessage(command, 3);
        }
    }
}
