/*
 * Base for the page-callable APIs. initAndExecute stores the context, web view and callback in
 * fields, then runs the subclass's execute, which reads those fields to reply. launchActivity
 * starts a screen tagged with this instance's filter name and can register a one-shot
 * local-broadcast receiver on that name, so a matching broadcast reaches onResultIntent. The
 * fields must be set by initAndExecute before execute or launchActivity use them.
 */
package com.alibaba.security.rp.jsapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.IWVWebView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * SDK JSAPI实现父类
 */
public abstract class BridgeApi {

    protected Context context;

    protected IWVWebView webView;

    protected WVCallBackContext callback;

    /**
     * 执行某个JSAPI
     *
     * @param context  上下文
     * @param webView  webview实例
     * @param params   JSAPI透传参数
     * @param callback WebView回调
     */
    public boolean initAndExecute(Context context, IWVWebView webView, String params,
                                  WVCallBackContext callback) {
        // Set before execute because subclasses, their handlers and their callbacks read callback
        // and context from these fields, some of them later, after execute has returned.
        this.callback = callback;
        this.context = context;
        this.webView = webView;
        return execute(params);
    }

    /**
     * SDK内部执行方法
     *
     * @param params JSAPI透传参数
     */
    protected abstract boolean execute(String params);

    /**
     * 返回监听的action
     */
    protected String getFilterName() {
        // Object.toString gives the class name plus an identity hash, so each instance listens on
        // its own action and two launches keep their results apart.
        return BridgeApi.this.toString();
    }

    /**
     * 启动Activity，并按需注册一个以FilterName为action的广播接收器，处理返回结果
     *
     * @param intent 要启动的Activity的intent
     */
    public void launchActivity(Intent intent, boolean valWhetherRegisterResultReceiver) {
        intent.putExtra("FilterName", getFilterName());
        // Required because context need not be an Activity, and starting an activity from a
        // non-activity context needs this flag.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        if (valWhetherRegisterResultReceiver) {
            registerResultReceiver();
        }
    }

    /*
     *公共的处理结果的方式，注册BroadcastReceiver，并以FilterName作为action
     */
    private void registerResultReceiver() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        String filterName = getFilterName();
        IntentFilter fit = new IntentFilter();
        fit.addAction(filterName);
        BroadcastReceiver resultReceiver = new BridgeReceiver(this, filterName, broadcastManager);
        broadcastManager.registerReceiver(resultReceiver, fit);
    }

    /**
     * 接收器收到以FilterName为action的广播时，回调此方法
     */
    protected void onResultIntent(Intent data) {
    }

}
