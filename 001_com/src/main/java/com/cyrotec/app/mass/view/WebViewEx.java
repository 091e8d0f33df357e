package com.cyrotec.app.mass.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.cyrotec.app.plugin.common.manager.WebViewController;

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
            // The mac query parameter and the user headers come from WebViewController, as for
            // the other web views; no page is loaded when no mac is produced.
            final String newUrl = WebViewController.buildMacUrl(url);
            if (newUrl != null) {
                super.loadUrl(newUrl, WebViewController.buildMacHeader(additionalHttpHeaders));
            }
        }
    }

}
