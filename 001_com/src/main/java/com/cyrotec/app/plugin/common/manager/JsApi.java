/*
 * Exposes methods that JavaScript in a web view can call through @JavascriptInterface, and each
 * method logs its own name first. The login check and the login redirect go to phone-number
 * managers. The fetch, post and get methods unpack a JSON argument into strings and pass them,
 * with the completion handler, to one shared HybirdApiManager, which reports back through that
 * handler. rightButton instead changes the title bar of the current plugin activity on its UI
 * thread. The only state is that manager instance, which all request methods share.
 */
package com.cyrotec.app.plugin.common.manager;

import android.app.Activity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Button;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

public class JsApi {

    /**
     * Created once per JsApi with argument 1. Every request method delegates to this instance, so
     * changing it affects all of them.
     */
    private HybirdApiManager api = new HybirdApiManager(1);

    private void log(String message) {
        // Writes to both the tagged code log and a developer-only log, so each bridge call leaves
        // a trace.
        Log.d("DSBridge JsApi", message, "com/ymt360/app/plugin/common/manager/JsApi");
        LogUtil.logDevOnly(message);
    }

    /**
     * 是否已经登录
     */
    @JavascriptInterface
    public int checkLogin(Object msg) {
        log("checkLogin");
        // The bridge returns a number rather than a boolean: 1 when a phone number is bound, which
        // counts as logged in, otherwise 0.
        return PhoneNumberManager.getInstance().isPhoneNumberBound() ? 1 : 0;
    }


    /**
     * 跳转登录页面
     */
    @JavascriptInterface
    public void toLogin(Object msg) {
        log("toLogin");
        // Opens SMS verification with an empty first argument, using the application context
        // rather than an activity.
        PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", BaseYMTApp.getAppContext());
    }


    /**
     * 接口调用
     *
     * @param msg     格式
     *                {
     *                "apiConfig":{},
     *                "content":{}
     *                }
     * @param handler 回调函数
     */
    @JavascriptInterface
    public void fetch(Object msg, final CompletionHandler handler) {
        log("fetch");
        // The bridge delivers the JavaScript argument as Object, and this cast expects it to be a
        // JSONObject.
        JSONObject jo = (JSONObject) msg;
        // A null argument is logged and the method returns without invoking the handler.
        if (jo == null) {
            log("参数为null");
            return;
        }
        JSONObject apiConfigJo = jo.optJSONObject("apiConfig");
        JSONObject contentJo = jo.optJSONObject("content");
        // A missing "content" becomes an empty string, so {"apiConfig":{"a":1}} is sent with
        // content "".
        api.fetch(apiConfigJo.toString(), contentJo == null ? "" : contentJo.toString(), handler);
    }

    @JavascriptInterface
    public void fetchWithQuery(Object msg, final CompletionHandler handler) {
        log("fetchWithQuery");
        JSONObject jo = (JSONObject) msg;
        if (jo == null) {
            log("参数为null");
            return;
        }
        JSONObject apiConfigJo = jo.optJSONObject("apiConfig");
        JSONObject contentJo = jo.optJSONObject("content");
        JSONObject queryJo = jo.optJSONObject("query");
        // Arguments go in the order config, query, content, and an absent query or content becomes
        // "".
        api.fetchWithQuery(apiConfigJo.toString(), queryJo == null ? "" : queryJo.toString(), contentJo == null ? "" : contentJo.toString(), handler);
    }


    /**
     * 统一API 封装
     */
    @JavascriptInterface
    public void post(Object msg, final CompletionHandler handler) {
        log("post");
        JSONObject jo = (JSONObject) msg;
        if (jo == null) {
            log("参数为null");
            return;
        }
        // optString yields "" when "url" is absent, so the manager receives an empty URL rather
        // than null.
        String url = jo.optString("url");
        JSONObject bodyJo = jo.optJSONObject("body");
        api.post(url, bodyJo == null ? "" : bodyJo.toString(), handler);
    }

    @JavascriptInterface
    public void postWithQuery(Object msg, final CompletionHandler handler) {
        log("postWithQuery");
        JSONObject jo = (JSONObject) msg;
        if (jo == null) {
            log("参数为null");
            return;
        }
        String url = jo.optString("url");
        JSONObject queryJo = jo.optJSONObject("query");
        JSONObject bodyJo = jo.optJSONObject("body");

        api.postWithQuery(url, queryJo == null ? "" : queryJo.toString(), bodyJo == null ? "" : bodyJo.toString(), handler);
    }

    @JavascriptInterface
    public void get(Object msg, final CompletionHandler handler) {
        log("get");
        JSONObject jo = (JSONObject) msg;
        if (jo == null) {
            log("参数为null");
            return;
        }
        String url = jo.optString("url");
        JSONObject bodyJo = jo.optJSONObject("body");
        // The "body" object is also passed for get, serialized the same way as for post.
        api.get(url, bodyJo == null ? "" : bodyJo.toString(), handler);
    }

    /**
     * 设置标题栏右侧按钮
     */
    @JavascriptInterface
    public void rightButton(Object msg) {
        JSONObject jo = (JSONObject) msg;
        log("rightButton");
        if (jo == null) {
            log("参数为null");
            return;
        }
        final String title = jo.optString("title");
        final String target_url = jo.optString("target_url");
        // Acts only when the foreground activity is a YmtPluginActivity, whose layout is expected
        // to hold button_right. Otherwise the call does nothing.
        final Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        if (activity instanceof YmtPluginActivity) {
            // Methods called from JavaScript run off the main thread, so the view changes are
            // posted to the UI thread.
            activity.runOnUiThread(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    // Hooks bracket the body for monitoring. The closing hook sits after the
                    // catch, so it runs even when the body throws.
                    NBSRunnableInstrumentation.preRunMethod(this);
                    try {
                        Button rightButton = (Button) activity.findViewById(R.id.button_right);
                        rightButton.setText(title);
                        rightButton.setVisibility(View.VISIBLE);
                        rightButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Rapid repeated clicks are dropped before the jump.
                                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                                    return;
                                }
                                NBSActionInstrumentation.onClickEventEnter(v);
                                LocalLog.log(v, "com/cyrotec/app/plugin/common/manager/JsApi$1$1");
                                // Jumps to the target_url captured when this listener was set. A
                                // later rightButton call replaces the listener and therefore the
                                // target.
                                PluginWorkHelper.jump(target_url);
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                    } catch (Exception e) {
                        // Any failure, such as the button being absent, is logged and swallowed so
                        // the bridge call does not crash.
                        LocalLog.log(e, "com/cyrotec/app/plugin/common/manager/JsApi$1");
                        e.printStackTrace();
                    }
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            });

        }


    }

}
