/*
 * When Honor push issues a new token, logs it twice and broadcasts a "push_set_token" YMTIntent
 * with the token and the channel "HONOR". Receivers tell this apart from the Huawei broadcast by
 * the channel extra.
 */
package com.cyrotec.app.push.service;

import android.content.Intent;
import android.text.TextUtils;

import com.hihonor.push.sdk.HonorMessageService;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.router.YMTIntent;

public class YmtHonorService extends HonorMessageService {
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.debugFormatted("push", "YmtHonorService onNewToken:" + token, "com/ymt360/app/push/service/YmtHonorService");
        android.util.Log.i("push_dev", "onNewToken 荣耀推送-" + token);
        // A null or empty token is logged, and no broadcast is sent.
        if (TextUtils.isEmpty(token)) {
            Log.debugFormatted("push", "荣耀初始化token为空", "com/ymt360/app/push/service/YmtHonorService");
        } else {
            Intent intent = new YMTIntent("push_set_token");
            intent.putExtra("token", token);
            intent.putExtra("channel", "HONOR");
            sendBroadcast(intent);
        }
    }
}
