package com.garlevel.securepay.token.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the page's title as the screen title.
 */
class ChromeClient extends WebChromeClient {
    final BaseActivity activity;

    ChromeClient(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (title != null && title.length() > 0) {
            activity.setTitle(title);
        }
    }
}
