/*
 * Hosts one YmtWebView full screen, loads the URL passed in the starting Intent and serves as the
 * WebViewPage that the view reports back to. onCreate, and onNewIntent for a reused instance, read
 * the extras, decode the URL, derive the title mode and build request headers carrying an
 * X-Referer value. They then post the load onto the view, and the posted step also sets referer to
 * the URL cut at app_uid and URL-encoded. Two receivers forward message, login and logout
 * broadcasts to page scripts through JsScope. Lifecycle callbacks pause, resume, save, restore and
 * reload the web content, and Back unwinds custom views and history before finishing.
 */
package com.cyrotec.app.mass.tools.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.tools.R;
import com.cyrotec.app.mass.tools.ToolsConstant;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.manager.FileUploadManager;
import com.cyrotec.app.plugin.common.manager.JsScope;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.WebViewController;
import com.cyrotec.app.plugin.common.util.StatusBarUtil;
import com.cyrotec.app.plugin.common.util.StatusbarColorUtils;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.WebViewVideo;
import com.cyrotec.app.plugin.common.view.YmtWebView;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * webview统一界面
 */
@NBSInstrumented
@PageInfo(pageSubtitle = "", pageName = "工具-webview基础界面", owner = "李四", business = "jishi")
public class WebViewActivity extends YmtPluginActivity implements View.OnClickListener, WebViewVideo.WebViewPage {

    public static final int verifyRequestCode = 1215;
    public static final String verifiedKey = "key_has_verified";
    @Nullable
    YmtWebView webView;
    @Nullable
    String fullUrl = "";
    public String title;
    /**
     * One static instance is shared by every activity and used only when the inflated layout is
     * added to the root frame.
     */
    static final FrameLayout.LayoutParams matchParentParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    /**
     * Used as Intent extra keys by createIntent and read back in onCreate and onNewIntent.
     */
    public static String titleText = "titleText";
    public boolean showCloseButton = false;
    public int titleMode = 0;// 标题栏模式，由url中的native_title或no_head参数解析

    public static String httpUrl = "httpUrl";
    public static String dialogId = "dialog_id";
    protected boolean exitToMain;
    /**
     * Static, so it is shared across all instances; each onCreate or onNewIntent overwrites it,
     * and it becomes null when the Intent has no web_ref extra.
     */
    @Nullable
    public static String webRef;

    private RelativeLayout errorLayout;
    private String url;
    /**
     * Stays null until the posted load runnable or resetRefer runs; it then holds the URL up to
     * the first ?app_uid= or &app_uid=, URL-encoded.
     */
    @Nullable
    private String referer;

    private ServiceMsgReceiver serviceMsgReceiver;
    private LogoutReceiver logoutReceiver;

    // 是否跳过一次onResume中的reload
    private boolean skipResumeReload = false;

    /**
     * Reads only the first character after the first native_title= and returns 0, 1 or 2 for a
     * leading '0', '1' or '2'. Otherwise it checks no_head= the same way, and falls back to 1.
     * Example: "p?native_title=2" gives 2, "p?native_title=x&no_head=0" gives 0, a null or empty
     * url gives 1, and native_title=10 gives 1 because only the '1' is looked at.
     */
    private int parseNativeTitleMode(String url) {
        if (!TextUtils.isEmpty(url) && url.contains("native_title=")) {
            String substring = url.substring(url.indexOf("native_title=") + "native_title=".length());
            if (!TextUtils.isEmpty(substring) && substring.startsWith("1")) {
                return 1;
            } else if (!TextUtils.isEmpty(substring) && substring.startsWith("2")) {
                return 2;
            } else if (!TextUtils.isEmpty(substring) && substring.startsWith("0")) {
                return 0;
            }
        }
        if (!TextUtils.isEmpty(url) && url.contains("no_head=")) {
            String substring = url.substring(url.indexOf("no_head=") + "no_head=".length());
            if (!TextUtils.isEmpty(substring) && substring.startsWith("1")) {
                return 1;
            } else if (!TextUtils.isEmpty(substring) && substring.startsWith("2")) {
                return 2;
            } else if (!TextUtils.isEmpty(substring) && substring.startsWith("0")) {
                return 0;
            }
        }
        return 1;
    }


    public static Intent createIntentWithDialogId(Context context, String url, int dialog_id) {
        return createIntent(context, url, null, false, dialog_id);
    }

