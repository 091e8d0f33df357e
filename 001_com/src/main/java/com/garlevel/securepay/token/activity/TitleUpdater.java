/*
 * Runnable that copies a WebView's current page title onto the title of the activity held by its
 * ViewClient owner. A null or empty title leaves the activity title as it was. The work runs
 * between the monitoring agent's pre and post hooks.
 */
package com.garlevel.securepay.token.activity;

import android.text.TextUtils;
import android.webkit.WebView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

/**
 * 用网页标题更新页面标题
 */
@NBSInstrumented
class TitleUpdater implements Runnable {
    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
    final ViewClient owner;
    final WebView webView;

    TitleUpdater(ViewClient paramViewClient, WebView paramWebView) {
        this.owner = paramViewClient;
        this.webView = paramWebView;
    }

    @Override
    public void run() {
        NBSRunnableInstrumentation.preRunMethod(this);
        String str = webView.getTitle();
        if (!TextUtils.isEmpty(str)) {
            owner.activity.setTitle(str);
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
    }
}
