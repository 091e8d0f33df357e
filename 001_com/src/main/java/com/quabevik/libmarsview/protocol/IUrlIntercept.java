package com.quabevik.libmarsview.protocol;

import com.tencent.smtt.sdk.WebView;

/**
 * A handler for the page's native requests ("...name=XXX" addresses): shouldIntercept picks the
 * addresses it serves, shouldRedirect the addresses it rewrites before loading, and intercept
 * does the work (true: the address is not loaded).
 */
public interface IUrlIntercept {
    boolean shouldIntercept(String url);

    boolean shouldRedirect(String url);

    boolean intercept(WebView view, String url);
}
