/*
 * Turns the worker's message into the page reply on the looper thread. For message code 11, a
 * non-empty token goes back as "wuaToken" in a success result, and a null or empty one goes back
 * as an "UNKNOWN_ERROR" error. Messages with other codes are logged and produce no reply.
 */
package com.alibaba.security.rp.jsapi;

import android.os.Handler;
import android.os.Message;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;
import android.util.Log;

class WuaTokenHandler extends Handler {
    final WuaTokenApi api;

    WuaTokenHandler(WuaTokenApi jsApi) {
        this.api = jsApi;
    }

    @Override
    public void handleMessage(Message msg) {
        Log.i("getWuaToken handler:", "getWuaToken-handleMsg:" + msg.what);
        super.handleMessage(msg);

        WVResult result = new WVResult();
        if (msg.what == 11) {
            String data = (String) msg.obj;

            if (!TextUtils.isEmpty(data)) {

                result.addData("wuaToken", data);
                result.setSuccess();
                Log.i("getWuaToken", result.toJsonString());
                api.callback.success(result);

            } else {
                result.addData("errorMsg", "UNKNOWN_ERROR");
                Log.i(WuaTokenApi.TAG, "get WuaToken:result is null;apiName:GetWuaTokenApi");
                api.callback.error(result);
            }
        }
    }
}
