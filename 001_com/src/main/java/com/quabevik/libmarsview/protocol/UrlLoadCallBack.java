package com.quabevik.libmarsview.protocol;

import com.tencent.smtt.sdk.WebView;

/**
 * Loading events of a page; a listener overrides the ones it needs.
 */
public interface UrlLoadCallBack {
    default void onPageStarted(WebView webView) {
    }

    default void onProgressChanged(WebView webView, int newProgress) {
    }

    default void onReceivedTitle(String title) {
    }

    default void onPageFinished(WebView webView) {
    }

    default void onUrlLoaded(String url) {
    }
}
