package com.cyrotec.app.mass.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.manager.WebSecurityUtils;

import java.util.HashMap;
import java.util.Map;

public class WebViewEx extends WebView {
    public static final String TAG = WebViewEx.class.getSimpleName();

    public WebViewEx(final Context context) {
        super(context);
    }

    public WebViewEx(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public WebViewEx(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void loadUrl(final String url) {
        this.loadUrl(url, null);
    }

    @Override
    public void loadUrl(final String url, final Map<String, String> additionalHttpHeaders) {
        if (!url.startsWith("http://")) {
            super.loadUrl(url, additionalHttpHeaders);
        } else {
            final BaseYMTApp app = BaseYMTApp.getApp();

            final String userId = app.userAccount.h();
            final String digest = app.codeManager.a();
            final String phone = app.userAccount.n();
            final String netWorkingSequence = app.getNetWorkingSequence();

            final String responseContent = WebSecurityUtils.a(url, userId, digest, phone, netWorkingSequence, app.userAccount.g());

            if (responseContent != null) {

                final String newUrl;
                if (url.contains("?")) {
                    newUrl = url + "&mac=" + responseContent;
                } else {
                    newUrl = url + "?mac=" + responseContent;
                }

                final Map<String, String> headers;

                if (additionalHttpHeaders == null) {
                    headers = new HashMap<String, String>();
                } else {
                    headers = additionalHttpHeaders;
                }

                headers.put("X-User-Id", userId);
                headers.put("X-App-Sid", phone);
                headers.put("X-Seq", netWorkingSequence);
                headers.put("X-Type", "100");
                headers.put("X-Gim", app.deviceInfo.p());
                headers.put("X-App_Version", app.appInfo.c());

                super.loadUrl(newUrl, headers);
            }
        }
    }

}
