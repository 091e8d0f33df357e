/*
 * Wraps a WebViewVideo in a FrameLayout with a thin horizontal progress bar and an error page, and
 * forwards page, history, upload and activity-result calls to the inner view. initViews stacks the
 * three children in add order, so the bar and the hidden error page draw above the web content.
 * Both are handed to the web view through its setters. URL loading goes through an instrumentation
 * wrapper.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.manager.FileUploadManager;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.Map;

@NBSInstrumented
public class YmtWebView extends FrameLayout {

    private WebViewVideo webView;
    private ProgressBar progressBar;

    static final FrameLayout.LayoutParams MATCH_PARENT_PARAMS = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    public YmtWebView(Context context) {
        super(context);
        initViews(context);
    }

    public YmtWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public YmtWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater;
        //WebView
        webView = new WebViewVideo(context);
        addView(webView);

        //progress
        inflater = LayoutInflater.from(context);
        FrameLayout.LayoutParams lp;

        progressBar = (ProgressBar) inflater.inflate(R.layout.ymt_plugin_common_layout_progressbar_horizontal, null, false);
        // Full width and px_2 high, so the bar shows as a thin line along the top of the frame.
        lp = new FrameLayout.LayoutParams((ViewGroup.LayoutParams.MATCH_PARENT), getResources().getDimensionPixelSize(R.dimen.px_2));
        progressBar.setLayoutParams(lp);
        progressBar.setProgress(0);
        addView(progressBar);
        webView.setProgressBar(progressBar);
        //error view
        Object appActivity = BaseYMTApp.getInstance().getCurrentActivity();
        YmtPluginActivity currentActivity = appActivity instanceof YmtPluginActivity ? (YmtPluginActivity) appActivity : null;
        try {
            currentActivity = (YmtPluginActivity) context;
        } catch (Throwable throwable) {
            LocalLog.log(throwable, "com/ymt360/app/plugin/common/view/YmtWebView");
            currentActivity = appActivity instanceof YmtPluginActivity ? (YmtPluginActivity) appActivity : null;
        }

        CommonEmptyView errorEmptyView = new CommonEmptyView.Builder(context)
                .image(R.drawable.ic_plugin_empty_404)
                .style(1)
                .title("页面出了点小状况")
                .desc("要不您试试刷新页面")
                .button("刷新页面")
                .build();
        errorEmptyView.setOnButtonClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
				// The fast double-click check returns before the instrumentation enter call, so
				// enter and exit stay paired for the clicks that proceed.
				if (XClickUtil.isFastDoubleClick(this.hashCode(), view)) {
					return;
				}
                NBSActionInstrumentation.onClickEventEnter(view);
                LocalLog.log(view, "com/cyrotec/app/plugin/common/view/YmtWebView$1");
                if (webView != null) {
                    webView.reload();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The error page starts hidden, is pushed down by the px_111 top padding and is handed to
        // the web view through setErrorView.
        errorEmptyView.setVisibility(GONE);
        errorEmptyView.setPadding(0, getResources().getDimensionPixelSize(R.dimen.px_111), 0, 0);
        addView(errorEmptyView);
        webView.setErrorView(errorEmptyView);
    }


    public void clearHistory() {
        webView.clearHistory();
    }

    /**
     * Only the inner view is destroyed; the field keeps its reference, so later delegating calls
     * still reach that instance.
     */
    public void destroy() {
        if (webView != null) {
            webView.destroy();
        }
    }

    public WebViewVideo getWebview() {
        return webView;
    }

    public void hideCustomView() {
        webView.hideCustomView();
    }

    public boolean inCustomView() {
        return webView.inCustomView();
    }

    public void initUserAgent() {
        webView.initUserAgent();
    }

    public void loadUrl(String url) {
        // Same loading path as the header overload, with null headers.
        NBSWebLoadInstrument.loadUrl((View) webView, url, null);
    }

    /**
     * The inner view receives activity results only through this method, so the hosting activity
     * has to forward them.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        webView.onActivityResult(requestCode, resultCode, data);
    }

    public void setUploadFileCallback(FileUploadManager.UploadFileCallback uploadFileCallback) {
        webView.setUploadFileCallback(uploadFileCallback);
    }

    public void setWebViewPage(WebViewVideo.WebViewPage webViewPage) {
        webView.setWebViewPage(webViewPage);
    }

    public void loadUrl(String url, Map<String, String> headerMap) {
        // Uses the instrumentation wrapper when the inner view is a View, and falls back to its
        // own loadUrl otherwise.
        if (webView instanceof View) {
            NBSWebLoadInstrument.loadUrl((View) webView, url, headerMap);
        } else {
            webView.loadUrl(url, headerMap);
        }

    }


}
