package com.garlevel.securepay.token.activity;

import android.view.View;

/**
 * Back on a web page: goes back within the page's history, else closes the screen.
 */
class BackClickListener implements View.OnClickListener {
    final MoreActivity activity;

    BackClickListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.webView != null && activity.webView.canGoBack()) {
            activity.webView.goBack();
        } else {
            activity.finish();
        }
    }
}
