/*
 * When Huawei push issues a new token, broadcasts a "push_set_token" YMTIntent that carries the
 * token and the channel "HUAWEI".
 */
package com.cyrotec.app.push.service;

import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hms.push.HmsMessageService;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.router.YMTIntent;

public class YmtHMSService extends HmsMessageService {

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        Log.debugFormatted("push", "YmtHMSService onNewToken:" + s, "com/ymt360/app/push/service/YmtHMSService");
        // A null or empty token is only logged, and no broadcast is sent.
        if (TextUtils.isEmpty(s)) {
            Log.debugFormatted("push", "华为初始化token为空", "com/ymt360/app/push/service/YmtHMSService");
        } else {
            Intent intent = new YMTIntent("push_set_token");
            intent.putExtra("token", s);
            intent.putExtra("channel", "HUAWEI");
            sendBroadcast(intent);
        }
    }

}
