/*
 * Opens the parent WebViewActivity with its close button turned on and names the page after the
 * URL it was started with, while the container name stays fixed. Lifecycle and input callbacks
 * carry the same NBS begin and end instrumentation as the other tool screens.
 */
package com.cyrotec.app.mass.tools.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.stat.annotation.PageInfo;

/**
 * 内嵌webview网页浏览
 */
@Router(path = {"common_webview", "webpage", "local_webpage"})
@PageInfo(business = "jishi", owner = "developer_b", pageName = "工具-WebView浏览器", pageSubtitle = "")
@NBSInstrumented
public class InnerWebViewActivity extends WebViewActivity implements View.OnClickListener {
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Begin comes before the flag and super so the span covers all of creation.
        NBSAppInstrumentation.activityCreateBeginIns(this);
        // Set before super.onCreate so the flag is already true for the whole of the parent's
        // onCreate.
        showCloseButton = true;
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public String getPageName() {
        // The page name is the URL passed under httpUrl; a missing or empty URL falls back to
        // the parent's name.
        String url = getIntent().getStringExtra(httpUrl);
        return !TextUtils.isEmpty(url) ? url : super.getPageName();
    }

    @Override
    public String getWebContainerPageName() {
        return "工具-WebView浏览器";
    }

    @Override
    public boolean isWebContainer() {
        return true;
    }
}
