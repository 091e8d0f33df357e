/*
 * Fetches a wua token off the calling thread. execute starts a named worker running
 * WuaTokenRunnable, which posts the token to a WuaTokenHandler bound to the calling thread's
 * looper, and that handler replies to the page. execute returns true at once, before the token is
 * known.
 */
package com.alibaba.security.rp.jsapi;

import android.os.Handler;

import com.didiglobal.booster.instrument.ShadowThread;

/**
 * JSAPI, get wua token
 */
public class WuaTokenApi extends BridgeApi {

    static final String TAG = WuaTokenApi.class.getSimpleName();

    private static final String API_NAME = "GetWuaTokenApi";
    private static final int MSG_WUA_TOKEN = 11; // 取wua token
    private static final String UNKNOWN_ERROR_CODE = "UNKNOWN_ERROR";

    /**
     * 在子线程中获取wua token并回传给H5。
     *
     * @param params 前端传递的api入参
     */
    @Override
    protected boolean execute(String params) {
        Handler handler = new WuaTokenHandler(this);
        WuaTokenRunnable getWuaTokenRunnable = new WuaTokenRunnable(this, handler);
        Thread getWuaTokenThread = new Thread(getWuaTokenRunnable, "\u200bcom.alibaba.security.rp.b.f");
        ShadowThread.setThreadName(getWuaTokenThread, "\u200bcom.alibaba.security.rp.b.f");
        getWuaTokenThread.start();
        return true;
    }

}
