/*
 * Worker body: blocks on TopHelper.getWuaTokenSync, then posts the result, possibly null, to the
 * handler as message code 11, the code that WuaTokenHandler checks.
 */
package com.alibaba.security.rp.jsapi;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.security.rp.utils.TopHelper;

class WuaTokenRunnable implements Runnable {

    final WuaTokenApi api;
    final Handler handler;

    WuaTokenRunnable(WuaTokenApi api, Handler handler) {
        this.api = api;
        this.handler = handler;
    }

    @Override
    public void run() {
        String result = TopHelper.getWuaTokenSync();
        Log.i("GetWuaToken", "result--:" + result);
        //返回给H5。
        Message msg = Message.obtain();
        msg.what = 11;
        msg.obj = result;
        handler.sendMessage(msg);
    }
}
