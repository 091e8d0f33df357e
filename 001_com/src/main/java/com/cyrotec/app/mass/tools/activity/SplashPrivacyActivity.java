/*
 * Shows a web page whose URL and optional title arrive as Intent extras, in a WebView with
 * JavaScript and DOM storage on and file access off. Redirects load in place, but any other
 * navigation the page starts opens in a new instance of this same activity, started for a result.
 * When a child instance returns RESULT_OK under the request code, the parent finishes as well, so
 * a chain of these screens can close together.
 */
package com.cyrotec.app.mass.tools.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.mass.tools.R;
import com.cyrotec.app.plugin.common.ui.bar.TitleBar;
import com.cyrotec.app.plugin.common.util.StatusBarUtil;

/**
 * 功能:该Activity用于在用到webView时使用，通过构造Intent传入url,就可以直接使用
 */
@NBSInstrumented
@Router(path = "splash_web")
public class SplashPrivacyActivity extends FragmentActivity {

    /**
     * These keys are shared by the launching Intent and by openWebPage, which relaunches this
     * class with the same keys.
     */
    private static final String HTTP_URL_KEY = "httpUrl";
    public static String TITLE_TEXT_KEY = "titleText";
    /**
     * Marks the child instances this screen starts; onActivityResult reacts only to results that
     * carry it.
     */
    private static final int REQUEST_CODE = 1111;
    private long startTime;

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a child that ends with RESULT_OK closes this screen. A cancelled result, or one
        // with another code, leaves it open.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    /**
     * Each call stacks one more instance of this activity, so following three links builds three
     * extra screens on the back stack.
     */
    private void openWebPage(String httpUrl, String titleText) {
        Intent intent = new Intent(this, SplashPrivacyActivity.class);
        intent.putExtra(HTTP_URL_KEY, httpUrl);
        intent.putExtra(TITLE_TEXT_KEY, titleText);
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.ymt_white), 0);
        StatusBarUtil.setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_splash);

        WebView webView = findViewById(R.id.webView_splash);

        TitleBar mTitleBar = findViewById(R.id.btnReturn);

        // 获取Intent传递的键值
        String title = getIntent().getStringExtra(TITLE_TEXT_KEY);

        // A null or empty title leaves whatever title the TitleBar already shows.
        if (title != null && !TextUtils.isEmpty(title)) {
            mTitleBar.setTitleText(title);
        }

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setDomStorageEnabled(true);         // 是否可以使用本地储存：localStorage.getItem,默认是false
        webSettings.setAppCacheEnabled(true);           // 是否可以使用缓存
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);      // 自适应屏幕
        webSettings.setAllowFileAccess(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setBuiltInZoomControls(true);

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);           // 适应分辨率
        webSettings.setLoadWithOverviewMode(true);

        //设置表单记录
        webSettings.setSaveFormData(true);
        //字体大小
        webSettings.setTextZoom(100);
        webSettings.setSupportZoom(false);
        // HTTP resources are never loaded into an HTTPS page.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        final String httpUrl = getIntent().getStringExtra(HTTP_URL_KEY);
        NBSWebLoadInstrument.setWebViewClient(webView, new NBSWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // A server redirect returns false, so the WebView follows it inside this screen
                // instead of opening a new one.
                if (request.isRedirect()) {
                    return false;
                }
                String url = request.getUrl().toString();
                // The current view reloads its own starting URL before the tapped link opens in a
                // child with the same title. Coming back to this screen therefore shows the
                // starting page, not the link.
                NBSWebLoadInstrument.loadUrl(webView, httpUrl);
                openWebPage(url, title);
                // Returning true stops the WebView from loading the link itself.
                return true;
            }
        });

        NBSWebLoadInstrument.loadUrl(webView, httpUrl);

        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Triggered when a new touch event occurs.
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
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
}
