package com.garlevel.mobilebank.channel;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Lets the channel decide on every address the bank's page navigates to.
 */
class PayWebViewClient extends WebViewClient {
    final BaseWebPayment payment;

    PayWebViewClient(BaseWebPayment payment) {
        this.payment = payment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (payment.returnUrlPrefix != null && url.startsWith(payment.returnUrlPrefix)) {
            return payment.shouldOverrideUrl(url);
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        return payment.shouldOverrideUrl(url);
    }
}
