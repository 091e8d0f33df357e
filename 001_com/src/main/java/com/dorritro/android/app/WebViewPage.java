/*
 * Hosts a web page in an activity with a title bar and bridges the page to native face
 * verification and payment screens. onCreate wires the views, installs URL and page listeners on
 * the custom web view, asks for storage and camera permissions, then loads the address built from
 * the "ad" extra. Each navigation request goes through handleUrl, which lets http and https load
 * in place, hands custom-scheme links to native flows or other apps, and drops empty or
 * unparseable ones. Native results come back through a face callback or onActivityResult and are
 * pushed into the page as JavaScript calls through runJavascript.
 */
package com.dorritro.android.app;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorritro.android.app.aliface.FaceLive;
import com.dorritro.android.app.configs.SdkConfigs;
import com.dorritro.android.app.log.DevLog;
import com.dorritro.android.app.utils.PermissionUtils;
import com.dorritro.android.app.utils.Utils;
import com.dorritro.android.app.views.ProgressWebView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import org.json.JSONObject;

public class WebViewPage extends Activity {


    private static final String TAG = "WebViewPage";

    public NBSTraceUnit _nbs_trace;

    ProgressWebView webView;
    TextView titleText;
    private ImageView rightButton;
    private ImageView closeButton;
    private View titleNav;

    /**
     * Set whenever an aliface or alipay link is handled and read only when the face result
     * arrives, so a link handled in between replaces the value sent back.
     */
    String userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, so the measured span covers layout inflation and
        // the first load until activityCreateEndIns.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(com.cyrotec.app.R.layout.activity_webview);
        initViews();
        initWebView();

        // The permission request does not block; loadAdUrl runs right after it, whatever the user
        // answers.
        requestStoragePermissions();

