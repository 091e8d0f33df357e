/*
 * Loads every URL the page requests inside the same WebView and returns true, so the WebView
 * handles links itself instead of passing them elsewhere.
 */
package com.cyrotec.app.mass.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class BidDetail4SellerActivity$19 extends WebViewClient {
    final BidDetail4SellerActivity this$0;

    BidDetail4SellerActivity$19(BidDetail4SellerActivity activity) {
        this.this$0 = activity;
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