    public static Intent createIntentWithTitle(Context context, String url, String title) {
        return createIntentWithFlag(context, url, title, false);
    }

    public static Intent createIntentWithFlag(Context context, String url, String title, boolean flag) {
        return createIntent(context, url, title, flag, 0);
    }

    /**
     * The other factories end here; they pass a dialog id of 0 and, unless a flag is given,
     * exitToMain false. The Intent carries the url, title, dialog id and exit flag under the keys
     * above.
     */
    public static Intent createIntent(Context context, String url, String title, boolean flag, int dialog_id) {
        Intent intent = YmtPluginActivity.newIntent(WebViewActivity.class);
        intent.putExtra(httpUrl, url);
        intent.putExtra(titleText, title);
        intent.putExtra(dialogId, dialog_id);
        intent.putExtra(ToolsConstant.EXIT_TO_MAIN, flag);
        return intent;
    }

    /**
     * Runs a javascript: URL in the page that pauses every audio element. It does nothing after
     * onDestroy has cleared webView.
     */
    private void pauseAudio() {
        if (webView == null) return;
        String js = "javascript:" + "var audio = document.getElementsByTagName(\"audio\");\n" +
                "if(audio.length > 0){\n" +
                "    for (var i=0;i<audio.length;i++){\n" +
                "        audio[i].pause()\n" +
                "    }\n" +
                "}";

        // Sends the load through the instrumentation wrapper for a View instance; the plain
        // loadUrl branch covers any other instance.
        if (webView instanceof View) {
            NBSWebLoadInstrument.loadUrl(webView, js);
        } else {
            webView.loadUrl(js);
        }
    }


    /**
     * Counterpart of pauseAudio, except that it calls play only on elements that are currently
     * paused, so audio that is already playing is left untouched.
     */
    private void resumeAudio() {
        if (webView == null) return;
        String js = "javascript:" + "var audio = document.getElementsByTagName(\"audio\");\n" +
                "if(audio.length > 0){\n" +
                "    for (var i=0;i<audio.length;i++){\n" +
                "        if(audio[i].paused) audio[i].play()\n" +
                "    }\n" +
                "}";

        if (webView instanceof View) {
            NBSWebLoadInstrument.loadUrl(webView, js);
        } else {
            webView.loadUrl(js);
        }
    }

    /**
     * Returns the parsed value, or 0 for null, empty or non-numeric input. For example, "12" gives
     * 12, while "1a" logs the exception and gives 0.
     */
    private int parseIntSafely(String detail) {
        if (!TextUtils.isEmpty(detail)) {
            try {
                return Integer.parseInt(detail);
            } catch (Exception e) {
                LocalLog.log(e,"com/ymt360/app/mass/tools/activity/WebViewActivity");
            }
        }

        return 0;
    }

    /**
     * Same as createIntentWithTitle with a null title, so showTitleBar falls back to its default
     * text.
     */
    public static Intent getIntent2Me(Context context, String url) {
        return createIntentWithFlag(context, url, null, false);
    }

    /**
     * Must run after setContentView, because findViewById searches the installed layout. The
     * error_title view becomes the retry control that onClick handles.
     */
    private void initView() {
        errorLayout = (RelativeLayout) findViewById(R.id.error_layout);
        TextView errorTitle = (TextView) findViewById(R.id.error_title);

        errorTitle.setOnClickListener(this);
    }

    public void hideCloseButton() {
        findViewById(R.id.icon_func_three).setVisibility(View.GONE);
    }