        loadAdUrl();
        NBSAppInstrumentation.activityCreateEndIns();
    }


    private void requestStoragePermissions() {
        if (Build.VERSION.SDK_INT >= 23) {
            String[] permissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
            };

            // The return value is ignored, so a denial can only take effect through
            // onRequestPermissionsResult.
            if (!PermissionUtils.checkAndRequestPermissions(this, permissions)) {
                // missing permissions are not acted on here
            }
        }
    }

    private void initViews() {

        ImageView backButton = (ImageView) findViewById(com.cyrotec.app.R.id.backBtn);
        titleText = (TextView) findViewById(com.cyrotec.app.R.id.titleTv);
        rightButton = (ImageView) findViewById(com.cyrotec.app.R.id.rightBtn);
        closeButton = (ImageView) findViewById(com.cyrotec.app.R.id.closeBtn);
        titleNav = findViewById(com.cyrotec.app.R.id.titleNav);

        webView = (ProgressWebView) findViewById(com.cyrotec.app.R.id.webview);
        // The progress bar is attached here, before onCreate reaches loadAdUrl, so the first load
        // already reports progress.
        webView.setProgressBar((ProgressBar) findViewById(com.cyrotec.app.R.id.progressbar));


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Back steps through web history first and closes the activity only when there is
                // no earlier page, the same rule onKeyDown applies to the hardware key.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Close ends the activity at once, whatever the web history holds.
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // A status of -1 means no color is configured, so the layout's own background stays; any
        // other value is used as a color int.
        if (SdkConfigs.status != -1) {
            titleNav.setBackgroundColor(SdkConfigs.status);
        }

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                NBSActionInstrumentation.onClickEventEnter(view, this);
                webView.reload();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void initWebView() {
        webView.initWebView(this);

        webView.setOnWebViewOverrideUrlLoadingListener(new ProgressWebView.OnWebViewOverrideUrlLoadingListener() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // True stops the web view from loading the URL itself; false lets it load.
                return handleUrl(s);
            }
        });

        webView.setOnWebViewInterfaceListener(new ProgressWebView.OnWebViewInterfaceListener() {
            @Override
            public void onReceivedTitle(WebView v, String title) {
                if (titleText != null && !TextUtils.isEmpty(title) && !URLUtil.isHttpUrl(title) && !URLUtil.isHttpsUrl(title)
                        && !title.contains("w") && !title.contains("http") && !title.contains("html") && !title.contains("com")
                        && !title.contains("<")) {
                    titleText.setText(title);
                }
            }

            @Override
            public void onPageFinished(WebView view, String s) {
                // Two window flags are set after every finished page, because each new page starts
                // with a fresh window. The page script can test them to see that the native
                // payment and face bridges exist.
                SensorsDataAutoTrackHelper.loadUrl(webView, "javascript:window.hasQDUnionLoanAliPay = true;");
                SensorsDataAutoTrackHelper.loadUrl(webView, "javascript:window.hasQDUnionLoanAliFace = true;");
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                // Load errors are only logged; the page is neither replaced nor retried.
                DevLog.error(TAG, String.format("%d %s %s", i, s, s1));
            }
        });
    }

    /**
     * Returns true when the web view must not load the URL. An empty or unparseable URL returns
     * true and is dropped. An http or https URL, in any letter case, returns false and loads in
     * place. Other schemes go to the face flow, the payment flow or an intent for another app. If
     * building or starting that intent throws, the method falls through to false.
     */
    final boolean handleUrl(String url) {
        Uri uri = null;
        if (!TextUtils.isEmpty(url)) {
            uri = Utils.parseUri(url);
        }
        if (uri == null) {
            return true;
        } else {

            if (!(url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://"))) {
                // contains matches the marker anywhere in the string, not only as the scheme
                // prefix.
                if (url.contains("qdunionloan://aliface")) {
                    String verifyToken = uri.getQueryParameter("verifyToken");
                    userInfo = uri.getQueryParameter("userInfo");
                    // A face link without verifyToken is swallowed: true is returned and no
                    // verification starts.
                    if (TextUtils.isEmpty(verifyToken)) {
                        return true;
                    }
                    // After verification, the callback puts the audit code and the saved userInfo
                    // into a JSON object and passes it to the page's QDUnionLoanAliFace function.
                    FaceLive.start(verifyToken, this, new FaceLive.AuditResultCallback() {
                        @Override
                        public void onResult(int audit) {
                            try {
                                JSONObject json = new JSONObject();
                                json.put("audit", audit);
                                json.put("userInfo", userInfo);
                                runJavascript(String.format("javascript:QDUnionLoanAliFace(%s)", !(json instanceof JSONObject) ? json.toString():NBSJSONObjectInstrumentation.toString(json)));
                            } catch (Exception e) {
                                e.printStackTrace();
                                // If building the JSON fails, the page still gets a call, with the
                                // bare text error as its argument.
                                runJavascript(String.format("javascript:QDUnionLoanAliFace(%s)", "error"));
                            }
                        }
                    });
                    return true;

                } else if (url.contains("qdunionloan://alipay")) {
                    userInfo = uri.getQueryParameter("userInfo");
                    // The full link, query included, is handed to the payment screen.
                    AliPayActivity.start(this, url);
                    return true;
                }
                try {
                    // Any other scheme becomes an intent. Clearing the component and selector and
                    // adding BROWSABLE limits the target to activities that accept links from a
                    // browser.
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory("android.intent.category.BROWSABLE");
                    intent.setComponent(null);
                    if (Build.VERSION.SDK_INT >= 15) {
                        // a selector could otherwise route around the cleared component
                        intent.setSelector(null);
                    }
                    // If no app can take the intent, the exception is caught below and the method
                    // returns false.
                    startActivity(intent);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    private void loadAdUrl() {
        String url = getIntent().getStringExtra("ad");
        // The raw "ad" extra goes through SdkConfigs.buildUrl before loading; a missing extra
        // reaches buildUrl as null.
        SensorsDataAutoTrackHelper.loadUrl(webView,SdkConfigs.buildUrl(url));
    }

    final void runJavascript(String js) {
        // evaluateJavascript needs API 19. Older versions run the script by loading a javascript:
        // URL instead, which gives no result back.
        if (Build.VERSION.SDK_INT >= 19) {
            webView.evaluateJavascript(js, null);
        } else {
            SensorsDataAutoTrackHelper.loadUrl(webView,js);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 400 with data is read as a payment result; other results skip to the
        // web view.
        if (requestCode == 400 && data != null) {
            try {
                JSONObject json = new JSONObject();
                String isPaySuccess = data.getStringExtra("resultStatus");
                String memo = data.getStringExtra("memo");
                // For example, resultStatus "6001" with no memo gives resultStatus 6001 and an
                // empty memo. A missing status becomes -1, and a non-numeric one throws, so the
                // page gets error instead.
                json.put("resultStatus", TextUtils.isEmpty(isPaySuccess) ? -1 : Integer.parseInt(isPaySuccess));
                json.put("memo", TextUtils.isEmpty(memo) ? "" : memo);
                runJavascript(String.format("javascript:QDUnionLoanAliPay(%s)", !(json instanceof JSONObject) ? json.toString(): NBSJSONObjectInstrumentation.toString((JSONObject) json)));
            } catch (Exception e) {
                e.printStackTrace();
                runJavascript(String.format("javascript:QDUnionLoanAliPay(%s)", "error"));
            }
        }
        // Every result, code 400 included, is also forwarded to the web view together with this
        // activity.
        webView.onActivityResult(requestCode, resultCode, data, this);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request code 16, any entry that is not granted finishes the activity.
        if (requestCode == 16) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    finish();
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        // The back key goes back in web history when it can; otherwise default handling runs,
        // which closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // These lifecycle overrides only wrap the super call with the tracing agent's begin and
        // end markers and add no page behavior.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
