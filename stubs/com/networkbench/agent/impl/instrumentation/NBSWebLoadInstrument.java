// Stand-in for the tingyun APM agent's WebView load hooks: records nothing, performs the real WebView call.
package com.networkbench.agent.impl.instrumentation;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public final class NBSWebLoadInstrument {

    private NBSWebLoadInstrument() {
    }

    /** Same as webView.setWebViewClient(client). */
    public static void setWebViewClient(WebView webView, WebViewClient client) {
        webView.setWebViewClient(client);
    }

    /** Same as view.loadUrl(url); view may be an android WebView or another WebView type (e.g. X5). */
    public static void loadUrl(View view, String url) {
        if (view instanceof WebView) {
            ((WebView) view).loadUrl(url);
        } else {
            invoke(view, "loadUrl", new Class<?>[] {String.class}, url);
        }
    }

    /** Same as view.loadUrl(url, headers). */
    public static void loadUrl(View view, String url, Map<String, String> headers) {
        if (view instanceof WebView) {
            ((WebView) view).loadUrl(url, headers);
        } else {
            invoke(view, "loadUrl", new Class<?>[] {String.class, Map.class}, url, headers);
        }
    }

    /** Same as view.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl). */
    public static void loadDataWithBaseURL(View view, String baseUrl, String data, String mimeType,
            String encoding, String historyUrl) {
        if (view instanceof WebView) {
            ((WebView) view).loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        } else {
            invoke(view, "loadDataWithBaseURL",
                    new Class<?>[] {String.class, String.class, String.class, String.class, String.class},
                    baseUrl, data, mimeType, encoding, historyUrl);
        }
    }

    // Calls a public method on a non-android WebView; errors from the call itself are rethrown unchanged.
    private static void invoke(View view, String name, Class<?>[] types, Object... args) {
        Method method;
        try {
            method = view.getClass().getMethod(name, types);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(view.getClass().getName() + " has no " + name + " method", e);
        }
        try {
            method.invoke(view, args);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        }
    }
}
