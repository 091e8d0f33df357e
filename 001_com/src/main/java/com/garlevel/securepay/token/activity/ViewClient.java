package com.garlevel.securepay.token.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.view.View;

import com.garlevel.securepay.token.model.ViewIds;

/**
 * Keeps navigation inside the page and takes the page's title once it has loaded.
 */
class ViewClient extends WebViewClient {
    final BaseActivity activity;

    ViewClient(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        View loading = activity.findViewById(ViewIds.loadingViewId);
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
        view.post(new TitleUpdater(this, view));
    }
}
