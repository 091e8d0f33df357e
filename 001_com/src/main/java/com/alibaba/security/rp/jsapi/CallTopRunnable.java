/*
 * Worker-thread body: performs the blocking remote call with the method name and the parameter
 * copy, then sends the result string, possibly null, to the handler as message code 10, so that
 * the reply to the page is made on the handler's thread.
 */
package com.alibaba.security.rp.jsapi;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.security.rp.utils.TopHelper;

import java.util.HashMap;

class CallTopRunnable implements Runnable {
    final CallTopApi api;
    final String methodName; // top方法名

    final HashMap params; // 参数
    final Handler handler;

    CallTopRunnable(CallTopApi api, String methodName, HashMap params, Handler handler) {
        this.api = api;
        this.methodName = methodName;
        this.params = params;
        this.handler = handler;
    }

    @Override
    public void run() {

        String result = TopHelper.callTopSync(methodName, params);
        Log.i("callTop", "method:" + methodName + " result:" + result);
        //返回给H5。
        Message msg = Message.obtain();
        msg.what = 10;
        msg.obj = result;
        handler.sendMessage(msg);
    }
}
