/*
 * Shows a web page in a WebView, first sending a GET for the remote URL on a background thread and
 * loading a local fallback URL instead when the server answers 404. The remote URL is rewritten by
 * appendAppInfo into signedUrl, which the probe thread, the handler and onNewIntent all read, so
 * it must be set before any of them run. The probe's result goes through the handler back to the
 * UI thread, where the page load starts. Links tapped inside the page pass through
 * shouldOverrideUrlLoading, which sends them to the dialer, the SMS app, the system
 * DownloadManager, a native screen from the page config, or back into the WebView with app info
 * appended.
 */
package com.cyrotec.app.mass.activity;

import com.cyrotec.app.mass.manager.UserAccountManager;
import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTActivity;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.plugin.common.manager.ClientConfigManager;
import com.cyrotec.app.mass.manager.WebviewManager;
import com.cyrotec.app.util.LogUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 本地html 和网络html 双载入界面
 *
 * 如果包含网页404了，优先载入本地网页
 */
@PageName("本地HTML浏览|本地HTML浏览页面")
public class LocalWebviewActivity extends YMTActivity implements View.OnClickListener {
    /**
     * Intent extra keys written by getIntent2Me and read in onCreate and onNewIntent.
     */
    public static String LOCAL_URL = "localUrl";
    public static String HTTP_URL = "httpUrl";
    public static String TITLE_TEXT = "titleText";

