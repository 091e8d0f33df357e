/*
 * Shows the web page named by the "httpUrl" extra behind a consent gate. The WebView client blocks
 * every link the page tries to follow. A link to a login or chat path reloads the original page
 * and starts CommonPrivacyActivity for a result, as does tapping the privacy text view. When that
 * screen returns RESULT_OK this one finishes. Leaving by back press takes a second press within a
 * time window, and that second press also ends the whole process after a short delay.
 */
package com.cyrotec.app.mass.tools.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.plugin.common.util.StatusBarUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

/**
 * 加载传入网址的网页页面，点击提示或跳转到登录、聊天页时打开隐私协议确认页面
 */

@Router(path = "privacy_web")
@NBSInstrumented
public class CommonPrivacyWebActivity extends FragmentActivity {
    private static final String httpUrlExtraKey = "httpUrl";
    /**
     * Ties openPrivacyActivity to the check in onActivityResult.
     */
    private static final int privacyRequestCode = 1111;
    /**
     * Starts at 0, so the first back press always shows the hint, since the current time minus 0
     * exceeds either window.
     */
    private long lastBackPressTime;


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an accept on the consent screen closes this page; a refusal or any other request
        // code leaves it open.
        if (requestCode == privacyRequestCode && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        long waitingTime;
        // The window is 3000 ms when notifications are enabled, else 1500 ms. Example with 1500: a
        // press at t=10000 shows the hint; one at 11000 gives 1000 < 1500 and exits; one at 12000
        // instead gives 2000 ≥ 1500, so the hint shows again and the timer resets.
        if (ToastUtil.isNotificationEnabled(this)) {
            waitingTime = 3000;
        } else {
            waitingTime = 1500;
        }
        if (currentTime - lastBackPressTime >= waitingTime) {
            lastBackPressTime = currentTime;
            ToastUtil.show("再按一次退出青禾谷");
        } else {
            // 用户第二次按下返回键，处理逻辑
            super.onBackPressed();
            // super.onBackPressed finishes the activity, then killSelf ends the process.
            killSelf();
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.transparent), 0);
        StatusBarUtil.setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_common_privacy_web);
        WebView webView = findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);// 启用JavaScript
        settings.setAllowFileAccess(false);// 设置不允许访问文件
        settings.setDomStorageEnabled(true);// 开启 DOM storage API 功能
        settings.setAppCacheEnabled(true);//开启 application Cache功能
        settings.setUseWideViewPort(true);// support viewport
        settings.setLoadWithOverviewMode(true);// auto fit in screen
        settings.setAllowFileAccess(false); // 设置不允许访问文件
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);// 设置缓存模式
        settings.setBuiltInZoomControls(true);// 设置允许缩放
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSaveFormData(true);
        settings.setTextZoom(100);
        settings.setSupportZoom(false);
        // MIXED_CONTENT_NEVER_ALLOW, so http resources do not load inside https pages.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        // Captured by the client below so a blocked navigation can return to this starting page.
        String httpUrl = getIntent().getStringExtra(httpUrlExtraKey);

        NBSWebLoadInstrument.setWebViewClient(webView, new NBSWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                // A plain substring test on the full URL, so these paths match anywhere in it,
                // query string included.
                if (url.contains("common_login/login") || url.contains("chat/chat")) {
                    if (!(webView instanceof View)) {
                        webView.loadUrl(httpUrl);
                    } else {
                        NBSWebLoadInstrument.loadUrl((View) webView, httpUrl);

                    }

                    openPrivacyActivity();
                }
                // Returns true for every URL, so the WebView never follows a link itself; links
                // other than the two paths are silently ignored.
                return true;
            }
        });

        ((FrameLayout) findViewById(R.id.ll_pleaseWaiting)).setVisibility(View.VISIBLE);

        ((TextView) findViewById(R.id.tv_privacyContent_web)).setOnClickListener(e -> {
            NBSActionInstrumentation.onClickEventEnter(e);
            openPrivacyActivity();
            NBSActionInstrumentation.onClickEventExit();
        });


        // The first load of the page, through the instrumentation wrapper.
        NBSWebLoadInstrument.loadUrl((View) webView, httpUrl);
        NBSAppInstrumentation.activityCreateEndIns();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    /**
     * 打开隐私协议确认页面
     */
    private void openPrivacyActivity() {
        // Started for a result, which onActivityResult handles under privacyRequestCode.
        Intent intent = new Intent(this, CommonPrivacyActivity.class);
        startActivityForResult(intent, privacyRequestCode);
    }


    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

    private void killSelf() {
        // 发送本地广播，延迟后结束进程
        Intent intent = new Intent("com.cyrotec.app.killSelf");
        // The broadcast is scoped to this app's package and delivered in-process by
        // LocalBroadcastManager, so local receivers can react before the process ends.
        intent.setPackage(getPackageName());
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        // Delayed 500 ms on the main handler so the finishing activity and the broadcast receivers
        // run first.
        BaseYMTApp.getInstance().getMainHandler().postDelayed(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                System.exit(0);
                android.os.Process.killProcess(android.os.Process.myPid());
                Trace.record("killSelf not using", "com/cyrotec/app/mass/tools/activity/CommonPrivacyWebActivity$2");
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }, 500);
    }
}
