/*
 * WebView that switches JavaScript on and form password saving off when created.
 */
package com.garlevel.mobilebank.view;

import android.content.Context;
import android.webkit.WebView;

public class SecureWebView extends WebView {
    public SecureWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setSavePassword(false);
    }

}
