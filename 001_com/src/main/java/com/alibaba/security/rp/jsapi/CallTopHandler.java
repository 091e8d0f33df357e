/*
 * Runs on the looper thread it was created on and turns the worker's message into the page reply:
 * for message code 10, a null or empty result string becomes an error carrying "UNKNOWN_ERROR",
 * and anything else is passed to success as the raw string. Messages with other codes produce no
 * reply.
 */
package com.alibaba.security.rp.jsapi;

import android.os.Handler;
import android.os.Message;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;
import android.util.Log;

class CallTopHandler extends Handler {
    final CallTopApi api;

    CallTopHandler(CallTopApi jsApi) {
        this.api = jsApi;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        WVResult result = new WVResult();
        if (msg.what == 10) {
            String data = (String) msg.obj;
            Log.d("sync_calltop_result.", "" + data);
            if (TextUtils.isEmpty(data)) {
                result.addData("errorMsg", "UNKNOWN_ERROR");
                Log.i(CallTopApi.TAG, "call top api: result is null;apiName:CallTopApi");
                api.callback.error(result);
            } else {
                result.setSuccess();
                result.addData("response", data);
                api.callback.success(data);
            }
        }
    }
}
