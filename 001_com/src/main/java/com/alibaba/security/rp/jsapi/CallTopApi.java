/*
 * Parses a method name and a flat parameter object from the page's JSON, then calls that remote
 * method on a new worker thread. The worker's CallTopRunnable posts the string result to a
 * CallTopHandler, which replies to the page through the callback. execute returns true before any
 * reply exists; only parse failures are answered here, synchronously, with "UNKNOWN_ERROR" and
 * false.
 */
package com.alibaba.security.rp.jsapi;

import android.os.Handler;
import android.taobao.windvane.jsbridge.WVResult;
import android.util.Log;

import com.didiglobal.booster.instrument.ShadowThread;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSAPI, call sync TOP Api
 */
public class CallTopApi extends BridgeApi {
    static final String TAG = CallTopApi.class.getSimpleName();
    private static final String API_NAME = "CallTopApi";
    /**
     * Same value as the message code 10 that CallTopRunnable sends and CallTopHandler checks;
     * those two must agree for a reply to be delivered.
     */
    private static final int MSG_CALL_TOP_RESULT = 10; // 请求Top的结果
    private static final String UNKNOWN_ERROR_CODE = "UNKNOWN_ERROR";

    /**
     * 解析参数，并在子线程中同步调用TOP接口。
     *
     * @param params 前端传递的api入参
     */
    @Override
    protected boolean execute(String params) {
        final HashMap arrParams = new HashMap();
        JSONObject paramsObj;
        try {
            paramsObj = NBSJSONObjectInstrumentation.init(params);
        } catch (JSONException e) {
            WVResult errorResult = new WVResult();
            errorResult.addData("errorMsg", UNKNOWN_ERROR_CODE);
            Log.i(TAG, "call top api: parse params json error;apiName:" + API_NAME);
            callback.error(errorResult);
            return false;
        }
        String methodName;
        try {
            methodName = paramsObj.getString("methodName");
            Log.i("callTop", "method:" + methodName);
            final JSONObject jsonObject = paramsObj.getJSONObject("params");
            Log.i("callTop", "arrParams:" + jsonObject);
            String nameItr = "";
            // Every value goes through getString, which coerces it to text, e.g. {"a":1} puts "a"
            // -> "1"; a missing "methodName" or "params" lands in the catch below.
            for (Iterator it = jsonObject.keys(); it.hasNext(); ) {
                Log.i("callTop", "nameItr:" + it.hasNext());
                nameItr = (String) it.next();
                Log.i("callTop", "nameItr:" + nameItr + "{" + jsonObject.getString(nameItr) + "}");
                arrParams.put(nameItr, jsonObject.getString(nameItr));
            }
        } catch (JSONException e) {
            WVResult errorResult = new WVResult();
            errorResult.addData("errorMsg", UNKNOWN_ERROR_CODE);
            Log.i(TAG, "call top api: parse json error;apiName:" + API_NAME);
            callback.error(errorResult);
            return false;
        }
        // Handler() binds to the looper of the thread running execute, so the reply is delivered
        // on that thread rather than on the worker.
        Handler handler = new CallTopHandler(this);
        // 子线程使用参数的副本
        HashMap paramsCopy = (HashMap) arrParams.clone();
        CallTopRunnable callTopRunnable = new CallTopRunnable(this, methodName, paramsCopy, handler);
        Thread callTopThread = new Thread(callTopRunnable, "\u200bcom.alibaba.security.rp.b.a");
        ShadowThread.setThreadName(callTopThread, "\u200bcom.alibaba.security.rp.b.a");
        callTopThread.start();

        return true;
    }

}
