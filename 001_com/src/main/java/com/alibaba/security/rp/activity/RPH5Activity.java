package com.alibaba.security.rp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.IWVWebView;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.security.rp.RPSDK;
import com.alibaba.security.rp.jsapi.AuditApi;
import com.alibaba.security.rp.jsapi.BridgeApi;
import com.alibaba.security.rp.jsapi.CallTopApi;
import com.alibaba.security.rp.jsapi.ClientInfoApi;
import com.alibaba.security.rp.jsapi.EasyTrackApi;
import com.alibaba.security.rp.jsapi.LivenessApi;
import com.alibaba.security.rp.jsapi.NavTitleApi;
import com.alibaba.security.rp.jsapi.SdkInfoApi;
import com.alibaba.security.rp.jsapi.TakePhotoApi;
import com.alibaba.security.rp.jsapi.UploadPhotoApi;
import com.alibaba.security.rp.jsapi.VerifyApi;
import com.alibaba.security.rp.jsapi.WuaTokenApi;

import java.util.HashMap;
import java.util.Map;

/**
 * The verification page: shows the "url" extra, and the page's calls
 * window.WindVane_native.call(api, params, callbackId) run the JS APIs of the jsapi package
 * ("audit", "callTop", "clientInfo", "easyTrack", "liveness", "navTitle", "sdkInfo",
 * "takePhoto", "uploadPhoto", "verify", "wuaToken"). Leaving the page without an audit result
 * reports AUDIT_NOT.
 */
public class RPH5Activity extends Activity implements IWVWebView {
    private static final Map<String, Class<? extends BridgeApi>> APIS = new HashMap<>();

    static {
        APIS.put("audit", AuditApi.class);
        APIS.put("callTop", CallTopApi.class);
        APIS.put("clientInfo", ClientInfoApi.class);
        APIS.put("easyTrack", EasyTrackApi.class);
        APIS.put("liveness", LivenessApi.class);
        APIS.put("navTitle", NavTitleApi.class);
        APIS.put("sdkInfo", SdkInfoApi.class);
        APIS.put("takePhoto", TakePhotoApi.class);
        APIS.put("uploadPhoto", UploadPhotoApi.class);
        APIS.put("verify", VerifyApi.class);
        APIS.put("wuaToken", WuaTokenApi.class);
    }

    private WebView webView;
    private TextView titleView;
    private String allowedOrigin;

    private static String originOf(String url) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        if (uri.getScheme() == null || uri.getHost() == null) {
            return null;
        }
        return uri.getScheme() + "://" + uri.getHost() + ":" + uri.getPort();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(this);
        root.addView(titleView);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(this, "WindVane_native");
        root.addView(webView, new LinearLayout.LayoutParams(-1, 0, 1));
        setContentView(root);
        String url = getIntent().getStringExtra("url");
        allowedOrigin = originOf(url);
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    public void setNavTitle(String title) {
        titleView.setText(title);
    }

    @JavascriptInterface
    public void call(final String api, final String params, final String callbackId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String origin = webView == null ? null : originOf(webView.getUrl());
                if (origin == null || !origin.equalsIgnoreCase(allowedOrigin)) {
                    return;
                }
                WVCallBackContext callback = new WVCallBackContext(RPH5Activity.this, callbackId);
                Class<? extends BridgeApi> apiClass = APIS.get(api);
                if (apiClass == null) {
                    callback.error();
                    return;
                }
                try {
                    apiClass.newInstance().initAndExecute(RPH5Activity.this, RPH5Activity.this, params, callback);
                } catch (InstantiationException | IllegalAccessException e) {
                    callback.error();
                }
            }
        });
    }

    @Override
    public void evaluateJavascript(final String script) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.evaluateJavascript(script, null);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        RPSDK.RPCompletedListener listener = RPSDK.getRPCompletedListener();
        if (listener != null) {
            RPSDK.setRPCompletedListener(null);
            listener.onAuditResult(RPSDK.AUDIT.AUDIT_NOT);
        }
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