    WebView wv;
    private String pageId;
    private Map<String, String> paraMap;
    private boolean go2MainAct;
    String localUrl;//本地URL
    private String httpUrl;//网页URL
    /**
     * The remote URL after appendAppInfo; reassigned in onNewIntent and stays null when no remote
     * URL extra was given.
     */
    String signedUrl = "";//签名URL
    private String titleText;//标题
    private RelativeLayout rl_error;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_ymt);
        localUrl = getIntent().getStringExtra(LOCAL_URL);
        httpUrl = getIntent().getStringExtra(HTTP_URL);
        titleText = getIntent().getStringExtra(TITLE_TEXT);

        initView();
        initVebview();
        if (!TextUtils.isEmpty(titleText)) {
            setTitleText(titleText);
        } else {
            findViewById(R.id.app_header).setVisibility(View.GONE);
        }

        // Must be assigned before the probe thread starts, because that thread reads signedUrl.
        signedUrl = appendAppInfo(httpUrl);
        //新建一个子线程，执行访问网络请求，判断状态码,如果状态是404，则加载本地HTML 文件
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                // Any status other than 404, including the -1 returned on failure, sends a message
                // with what left at 0, so the handler loads the remote page.
                if (getRespStatus(signedUrl) == 404) {
                    msg.what = 404;
                }
                handler.sendMessage(msg);//发送handler消息
            }
        }).start();

        //显示加载进度框
        wv.post(new Runnable() {
            @Override
            public void run() {
                showProgressDialog();
            }
        });
        LogUtil.d("---LocalWebviewActivity---onCreate---");
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        localUrl = getIntent().getStringExtra(LOCAL_URL);
        httpUrl = getIntent().getStringExtra(HTTP_URL);
        titleText = getIntent().getStringExtra(TITLE_TEXT);
        signedUrl = appendAppInfo(httpUrl);

        // No status probe here: signedUrl is loaded directly after 50 ms, so a missing page falls
        // back to localUrl only through onReceivedError.
        wv.postDelayed(new Runnable() {
            @Override
            public void run() {
                showProgressDialog();
                if (wv != null) {
                    wv.loadUrl(signedUrl);
                }
            }
        }, 50);
    }

    /**
     * Argument order is httpUrl, localUrl, titleText; a null or empty title hides the header in
     * onCreate.
     */
    public static Intent getIntent2Me(Context context, String httpUrl, String localUrl, String titleText) {
        Intent intent = new Intent();
        intent.setClass(context, LocalWebviewActivity.class);
        intent.putExtra(HTTP_URL, httpUrl);
        intent.putExtra(LOCAL_URL, localUrl);
        intent.putExtra(TITLE_TEXT, titleText);
        return intent;
    }

    private void initView() {
        wv = (WebView) findViewById(R.id.about_webview);
        rl_error = (RelativeLayout) findViewById(R.id.rl_error);

        TextView tv_refresh = (TextView) findViewById(R.id.tv_refresh);
        tv_refresh.setOnClickListener(this);

    }

    /**
     * 网页的相关设置
     */
    private void initVebview() {
        wv.getSettings().setJavaScriptEnabled(true);
        wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        wv.setVerticalScrollBarEnabled(false);
        wv.setWebChromeClient(new WebviewManager.YMTWebChromeClient());
        wv.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favIcon) {
                super.onPageStarted(view, url, favIcon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                LogUtil.d("---onReceivedError--");
                if (!TextUtils.isEmpty(localUrl)){
                    wv.loadUrl(localUrl);
                }else {
                    setErrorLayout();
                }
                dismissProgressDialog();
            }

            @SuppressLint("NewApi")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url == null) {
                    return false;
                }

                if (url.contains(".qq.com")){
                    final Intent intent =new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                } else if (url.startsWith("tel:")) {
                    // Since the URL starts with "tel:", the index is 0 and the number begins at 4:
                    // "tel:4001234" dials "4001234", while a bare "tel:" dials the number from
                    // ClientConfigManager.
                    int telIndex =  url.indexOf("tel:") ;
                    String telNum = url.substring(telIndex + 4).trim();
                    if (!TextUtils.isEmpty(telNum)) {
                        Intent intent =new Intent("android.intent.action.DIAL" , Uri.parse("tel:" + telNum));
                        startActivity(intent);
                    } else {
                        Intent intent =new Intent("android.intent.action.DIAL" , Uri.parse("tel:" + ClientConfigManager.getYMT_TEL()));
                        startActivity(intent);
                    }
                    return true;
                } else if (url.startsWith("sms:")) {

                    // The first "/" ends the number and starts the body: for "sms:10086/abcd" the
                    // number is "10086" and the body is "abc", because the last character of the
                    // URL is dropped; "sms:10086" gives an empty body.
                    int smsNumIndex = url.indexOf("/");
                    int bodyIndex = url.indexOf("sms:");
                    boolean hasBody = smsNumIndex >= 0;
                    if (!hasBody) {
                        smsNumIndex = url.length();
                    }

                    String smsNum = url.substring(bodyIndex + 4,smsNumIndex). trim();
                    String body = hasBody ? URLDecoder.decode(url.substring(smsNumIndex+1,url.length()-1)) : "";

                    sendSMS(smsNum,body);
                    return true;
                } else if (url.endsWith(".apk")) {  // apk下载
                    Uri uri = Uri.parse(url);
                    if (uri != null) {
                        DownloadManager.Request request = new DownloadManager.Request(uri);
                        request.setDescription(uri.getHost());
                        request.setTitle(uri.getLastPathSegment());
                        if (Build.VERSION.SDK_INT >= 11) {
                            request.allowScanningByMediaScanner();
                            // 1 is DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED, so
                            // the notification stays after the download ends.
                            request.setNotificationVisibility(1);
                        }

                        try {
                            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, File.separator + uri.getLastPathSegment());
                        } catch (Exception e) {
                            request = null;
                        }
                        if (request != null) {
                            DownloadManager m = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                            m.enqueue(request);
                        }
                    }
                    return false;
                }else if (url.startsWith("ymtpage://")) {
                    doNativePageJump(url);
                    return true;
                } else if (url.startsWith("ymtaction://close")){
                    finish();
                    return true;
                }

                view.loadUrl(appendAppInfo(url));
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtil.d("---onPageFinished--" + url);
                dismissProgressDialog();
                super.onPageFinished(view, url);
            }

        });
        // The back key closes the screen rather than stepping back through the WebView history;
        // onBackPressed does the same.
        wv.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        finish();
                        return true;
                    }
                }
                return false;
            }
        });

    }

    final void doNativePageJump(String url) {
        String shortUrl = url.substring(url.indexOf("ymtpage://") + 10);
        String[] pageAndPara = shortUrl.split("\\?");
        if (pageAndPara != null && pageAndPara.length > 0) {
            pageId = pageAndPara[0];
            paraMap = new HashMap<String, String>();
            if (pageAndPara.length == 2) {
                String[] paras = pageAndPara[1].split("\\&");
                if (paras != null && paras.length > 0) {
                    for (int i=0;i<paras.length;i++) {
                        if (paras[i] != null) {
                            String[] aPara = paras[i].split("\\=");
                            if (aPara != null && aPara.length == 2) {
                                paraMap.put(aPara[0], aPara[1]);
                            }
                        }
                    }
                }
            }
        }
        if (pageId.contains(":")) {
            doNativeFragJump(pageId, paraMap);
        } else {
            doNativeActJump(pageId, paraMap);
        }
    }

    /**
     * Opens the SMS app with the number and a prefilled body; the message is not sent from here.
     */
    final void sendSMS(String toNum, String body) {
        Uri smsToUri = Uri.parse( "smsto:" + toNum);
        Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        mIntent.putExtra("sms_body", body);
        startActivity(mIntent);
    }

    /**
     * The page config SharedPreferences maps pageId to an activity class name; with no entry
     * nothing happens and this screen stays open. Each parameter is URL-decoded as UTF-8, and this
     * activity finishes before the target starts.
     */
    protected void doNativeActJump(String pageId, Map<String, String> paras) {
        SharedPreferences preferences = YMTApp.getApp().getPageConfigSharedPreference();
        String actClz = preferences.getString(pageId, null);
        if (actClz != null) {
            Intent intent = new Intent();
            intent.setClassName(this, actClz);
            Iterator<String> itor = paras.keySet().iterator();
            while(itor.hasNext()) {
                try {
                    String key = itor.next();
                    intent.putExtra(key, URLDecoder.decode(paras.get(key), "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            finish();
            startActivity(intent);
        }
    }

    protected void doNativeFragJump(String pageId, Map<String, String> paras) {
        SharedPreferences preferences = YMTApp.getApp().getPageConfigSharedPreference();

        // "order:2:1" gives key "order" with tabs 2 and 1; "order:2" gives tabs 2 and 0; a
        // non-numeric tab throws NumberFormatException, which is not caught here.
        String[] splits = pageId.split("\\:");
        String key = splits[0];
        int tabOneId = 0;
        int tabTwoId = 0;
        if (splits != null && splits.length == 3) {
            tabOneId =  Integer.parseInt(splits[1]);
            tabTwoId = Integer.parseInt(splits[2]);
        } else if (splits != null && splits.length == 2) {
            tabOneId =  Integer.parseInt(splits[1]);
        }

        String actClz = preferences.getString(key, null);
        if (actClz != null) {
            Intent intent = new Intent();
            intent.setClassName(this, actClz);
            // Parameters are passed without URL decoding, and unlike doNativeActJump this activity
            // is not finished.
            Iterator<String> itor = paras.keySet().iterator();
            while(itor.hasNext()) {
                String key1 = itor.next();
                intent.putExtra(key1, paras.get(key1));
            }

            intent.putExtra("tabOneId", tabOneId);
            intent.putExtra("tabTwoId", tabTwoId);

            startActivity(intent);
        }
    }

    /**
     * 获取访问网络的状态信息
     *
     * @param url
     * @return int status : 状态信息(响应成功：200， 响应网络异常： -1)
     */
    final int getRespStatus(String url) {
        int status = -1;
        try {
            HttpGet httpRequest = new HttpGet(url);
            HttpClient httpClient = new DefaultHttpClient();
            if (httpRequest != null && httpClient != null) {
                // Blocks until the server responds, which is why onCreate calls this from a worker
                // thread; any exception leaves status at -1.
                HttpResponse httpResponse = NBSInstrumentation.execute(httpClient, httpRequest);
                if (httpResponse != null && httpResponse.getStatusLine() != null) {
                    status = httpResponse.getStatusLine().getStatusCode();
                }
            }
        } catch (Exception e) {
        }
        return status;
    }

    /**
     * append app info to url
     */
    final String appendAppInfo(String url) {
        if (url == null) {
            return null;
        }
        String newUrl = null;
        if (url.startsWith("http://")) {
            YMTApp app = YMTApp.getApp();
            String params = String.format("app_uid=%s&app_id=%s&version=%s", UserAccountManager.getInstance().getUserId(),
                    YMTApp.getApiManager().clientConfig.getAppType(), app.getAppVersionName());
            if (url.contains("?")) {
                int qIndex = url.indexOf("?");
                newUrl = url.substring(0, qIndex) + "?" + params + "&" + url.substring(qIndex + 1);
            } else {
                if (url.contains("#")) {
                    int hIndex = url.indexOf("#");
                    newUrl = url.substring(0, hIndex) + "?" + params + url.substring(hIndex);
                } else {
                    newUrl = url + "?" + params;
                }

            }
        }
        return newUrl != null ? newUrl : url;
    }

    /**
     * Hides the WebView behind the error panel; tapping tv_refresh in onClick reverses this and
     * reloads.
     */
    public void setErrorLayout() {
        rl_error.setVisibility(View.VISIBLE);
        wv.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.tv_refresh:
                rl_error.setVisibility(View.GONE);
                wv.setVisibility(View.VISIBLE);
                wv.reload();
                break;
            default:
                break;
        }
    }

    /**
     * handler线程通信处理http请求的结果
     */
    Handler handler = new Handler() {
        // Created when the activity is built on the UI thread, so the loads below run there. A 404
        // with an empty localUrl still loads signedUrl, which leaves the error page to
        // onReceivedError.
        public void handleMessage(Message msg) {
            LogUtil.d("--msg.what == 404--");
            //HTTP 请求404,立即载入本地HTML，当本地localUrl 不为空的时候进行加载，否则加载网络HTML
            if (msg.what == 404) {
                if (!TextUtils.isEmpty(localUrl)) {
                    wv.loadUrl(localUrl);
                } else {
                    wv.loadUrl(signedUrl);
                }
            } else {
                wv.loadUrl(signedUrl);//非404响应，加载网络的HTML
            }
        }

        ;
    };

    @Override
    public void onBackPressed() {
        // Closes the screen regardless of WebView history, in line with the key listener in
        // initVebview.
        finish();
    }
}