    /**
     * Always makes head_view visible; a null or empty title is replaced by a fixed default string.
     */
    public void showTitleBar(String title) {
        findViewById(R.id.head_view).setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(title)) {
            setTitleText(title);
        } else {
            setTitleText("示例农场");
        }
    }

    /**
     * 支付回调：回调地址非空时，若当前页面在前台则跳转，然后关闭页面
     */
    @Receive(tag = "start_do_pay_with_tcoin_callback")
    public void onTcoinPayCallback(String callback) {
        // Called from the generated event binder on the thread that posted the bus event. An empty
        // callback string leaves the page open.
        if (!TextUtils.isEmpty(callback)) {
            if (BaseYMTApp.getInstance().getCurrentActivity() == this) {
                PluginWorkHelper.jump(callback, "我的特权");
            }
            this.finish();
        }
    }

    /**
     * onCreate calls this after super.onCreate and before setContentView.
     */
    protected void applyTheme() {
        setTheme(R.style.AppStartLoadTranslucent);
    }

    public void showCloseButtonView() {
        // onCreate sets showCloseButton to true, so with the default setting both closeBtnStatus
        // branches take effect.
        if (showCloseButton) {
            findViewById(R.id.icon_func_three).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void closeBtnStatus(boolean show) {
        if (show) {
            this.showCloseButtonView();
        } else {
            this.hideCloseButton();
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public CharSequence getCur_url() {
        return "";
    }

    @Override
    public String getRefExt() {

        if (!TextUtils.isEmpty(title)) {
            return title;
        }
        if (webView!=null&&webView.getWebview()!=null&&webView.getWebview().getTitle()!=null&&!TextUtils.isEmpty(webView.getWebview().getTitle())) {
            return webView.getWebview().getTitle();
        }
        return super.getRefExt();
    }

    @Override
    public String getReffer() {
        return this.referer;
    }

    @Override
    public void needOnResumeReload() {
        needReload = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (webView != null) {
            webView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        LogUtil.i("----WebviewInformationActivity-----onBackPressed----");
        if (findViewById(R.id.head_view) != null && findViewById(R.id.head_view).getVisibility() == View.VISIBLE) {// 显示title
            if (exitToMain) {
                PluginWorkHelper.goMain();
                this.finish();
                this.overridePendingTransition(R.anim.activity_slide_left_out, R.anim.activity_slide_right_in);
            } else {
                if (webView != null && webView.inCustomView()) {
                    webView.hideCustomView();
                } else if (webView != null && webView.getWebview().canGoBack()) {
                    webView.getWebview().goBack();
                } else {
                    if (!JsScope.callBackPress()) this.finish();//尝试JS回调,JS未注册回调方法，执行finish()
                }
            }
        } else {
            if (exitToMain) {
                PluginWorkHelper.goMain();
                this.finish();
                this.overridePendingTransition(R.anim.activity_slide_left_out, R.anim.activity_slide_right_in);
            } else {
                if (webView != null && webView.inCustomView()) {
                    webView.hideCustomView();
                } else if (webView != null && webView.getWebview().canGoBack()) {
                    webView.getWebview().goBack();
                } else {
                    if (!JsScope.callBackPress()) this.finish();//尝试JS回调,JS未注册回调方法，执行finish()
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        // A repeated click inside the fast-double-click window returns before the instrumentation
        // enter call, so the enter and exit calls stay paired.
        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) return;
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/mass/tools/activity/WebViewActivity");
        // Retry: hides the error layout that setErrorLayout showed, shows the web view again and
        // reloads the current page.
        if (v.getId() == R.id.error_title) {
            errorLayout.setVisibility(View.GONE);
            if (webView != null) {
                webView.setVisibility(View.VISIBLE);
            }
            if (webView != null && webView.getWebview() != null) {
                webView.getWebview().reload();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void onClosePage(View view) {//页面退出
        // Records a close_click event with the current page URL, or an empty source once the view
        // is destroyed, before finishing.
        StatServiceUtil.trackEventWithParams("webPage", "function", "close_click", "source", webView == null ? "" : webView.getWebview().getUrl());

        finish();//关闭页面。
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);

        // Set before the page can report closeBtnStatus, so showCloseButtonView is able to reveal
        // the button.
        this.showCloseButton = true;

        applyTheme();
        // The inflated layout is wrapped in a bare FrameLayout, and the web view is added at
        // runtime into its frame_layout child.
        FrameLayout parent = new FrameLayout(this);
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.ymt_webview, null);
        FrameLayout frame = (FrameLayout) relativeLayout.findViewById(R.id.frame_layout);
        parent.addView(relativeLayout, matchParentParams);

        webView = new YmtWebView(this);
        webView.setWebViewPage(this);

        frame.addView(webView);
        setContentView(parent);

        // The first onResume comes right after onCreate; this flag keeps it from reloading the
        // page that the posted runnable is about to load.
        skipResumeReload = true;
        url = getIntent().getStringExtra(httpUrl);
        // If decoding fails, the exception is logged and the raw url is kept.
        try {
            // isOuterWebView返回0时对url解码一次
            if (0 == PluginWorkHelper.isOuterWebView(url) && !TextUtils.isEmpty(url))
                url = URLDecoder.decode(url);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/tools/activity/WebViewActivity");
        }

        // Parsed from the decoded url, so an encoded native_title%3D1 only matches after decoding.
        titleMode = parseNativeTitleMode(url);
        title = getIntent().getStringExtra(titleText);    //url title 表明标题
        exitToMain = getIntent().getBooleanExtra(ToolsConstant.EXIT_TO_MAIN, false);
        if (getIntent().hasExtra("web_ref")) {//打开webview之前的来源
            webRef = getIntent().getStringExtra("web_ref");
        } else {
            webRef = null;
        }
        serviceMsgReceiver = new ServiceMsgReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cyrotec.app.activity.RECEIVER");
        registerReceiver(serviceMsgReceiver, filter);

        logoutReceiver = new LogoutReceiver();
        IntentFilter logoutFilter = new IntentFilter();
        logoutFilter.addAction("logout");
        logoutFilter.addAction("login");
        LocalBroadcastManager.getInstance(this).registerReceiver(logoutReceiver, logoutFilter);

        initView();
        //显示标题栏
        showTitleBar(title);
        //头部需要带上
        final Map<String, String> mapHeader = WebViewController.buildMacHeader(new HashMap<String, String>());
        // X-Referer is webRef when it is non-empty, otherwise the app's market channel; the same
        // choice is passed to appendAppInfo below.
        if (webRef != null && !"".equals(webRef)) {
            mapHeader.put("X-Referer", webRef);
        } else {
            mapHeader.put("X-Referer", BaseYMTApp.getInstance().getMarketChannel());
        }


        String refererWhenInit = null;
        if (webRef != null && !"".equals(webRef)) {
            refererWhenInit = webRef;
        } else {
            refererWhenInit = BaseYMTApp.getInstance().getMarketChannel();
        }
        // fullUrl is what gets loaded, while url keeps its form without the appended info and
        // later becomes the referer.
        this.fullUrl = WebViewController.appendAppInfo(url, refererWhenInit);
        // Posting defers the load until the view's message queue runs it. The runnable reads
        // fullUrl and mapHeader when it runs, and returns early if onDestroy has already cleared
        // webView.
        webView.post(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (webView == null) {
                    NBSRunnableInstrumentation.sufRunMethod(this);
                    return;
                }
                // With a saved bundle, the back/forward state is restored instead of fullUrl being
                // loaded.
                if (savedInstanceState != null) {//避免重建页面，用已有的Bundle恢复数据
                    webView.getWebview().restoreState(savedInstanceState);
                } else {//加载H5
                    String url = fullUrl;
                    if (webView instanceof View) {
                        NBSWebLoadInstrument.loadUrl(webView, url, mapHeader);
                    } else {
                        webView.loadUrl(url, mapHeader);
                    }
                }
                referer = WebViewActivity.this.url;
                if (referer != null) {
                    referer = referer.split("[?&]app_uid=")[0];
                    referer = java.net.URLEncoder.encode(referer);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });

        StatusBarUtil.addSatusBarAndSetColor(this, Color.parseColor("#FFFFFF"), 0);
        StatusBarUtil.setAndroidNativeLightStatusBar(this, true);
        StatusbarColorUtils.setStatusBarTextColor(this, true);
        LogUtil.logDev("---WebviewInformationActivity---onCreate---");
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Acts only when the arg1 extra equals "wuliu_msg", pushing the unread count to the page;
     * every other value is ignored.
     */
    private class ServiceMsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String msg = intent.getStringExtra("arg1");
            if ("wuliu_msg".equals(msg)) {
                JsScope.postUnReadMsgNum();
            }

        }
    }

    /**
     * Despite its name it handles both actions, mapping login and logout to the login_app and
     * logout_app script callbacks with a true payload.
     */
    private class LogoutReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if ("login".equals(intent.getAction())) {
                    //登录后通知h5页面
                    JsScope.preformJsCallback("login_app", true);
                } else if ("logout".equals(intent.getAction())) {
                    //登出后通知h5页面
                    JsScope.preformJsCallback("logout_app", true);
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (serviceMsgReceiver != null) {
            unregisterReceiver(serviceMsgReceiver);
        }
        if (logoutReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(logoutReceiver);
        }
        if (null != webView) {
            webView.destroy();
        }
        this.webView = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // 清空历史记录
        if (webView != null) {
            webView.clearHistory();
        }
        url = getIntent().getStringExtra(httpUrl);
        try {
            // A missing httpUrl extra makes decode throw; the exception is logged and url stays
            // null, which parseNativeTitleMode turns into mode 1.
            url = URLDecoder.decode(url);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/tools/activity/WebViewActivity");
        }
        titleMode = parseNativeTitleMode(url);
        title = getIntent().getStringExtra(titleText);
        exitToMain = getIntent().getBooleanExtra(ToolsConstant.EXIT_TO_MAIN, false);

        if (getIntent().hasExtra("web_ref")) {
            webRef = getIntent().getStringExtra("web_ref");
        } else {
            webRef = null;
        }

        final Map<String, String> mapHeader = WebViewController.buildMacHeader(new HashMap<String, String>());
        if (webRef != null && !"".equals(webRef)) {
            mapHeader.put("X-Referer", webRef);
        } else {
            mapHeader.put("X-Referer", BaseYMTApp.getInstance().getMarketChannel());
        }

        String refererWhenInit = null;
        if (webRef != null && !"".equals(webRef)) {
            refererWhenInit = webRef;
        } else {
            refererWhenInit = BaseYMTApp.getInstance().getMarketChannel();
        }
        this.fullUrl = WebViewController.appendAppInfo(url, refererWhenInit);
        if (webView != null) {
            // Loads after a 50 ms delay and skips the load if the view has been destroyed in the
            // meantime. Unlike onCreate, there is no saved-state branch.
            webView.postDelayed(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    if (webView != null) {
                        String url = fullUrl;
                        if (webView instanceof View) {
                            NBSWebLoadInstrument.loadUrl(webView, url, mapHeader);
                        } else {
                            webView.loadUrl(url, mapHeader);
                        }
                        referer = WebViewActivity.this.url;
                        if (referer != null) {
                            referer = referer.split("[?&]app_uid=")[0];
                            referer = java.net.URLEncoder.encode(referer);
                        }
                    }
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }, 50);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the web view first, then runs the script that pauses every audio element.
        if (webView != null) {
            webView.getWebview().onPause();
        }
        pauseAudio();
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null && webView != null) {
            webView.getWebview().restoreState(savedInstanceState);
        }
    }

    // 是否需要在onResume时重新加载
    private boolean needReload = false;

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        if (webView != null) {
            webView.getWebview().onResume();
            resumeAudio();
        }
        if (!skipResumeReload && needReload) {
            if (webView != null) {
                webView.getWebview().reload();
            }
        }
        JsScope.preformJsCallback("resume", "");
        JsScope.postUnReadMsgNum();


        skipResumeReload = false;
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (null != webView) {
            webView.getWebview().saveState(outState);
        }
        super.onSaveInstanceState(outState);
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
        // Closes the progress dialog each time the page stops being visible.
        dismissProgressDialog();
    }

    @Override
    public void resetRefer(String refer) {
        this.referer = refer;
        this.referer = refer.split("[?&]app_uid=")[0];
        this.referer = java.net.URLEncoder.encode(this.referer);
    }

    @Override
    public void resetTitle(String title) {
        findViewById(R.id.head_view).setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(title)) {
            this.title = title;
            setTitleText(title);
        }
    }

    @Override
    public void setErrorLayout() {
        findViewById(R.id.progress_layout).setVisibility(View.VISIBLE);
        if (errorLayout != null) {
            errorLayout.setVisibility(View.VISIBLE);
        }
        if (webView != null) {
            webView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setJdHide(boolean jdHide) {

    }

    @Override
    public void setJsTrack(boolean jsTrack) {

    }

    @Override
    public void setUploadFileCallback(FileUploadManager.UploadFileCallback uploadFileCallback) {
        if (webView != null) {
            webView.setUploadFileCallback(uploadFileCallback);
        }
    }

    @Override
    public void webViewPageFinished(WebView view, String url) {

    }

    @Override
    public void webViewPageStart(WebView view, String url, Bitmap favicon) {

    }

    @Override
    public void onBackPressed(View v) {
        StatServiceUtil.trackEventWithParams("webPage", "function", "back_click", "source", webView == null ? "" : webView.getWebview().getUrl());

        super.onBackPressed(v);
    }

}
