/*
 * Shows web pages with a progress spinner and reports to an OnLoadError listener whether a page
 * loaded. Both clients share the loadError flag: onPageStarted clears it, main-frame error
 * callbacks set it, the title check sets or clears it, and onPageFinished reports an error if it
 * is still set. The title check also reports success or failure by itself, so a listener may get
 * onLoadError twice for one page.
 */
package com.lorritor.widget;

import com.lorritor.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.lorritor.util.ULog;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

public class ProgressWebView extends WebView {

    static final String TAG = ProgressWebView.class.getSimpleName();

    OnLoadError onLoadError;

    private ProgressBar progressbar;
    boolean loadError;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor nothing below runs, so no progress bar, clients or settings are
        // installed.
        if (isInEditMode()) {
            return;
        }

        progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyle);

        // WebView lays out its children as an AbsoluteLayout, so the bar is pinned at 0,0 across
        // the full width, on top of the page.
        progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0, 0));
        addView(progressbar);
        // This anonymous client extends the inner WebChromeClient defined below, so it keeps that
        // class's behaviour of hiding the bar at 100 percent.
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                ULog.i(TAG, "title " + title);
                if (onLoadError != null) {
                    if (!TextUtils.isEmpty(title) && (title.toLowerCase().contains("error") || "网页无法打开".equals(title) || title.startsWith("https://") || title.startsWith("http://"))) {
                        loadError = true;
                        onLoadError.onLoadError();
                        ULog.i(TAG, "onReceivedTitle loadError " + loadError);
                    } else {
                        loadError = false;
                        onLoadError.onLoadSuccess();
                    }
                }
            }
        });
        setWebViewClient(new CustWebViewClient());

        WebSettings webSettings = getSettings();
        // Pages are always fetched from the network and never from the cache, and JavaScript and
        // DOM storage are enabled for page scripts.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
    }

    public void setOnLoadError(OnLoadError onLoadError) {
        this.onLoadError = onLoadError;
    }

    public interface OnLoadError {
        void onLoadError();

        void onLoadSuccess();
    }

    class CustWebViewClient extends NBSWebViewClient {

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Failures of subresources such as images are ignored; only a main-frame failure marks
            // the page as failed.
            if (request.isForMainFrame())
                loadError = true;
            ULog.i(TAG, "onReceivedError " + error);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            if (request.isForMainFrame())
                loadError = true;
            ULog.i(TAG, "onReceivedHttpError " + errorResponse);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            ULog.i(TAG, " onPageStarted ");
            progressbar.setVisibility(VISIBLE);
            // The flag is reset here so an error from an earlier page does not carry over into
            // this load.
            loadError = false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            ULog.e(TAG, "onPageFinished loadError " + loadError);
            // Success is not reported here; onLoadSuccess comes only from the title check.
            if (loadError) {
                if (onLoadError != null)
                    onLoadError.onLoadError();
            }
        }
    }

    public class WebChromeClient extends android.webkit.WebChromeClient {

        @Override
        // 加载完成时隐藏ProgressBar
        public void onProgressChanged(WebView view, int newProgress) {
            ULog.i(TAG, "onProgressChanged newProgress " + newProgress);
            if (newProgress == 100) {
                progressbar.setVisibility(GONE);
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
