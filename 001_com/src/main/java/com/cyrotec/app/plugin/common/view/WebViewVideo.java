/*
 * A DWebView that loads pages with cookies, signed headers and a rebuilt user agent, sends custom
 * URL schemes to native handlers, shows HTML5 video full screen, and answers page file-upload
 * requests from the camera, gallery or a content picker. init sets it all up: it binds the view to
 * the event bus, finds the hosting YmtPluginActivity, configures settings and the WebViewClient,
 * and installs a VideoWebChromeClient. Navigation runs through shouldOverrideUrlLoading and
 * loadUrl, which both ask PluginWorkHelper.isOuterWebView and add login data only when it returns
 * 0. A file request goes from a chooser callback through a permission check to
 * doPermissionAndOpenFileChooser, which parks the page's callback in filePathCallback or
 * uploadMessage. The host activity must forward onActivityResult so the chosen file reaches that
 * callback, and progress, title and history events go to an optional WebViewPage.
 */
package com.cyrotec.app.plugin.common.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.BaseBundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.google.gson.JsonObject;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJavaScriptBridge;
import com.networkbench.agent.impl.instrumentation.NBSWebChromeClient;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.image.util.BitmapUtil;
import com.cyrotec.app.log.ali.LogLevel;
import com.cyrotec.app.log.codelog.CodeLogBuilder;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.permission.utils.PermissionPluglnUtil;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.listener.PhotoSelectListener;
import com.cyrotec.app.plugin.common.manager.ClientConfigManager;
import com.cyrotec.app.plugin.common.manager.FileUploadManager;
import com.cyrotec.app.plugin.common.manager.JsApi;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.TakePhotoManager;
import com.cyrotec.app.plugin.common.manager.WebViewController;
import com.cyrotec.app.plugin.common.manager.WebviewManager;
import com.cyrotec.app.plugin.common.manager.YMTPeimissionDialog;
import com.cyrotec.app.plugin.common.manager.YmtActionHandler;
import com.cyrotec.app.plugin.common.util.PathUtils;
import com.cyrotec.app.plugin.common.util.PhoneUtil;
import com.cyrotec.app.plugin.common.util.PluginBitmapUtil;
import com.cyrotec.app.plugin.common.util.QiyuServiceUtil;
import com.cyrotec.app.plugin.common.util.SensorHelper;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import wendu.dsbridge.DWebView;

@NBSInstrumented
public class WebViewVideo extends DWebView {

    /**
     * Header name under which shouldOverrideUrlLoading sends the page's referrer.
     */
    public static final String REFERER = "X-Referer";
    public static final String WEB_REF="web_ref";
    /**
     * Request codes for activities this view starts; onActivityResult switches on them, so they
     * must stay distinct from each other and from every other code handled there.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 0x1001;
    private static final int REQUEST_PICK_IMAGE = 0x1002;
    private static final int REQUEST_VIDEO_CAPTURE = 0x1003;
    /**
     * Camera photos are written here by openCamera and found again by file name in
     * onActivityResult.
     */
    private static final String PHOTO_DIR = Environment.getExternalStorageDirectory() + "/DCIM";
    public static final String TAG = WebViewVideo.class.getSimpleName();

    private static final int REQUEST_FILE_CHOOSER = 101;

    static final FrameLayout.LayoutParams FULL_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * Set by the go_back action in handleYmtAction and cleared at each page start, so it applies
     * only to the page that sent the action.
     */
    public @Nullable
    String backUrl;
    public boolean goBackFlag = false;
    /**
     * Resolved in init; while null, every path that starts an activity or touches the window is
     * skipped.
     */
    private @Nullable
    YmtPluginActivity activity;
    /**
     * Non-null only while a full-screen video view is attached; inCustomView and onHideCustomView
     * test it.
     */
    private @Nullable
    View customView;
    private @Nullable
    WebChromeClient.CustomViewCallback customViewCallback;
    private @Nullable
    VideoWebChromeClient videoChromeClient;
    /**
     * Callback of a pending Uri[] file request; the page waits until onReceiveValue is called on
     * it.
     */
    private @Nullable
    ValueCallback<Uri[]> filePathCallback;
    /**
     * Single-Uri callback from the legacy openFileChooser overloads; onActivityResult and
     * handleChooserResult try it before or after filePathCallback depending on the request.
     */
    private @Nullable
    ValueCallback<Uri> uploadMessage;
    /**
     * Set by openCamera before the camera starts and read back on REQUEST_IMAGE_CAPTURE to rebuild
     * the output path; openContentPicker overwrites it.
     */
    private String photoFileName;
    /**
     * Returned by the RxEvents binding in init; unbound in both destroy and onDetachedFromWindow.
     */
    private @Nullable UnBinder eventUnBinder;
    private @Nullable
    ProgressBar progressBar;
    private @Nullable
    CommonEmptyView errorView;
    private @Nullable
    Context context;
    /**
     * Created on the first full-screen video, then enabled while a video is full screen and
     * disabled when it is hidden.
     */
    private SensorHelper sensorHelper;
    //用于保存当前URL
    private @Nullable
    String currentUrl;
    /**
     * Optional host callbacks; each use in this class checks it for null first.
     */
    private @Nullable
    WebViewPage webViewPage;

    //上传文件的回调
    private @Nullable
    FileUploadManager.UploadFileCallback uploadFileCallback = null;
    /**
     * A path that is a regular file reaches filePathCallback as a one-element Uri array and the
     * callback is cleared; a missing file or a directory cancels the request with null.
     * uploadMessage is never served here.
     */
    private void deliverFileResult(File file) {
        if (file.isFile()) {
            if (filePathCallback == null)
                return;
            Uri[] uris = new Uri[]{ Uri.fromFile(file)};
            filePathCallback.onReceiveValue(uris);
            filePathCallback = null;
            return;
        }else{
            cancelFileChooser();
            return;
        }
    }

    /**
     * Host-page contract through which this view reports progress, titles, page starts and
     * finishes, and reads or replaces the referrer for the next navigation.
     */
    public interface WebViewPage {
        /**
         * @param view
         * @param progress 0-100
         */
        public void onProgressChanged(WebView view, int progress);

        public void resetTitle(String title);

        public void webViewPageStart(WebView view, String url, Bitmap favicon);

        public void webViewPageFinished(WebView view, String url);

        public String getReffer();

        void resetRefer(String reffer);


        public void closeBtnStatus(boolean flag);

        public void setUploadFileCallback(FileUploadManager.UploadFileCallback uploadFileCallback);

        public CharSequence getCur_url();

        public void setErrorLayout();

        public void setJsTrack(boolean flag);

        public void setJdHide(boolean flag);
        /**
         * 个人信息需要onResume时做重载的页面
         */
        public void needOnResumeReload();
    }

    /**
     * Both constructors run init, so every instance is configured and bound to the event bus.
     */
    public WebViewVideo(Context context) {
        super(context);
        init(context);
    }

    /**
     * In shouldOverrideUrlLoading, holds the URL actually loaded for an outer page (with
     * outer_h5=1 added) so that exact URL becomes the next referrer.
     */
    @Nullable
    private String pendingUrl = null;

    public WebViewVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Downloads are not done in the view; MyDownLoadListener hands the URL to another app.
     */
    private void setupDownloadListener() {
        this.setDownloadListener(new MyDownLoadListener(getContext()));
    }

    /**
     * Logs the download request fields, then opens the URL with ACTION_VIEW from the stored
     * context, leaving the download to whichever app handles it.
     */
    public class MyDownLoadListener implements DownloadListener {
        private Context context;

        public MyDownLoadListener(Context context) {
            this.context = context;
        }

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            LogUtil.logDebug("tag", "url=" + url);
            LogUtil.logDebug("tag", "userAgent=" + userAgent);
            LogUtil.logDebug("tag", "contentDisposition=" + contentDisposition);
            LogUtil.logDebug("tag", "mimetype=" + mimetype);
            LogUtil.logDebug("tag", "contentLength=" + contentLength);
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        }
    }

    /**
     * Registers the JS bridge objects, applies WebSettings, rebuilds the user agent, and installs
     * the download listener and the WebViewClient; init calls it before the chrome client is set.
     */
    @SuppressLint("NewApi")
    private void configureWebView() {
        // Debugging is on unless the app id is 2; the debug-mode checks below can switch it on
        // again.
        DWebView.setWebContentsDebuggingEnabled(BaseYMTApp.getInstance().getAppId() != 2);
        // JsApi is added with a null namespace, so pages call its methods through the dsbridge
        // bridge without a prefix.
        addJavascriptObject(new JsApi(), null);

        WebSettings webSetting = getSettings();
        webSetting.setPluginState(WebSettings.PluginState.ON);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setUseWideViewPort(true);//设置webview推荐使用的窗口
        webSetting.setLoadWithOverviewMode(true);//设置webview加载的页面的模式

        webSetting.setAppCachePath(Environment.getExternalStorageDirectory().getAbsoluteFile().toString() + "/ymt360/data/webviewCache/from_webview");
        webSetting.setAllowFileAccess(true); // 允许访问文件
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSetting.setBuiltInZoomControls(true); // 设置显示缩放按钮
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setSaveFormData(true);
        webSetting.setTextZoom(100);
        webSetting.setSupportZoom(false);// 禁止缩放
        // Compatibility mode lets an https page load some http subresources instead of blocking
        // them all.
        webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        setVerticalScrollBarEnabled(false);
        // Exposes the instrumentation library's bridge object to page scripts under the name
        // nbsJsBridge.
        addJavascriptInterface(new NBSJavaScriptBridge(), "nbsJsBridge");

        if (BaseYMTApp.getInstance().isDebugMode()) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // Runs before any page loads, so the first request already carries the rebuilt user agent.
        initUserAgent();
        setupDownloadListener();
        setWebViewClient(new NBSWebViewClient() {
            // Set only on the first page start and never reset, so each onPageFinished logs time
            // measured from the first page this view started.
            long startTime = -1;

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                if (null != webViewPage) {
                    // Keeps the host's close button in step with canGoBack after every history
                    // change.
                    webViewPage.closeBtnStatus(canGoBack());
                }
            }

            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                LogUtil.logDevOnly("---onLoadResource--" + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (null != webViewPage) {
                    webViewPage.webViewPageFinished(view, url);
                }
                LogUtil.logDevOnlyTime("log use time: " + (SystemClock.uptimeMillis() - startTime));
            }

            // A new page clears the error state: the error view is hidden and the web view shown
            // again before the host is told.
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (errorView != null && errorView.getVisibility()==View.VISIBLE){
                    errorView.setVisibility(INVISIBLE);
                }
                setVisibility(View.VISIBLE);
                if (startTime == -1) {
                    startTime = SystemClock.uptimeMillis();
                }
                super.onPageStarted(view, url, favicon);
                if (null != webViewPage) {
                    webViewPage.webViewPageStart(view, url, favicon);
                }
                // Clearing here means a go_back action only counts for the page that raised it.
                backUrl = null;
                goBackFlag = false;
            }

            // Swaps the web view for the error view and dismisses the host's progress dialog,
            // since the load will not complete.
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                LogUtil.logDevOnly("---onReceivedError-- " + failingUrl + " description: " + description);
                if (errorView != null) {
                    errorView.setVisibility(VISIBLE);
                }
                setVisibility(View.INVISIBLE);
                //没有跳转成功，直接关闭等待progress dialog
                if (null != activity) {
                    activity.dismissProgressDialog();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                // 证书校验失败时不继续加载
                handler.cancel();
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view,
                                                              WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            // Returns false only for a null URL; every other URL is handled here, either by a
            // native handler or by loading it again with headers, so the WebView never follows a
            // link on its own.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.logDevOnlyUrl("---shouldOverrideUrlLoading--" + url);

                // A null URL is left to the WebView's default handling.
                if (null == url) {
                    return false;
                }
                //qq域名的链接不在此加载
                if (url != null  && url.contains(".qq.com")){
                    // Returning true without loading drops the navigation entirely.
                    return true;
                }
                //url If url starts with 'tel:', it calls phone to dial number .
                if (url.startsWith("tel:")) {
                    String kefuPhone = ClientConfigManager.getYMT_TEL();
                    // Text after "tel:" is the number. Example: "tel:13800001111" gives 11
                    // characters, more than 6, so that number is dialled; "tel:12345" gives 5, so
                    // the service number from ClientConfigManager is dialled instead.
                    String phoneNo = url.substring(url.indexOf("tel:") + 4).trim();
                    //若电话格式不对打开客服，若对打开数字
                    if (!TextUtils.isEmpty(phoneNo) && phoneNo.length() > 6) {
                        // Otherwise call phone number through normal android way
                        Intent intent = new Intent(Intent.ACTION_DIAL,
                                Uri.parse("tel:" + phoneNo));
                        if (activity != null) {
                            activity.startActivity(intent);
                        }
                        return true;
                    } else {
                        // Otherwise call phone number through normal android way
                        Intent intent = new Intent(Intent.ACTION_DIAL,
                                Uri.parse("tel:" + kefuPhone));
                        if (activity != null) {
                            activity.startActivity(intent);
                        }
                        return true;
                    }
                    //If url starts with 'sms:', it sends a short message
                } else if (url.startsWith("sms:")) {
                    // The first "/" splits number from body. Example: "sms:123/hello%20x" has "/"
                    // at index 7, so the number is "123" and the body decodes to "hello x"; with
                    // no "/", the whole rest is the number and the body is empty.
                    int smsBodyIndex = url.indexOf("/");
                    if (smsBodyIndex < 0) {
                        smsBodyIndex = url.length();
                    }
                    String phoneNo = url.substring(url.indexOf("sms:") + 4, smsBodyIndex).trim();
                    String sms = smsBodyIndex < url.length() ? URLDecoder.decode(url.substring(smsBodyIndex + 1, url.length())) : "";
                    sendSms(phoneNo, sms);
                    return true;
                } else if (url.startsWith("ymtpage://")) {
                    //如果有来源入参，则addParam
                    if (null != webViewPage && !TextUtils.isEmpty(webViewPage.getReffer())) {
                        String web_refStr = URLEncoder.encode(webViewPage.getReffer());
                        if(url.contains("?")) {
                        	url = url + "&"+WEB_REF+"=" + web_refStr;
                        }else{
                        	url = url + "?"+WEB_REF+"=" + web_refStr;
                        }

                    }
                    // Goes through the protected hook so subclasses can change native jumps.
                    handleNativeJump(url);
                    return true;
                } else if (url.startsWith("ymtaction://")) {
                    handleYmtAction(url);
                    return true;
                }else if (url.startsWith("ymtmp://") || url.startsWith("ymtpopup://")) {
                    // These schemes go straight to PluginWorkHelper.jump with no referrer added.
                    PluginWorkHelper.jump(url);
                    return true;
                }
                // Reset so a value left from an earlier navigation is not passed to resetRefer
                // below.
                pendingUrl = null;
                Map<String, String> macHeaders = WebViewController.buildMacHeader(new HashMap<String, String>());
                // Image URLs advertise WebP support ahead of the existing Accept value.
                if (url.endsWith(".png") || url.endsWith(".jpg") || url.endsWith(".jpeg")) {
                    macHeaders.put("Accept", "image/webp," + macHeaders.get("Accept"));
                }
                // isOuterWebView is asked about currentUrl, the page being left, not the target.
                // When it returns 0 the target gets app info and the signed headers plus
                // X-Referer; otherwise it loads with empty headers.
                if (null != webViewPage && null != webViewPage.getReffer()) {
                    macHeaders.put(REFERER, webViewPage.getReffer());
                    if (PluginWorkHelper.isOuterWebView(currentUrl) == 0) {
                        String appendedUrl = WebViewController.appendAppInfo(url, webViewPage.getReffer());
                        if (view instanceof View) {
                            NBSWebLoadInstrument.loadUrl((View) view, appendedUrl, macHeaders);
                        } else {
                            view.loadUrl(appendedUrl, macHeaders);
                        }
                    } else {
                        pendingUrl = url;
                        if (!TextUtils.isEmpty(url) && !url.contains("outer_h5=")) {
                            pendingUrl = url.contains("?")
                                    ? (url.endsWith("&") ? (url + "outer_h5=1") : (url + "&outer_h5=1"))
                                    : (url + "?outer_h5=1");
                        }
                        if (view instanceof View) {
                            NBSWebLoadInstrument.loadUrl((View) view, pendingUrl, new HashMap<String, String>());
                        } else {
                            view.loadUrl(pendingUrl, new HashMap<String, String>());
                        }
                    }
                } else {
                    // Same split as above, but without a referrer: appendAppInfo gets only the URL
                    // and no X-Referer header is sent.
                    if (PluginWorkHelper.isOuterWebView(currentUrl) == 0) {
                        String appendedUrl = WebViewController.appendAppInfo(url);
                        if (view instanceof View) {
                            NBSWebLoadInstrument.loadUrl((View) view, appendedUrl, macHeaders);
                        } else {
                            view.loadUrl(appendedUrl, macHeaders);
                        }
                    } else {
                        pendingUrl = url;
                        if (!TextUtils.isEmpty(url) && !url.contains("outer_h5=")) {
                            pendingUrl = url.contains("?") ? (url.endsWith("&") ? (url + "outer_h5=1") : (url + "&outer_h5=1")) : (url + "?outer_h5=1");
                        }
                        if (view instanceof View) {
                            NBSWebLoadInstrument.loadUrl((View) view, pendingUrl, new HashMap<String, String>());
                        } else {
                            view.loadUrl(pendingUrl, new HashMap<String, String>());
                        }
                    }
                }
                // The URL just loaded becomes the referrer for the next navigation, using the
                // outer_h5 form when one was built.
                if (null != webViewPage) {
                    if (pendingUrl != null && !TextUtils.isEmpty(pendingUrl)) {
                        webViewPage.resetRefer(pendingUrl);
                    } else {
                        webViewPage.resetRefer(url);
                    }
                }
                // The load was already started above, so the WebView must not also follow the URL.
                return true;
            }

            public WebResourceResponse shouldInterceptRequest(WebView view,
                                                              String url) {
                return super.shouldInterceptRequest(view, url);
            }
        });

        if (BaseYMTApp.getInstance().isDebugMode()) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

    }

    private void injectJsScope() {
        if (videoChromeClient != null) {
            videoChromeClient.loadJsScope(this);
        }
    }

    public void clearHistory() {
        super.clearHistory();
    }

    /**
     * Events are unbound before the WebView is torn down, so no login or logout call reaches a
     * destroyed view.
     */
    @Override
    public void destroy() {
        if (this.eventUnBinder != null) {
            eventUnBinder.unbind();
        }
        super.destroy();
    }


    /**
     * 处理用户选择需要上传的图片 选择拍照和相册
     */
    public void doPermissionAndOpenFileChooser(ValueCallback<Uri> uploadMessage, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        if(QiyuServiceUtil.getInstance().isQiyuCustomerService(currentUrl)) {
            if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0 && fileChooserParams.getAcceptTypes()[0].equals("image/*")) {
                if (this.filePathCallback != null) {
                    this.filePathCallback.onReceiveValue(null);
                }
                this.filePathCallback = filePathCallback;
                showPhotoSelectDialog();
            } else if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0 && fileChooserParams.getAcceptTypes()[0].equals("video/*")) {
                if (this.filePathCallback != null) {
                    this.filePathCallback.onReceiveValue(null);
                }
                this.filePathCallback = filePathCallback;
                showVideoSelectDialog();
            } else if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0 && fileChooserParams.getAcceptTypes()[0].equals("*/*")) {
                if (this.filePathCallback != null) {
                    this.filePathCallback.onReceiveValue(null);
                }
                this.filePathCallback = filePathCallback;
                openContentPicker("*/*");
            } else {
                cancelFileChooser();
            }
        }else{
            // Elsewhere one callback is kept, uploadMessage first, and the system chooser is
            // started; its result returns as REQUEST_FILE_CHOOSER and goes to handleChooserResult.
            if (uploadMessage != null) {
                this.uploadMessage = uploadMessage;
            } else if (filePathCallback != null) {
                this.filePathCallback = filePathCallback;
            }
            if (null != activity) {
                activity.startActivityForResult(createImageChooserIntent(), REQUEST_FILE_CHOOSER);
            }
        }
    }

    /**
     * 取消文件选择的回调
     */
    private void cancelFileChooser() {
        if (this.filePathCallback != null) {
            this.filePathCallback.onReceiveValue(null);
            this.filePathCallback = null;
        }
    }

    protected void handleNativeJump(String url) {
        PluginWorkHelper.jump(url);
    }

    /**
     * Strips the scheme, lets YmtActionHandler.splitParams fill paramsMap and return the action
     * name, then matches it without regard to case. go_back records the back URL, loadJsScope is
     * ignored, refresh reloads, setOnResumeReload notifies the host, and any other action is
     * forwarded whole to PluginWorkHelper.jump.
     */
    public void handleYmtAction(String url) {
        Map<String, String> paramsMap = new HashMap<>();

        String urlParams = url.replace("ymtaction://", "");
        // A URL that is only the scheme, or the scheme plus spaces, is ignored.
        if (urlParams == null || urlParams.trim().length() <= 0) {
            return;
        }
        String actionName = YmtActionHandler.splitParams(paramsMap, urlParams);
        if (actionName == null) {
            return;
        }

        if (actionName.equalsIgnoreCase("go_back")) {
            goBackFlag = true;
            backUrl = paramsMap.get("url");
        } else if (actionName.equalsIgnoreCase("loadJsScope")) {
            // 不做处理
        } else if (actionName.equalsIgnoreCase("refresh")) {
            reload();
        } else if (actionName.equalsIgnoreCase("setOnResumeReload")) {
            if (null != webViewPage) {
                webViewPage.needOnResumeReload();
            }
        } else {
            PluginWorkHelper.jump(url);
        }
    }

    /**
     * Leaves full-screen video through the chrome client, which restores orientation and the web
     * view.
     */
    public void hideCustomView() {
        if (videoChromeClient != null) {
            videoChromeClient.onHideCustomView();
        }
    }

    // return true if currently viewing video
    public boolean inCustomView() {
        return (customView != null);
    }

    /**
     * Order matters: the bus binding and activity lookup come first, because configureWebView and
     * the chrome client both use the activity. A context that is not a YmtPluginActivity fails the
     * cast, and the app's current activity is used instead.
     */
    public void init(Context context) {
        eventUnBinder = RxEvents.getInstance().binding(this);

        this.context = context;

        try {
            activity = ((YmtPluginActivity) context);
        } catch (Throwable e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/view/WebViewVideo");
            activity = (YmtPluginActivity) BaseYMTApp.getInstance().getCurrentActivity();
        }

        configureWebView();

        videoChromeClient = new VideoWebChromeClient();
        setWebChromeClient(videoChromeClient);
    }

    /**
     * Rewrites the user agent through WebViewController.builtUserAgent and reports the result as a
     * log event; a failure while logging is caught so it cannot break setup.
     */
    public void initUserAgent() {
        String userAgentstr = WebViewController.builtUserAgent(getSettings().getUserAgentString());
        getSettings().setUserAgentString(userAgentstr);

        try {
            JsonObject payload = new JsonObject();
            payload.addProperty("default", userAgentstr);
            new CodeLogBuilder(LogLevel.INFO).setEventId("webview_useragent").setBrief("webview_agent").setPayload(payload).setOwnerAndSend("com/ymt360/app/plugin/common/view/WebViewVideo");
        } catch (Throwable throwable) {
            LocalLog.log(throwable, "com/ymt360/app/plugin/common/view/WebViewVideo");
            throwable.printStackTrace();
        }
    }

    @Override
    public void loadUrl(String url) {
        // Routes the one-argument form through the instrumentation loader with no extra headers.
        NBSWebLoadInstrument.loadUrl((View) this, url, (Map<String, String>) null);
    }


    @Override
    public void loadUrl(String url, Map<String, String> headers) {
        // A null URL is ignored. Non-http(s) URLs such as javascript: are loaded unchanged and do
        // not update currentUrl. For http(s), a 0 from isOuterWebView syncs cookies and swaps in
        // the signed URL, signed headers are always added, and currentUrl records what was loaded.
        if (url == null) {
            return;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            super.loadUrl(url, headers);
            return;
        }
        //如果是内部H5,才加cookie并且走mac url自动登录
        int wvd = PluginWorkHelper.isOuterWebView(url);
        if (wvd == 0) {
            WebViewController.synCookies(activity, url);
            url = WebViewController.buildMacUrl(url);
        }
        if (url != null) {
            super.loadUrl(url, WebViewController.buildMacHeader(headers));
        }
        // currentUrl later decides login cookie sync, logout, geolocation and link handling; it
        // becomes null if buildMacUrl returned null, and then nothing is loaded.
        currentUrl = url;
    }

    /**
     * Bus handler for "login": syncs cookies for the shown URL again, but only when isOuterWebView
     * returns 0 for currentUrl.
     */
    @Receive(tag = "login")
    public void logIn(String tag) {
        //如果是内部H5，才做登录成功后log cookie
        if (PluginWorkHelper.isOuterWebView(currentUrl) == 0) {
            WebViewController.synCookies(activity, getUrl());
        }
    }

    /**
     * Bus handler for "logout": CookieManager.removeSessionCookie clears all session cookies, not
     * just this site's, and only when currentUrl gets 0 from isOuterWebView.
     */
    @Receive(tag = "logout")
    public void logOut(String tag) {
        if (PluginWorkHelper.isOuterWebView(currentUrl) == 0) {
            CookieManager.getInstance().removeSessionCookie();
        }
    }

    /**
     * The host activity must forward its results here. Only RESULT_OK with a known activity is
     * handled; any other result cancels a pending Uri[] request unless the code is 1215. An OK
     * result with an unlisted code finishes the host activity.
     */
    public void onActivityResult(int requestCode, final int resultCode, Intent intent) {
        if (null != activity && Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_IMAGE_CAPTURE: {
                    // Rebuilds the same path openCamera gave the camera, so photoFileName must not
                    // have changed in between.
                    File photoFile = new File(PHOTO_DIR, photoFileName);
                    deliverFileResult(photoFile);
                    break;
                }
                case REQUEST_PICK_IMAGE: {
                    Uri contentUri = intent.getData();
                    String filePath = PathUtils.getPath(activity, contentUri);
                    File file = new File(filePath);
                    deliverFileResult(file);
                    break;
                }
                case REQUEST_VIDEO_CAPTURE:
                    // The returned Uri goes to whichever callback is waiting, Uri[] first; a
                    // missing intent delivers null.
                    if (uploadMessage == null && filePathCallback == null) {
                        return;
                    }
                    Uri result = intent == null ? null : intent.getData();
                    if (filePathCallback != null) {
                        filePathCallback.onReceiveValue(new Uri[]{result});
                        filePathCallback = null;
                    } else if (uploadMessage != null) {
                        uploadMessage.onReceiveValue(result);
                        uploadMessage = null;
                    }
                    break;
                case REQUEST_FILE_CHOOSER:
                    handleChooserResult(intent, resultCode); // 使用系统拍照时返回的会在handleChooserResult中处理
                    break;
                case 1215://忽略该请求码
                    break;
                // These codes go to FileUploadManager along with the callback from
                // setUploadFileCallback, with compress_level 4 added to the intent.
                case 2222:
                case 1111:
                    if (intent != null) {
                        intent.putExtra("compress_level", 4);
                    }
                    new FileUploadManager().onActivityResult(requestCode, resultCode, intent, uploadFileCallback);
                    break;
                default://其他的抛出去吧
                    activity.finish();
                    break;
            }
        }else if (1215 != requestCode && Activity.RESULT_OK != resultCode){
             cancelFileChooser();
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        // Events are unbound here too; init does not run again, so a view attached a second time
        // no longer gets login or logout events.
        LogUtil.logArrow("Matrix.ActivityRefWatcher","webview onDetachedFromWindow");
        if (this.eventUnBinder != null) {
            eventUnBinder.unbind();
        }
        super.onDetachedFromWindow();

    }

    public void setErrorView(CommonEmptyView errorView) {
        this.errorView = errorView;
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    /**
     * Used only for the request codes that onActivityResult hands to FileUploadManager.
     */
    public void setUploadFileCallback(FileUploadManager.UploadFileCallback uploadFileCallback) {
        this.uploadFileCallback = uploadFileCallback;
    }

    public void setWebViewPage(WebViewPage webViewPage) {
        this.webViewPage = webViewPage;
    }

    /**
     * Chrome client for full-screen video, progress, titles, geolocation and every file-chooser
     * entry point; it reads and writes the outer view's fields.
     */
    @NBSInstrumented
    public class VideoWebChromeClient extends WebviewManager.YMTWebChromeClient {

        private @Nullable
        Bitmap mDefaultVideoPoster;
        private @Nullable
        View mVideoProgressView;

        @Override
        public Bitmap getDefaultVideoPoster() {
            // Decoded once and cached for later calls.
            if (mDefaultVideoPoster == null) {
                mDefaultVideoPoster = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.ic_video_default);
            }
            return mDefaultVideoPoster;
        }

        /**
         * If all four permissions are already granted, the chooser opens at once. Otherwise a
         * dialog asks for them: granting continues, cancelling answers the page with null so it
         * stops waiting, and ymt2Menu does nothing.
         */
        public void getPermissionAndOpenFileChooser(final ValueCallback<Uri> uploadMessage, final ValueCallback<Uri[]> filePathCallback, final FileChooserParams fileChooserParams) {

            if (PhoneUtil.getInstance().hasPermission(Manifest.permission.CAMERA) &&
                    PhoneUtil.getInstance().hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE) &&
                    PhoneUtil.getInstance().hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                    PhoneUtil.getInstance().hasPermission(Manifest.permission.RECORD_AUDIO)) {
                doPermissionAndOpenFileChooser(uploadMessage, filePathCallback, fileChooserParams);
                return;
            }
            YMTPeimissionDialog.startRequestPermissiononChick("没有相机和语音权限和存储权限可没法拍视频和照片，请您一定不要拒绝哦～", "请在“权限”设置中开启相机和语音和读写权限，您才可以拍视频和照片。", new PermissionPluglnUtil.PermissionCallback() {

                @Override
                public void ymtGanted() {
                    doPermissionAndOpenFileChooser(uploadMessage, filePathCallback, fileChooserParams);
                }

                @Override
                public void ymtCancel() {
                    // The Uri[] callback is answered in preference to the single-Uri one.
                    if (filePathCallback != null) {
                        filePathCallback.onReceiveValue(null);
                    } else if (uploadMessage != null) {
                        uploadMessage.onReceiveValue(null);
                    }
                }

                @Override
                public void ymt2Menu() {

                }
            }, "为了方便您上传语音和视频信息，是否可以获取您的麦克风摄像头和存储权限？", Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        @Override
        public View getVideoLoadingProgressView() {
            // Inflated once, with no parent, and reused for every video.
            if (mVideoProgressView == null) {
                LayoutInflater inflater = LayoutInflater.from(WebViewVideo.this.context);
                mVideoProgressView = inflater.inflate(R.layout.view_video_progress, null);
            }
            return mVideoProgressView;
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                                                       GeolocationPermissions.Callback callback) {
            // Location is granted only when isOuterWebView returns 0 for currentUrl; retain is
            // false, so the choice is not remembered.
            callback.invoke(origin, PluginWorkHelper.isOuterWebView(currentUrl) == 0, false);
        }

        //hide video when in full screen
        @Override
        public void onHideCustomView() {
            // Portrait is set before the null check, so orientation is restored even when nothing
            // is shown.
            if (null != activity) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            if (customView == null) // already hidden
                return;
            if (null != sensorHelper) {
                sensorHelper.disable();
            }
            // Order: stop the sensor, hide and detach the video view, clear the field, tell
            // WebView through its callback, then show the page again.
            customView.setVisibility(View.GONE);

            if (null != activity) {
                final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
                decor.removeView(customView);
            }
            customView = null;

            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
            }

            setVisibility(View.VISIBLE);
        }


        @Override
        public void onProgressChanged(WebView view, int progress) {
            // The bar is made visible on any update while hidden and hidden again once progress
            // reaches 100 or more.
            if (progressBar != null) {
                progressBar.setProgress(progress);
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                if (progress >= 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            if (null != webViewPage) {
                webViewPage.onProgressChanged(view, progress);
            }

            NBSWebChromeClient.initJSMonitor(view, progress);
            super.onProgressChanged(view, progress);

            // Window progress runs from 0 to 10000, so progress is scaled by 100; 45 becomes 4500.
            if (WebViewVideo.this.context != null) {
                ((Activity) WebViewVideo.this.context).getWindow().setFeatureInt(Window.FEATURE_PROGRESS, progress * 100);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (webViewPage != null) {
                webViewPage.resetTitle(title);
            }
        }

        /**
         * callback when user clicks full screen button in JS page
         *
         * @param v
         * @param callback
         */
        @Override
        public void onShowCustomView(View v, CustomViewCallback callback) {
            // The page view is hidden and the video view placed in the activity's content frame on
            // a black background. If one is already shown, the new one is refused through its
            // callback.
            WebViewVideo.this.setVisibility(View.GONE);
            if (null == sensorHelper) {
                sensorHelper = new SensorHelper(activity);
            }

            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }

            if (null != sensorHelper) {
                sensorHelper.enable();
            }
            v.setBackgroundResource(R.color.black);

            if (null != activity) {
                ((ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content)).addView(v);
            }

            customView = v;
            customViewCallback = callback;
        }

        /**
         * Legacy entry points pass only a single-Uri callback and no FileChooserParams, so on a
         * page QiyuServiceUtil accepts none of the accept-type branches match.
         */
        public void openFileChooser(ValueCallback<Uri> callback) {
            this.getPermissionAndOpenFileChooser(callback, null, null);
        }

        public void openFileChooser(ValueCallback callback, String s) {
            getPermissionAndOpenFileChooser(callback, null, null);
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            getPermissionAndOpenFileChooser(uploadMsg, null, null);
        }

        /**
         * android 5.0以上
         */
        @Override
        @RequiresApi(api = 21)
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true claims the callback, so a later path must call onReceiveValue on it.
            getPermissionAndOpenFileChooser(null, filePathCallback, fileChooserParams);
            return true;
        }
    }

    /**
     * Picks from external images with the given MIME type; the result comes back as
     * REQUEST_PICK_IMAGE.
     */
    private void openGallery(String type) {
        if (null != activity) {
            Intent intent = new Intent();
            intent.setType(type);
            intent.setAction(Intent.ACTION_PICK);
            intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            activity.startActivityForResult(intent, REQUEST_PICK_IMAGE);
        }
    }

    /**
     * The camera writes to PHOTO_DIR/<current millis>.png; the directory is created if missing,
     * and onActivityResult reads the file back by the same name.
     */
    private void openCamera() {
        if (null != activity) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            photoFileName = System.currentTimeMillis() + ".png";
            File parentFile = new File(PHOTO_DIR);
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(parentFile, photoFileName)));

            activity.startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
        }
    }

    /**
     * Opens ACTION_GET_CONTENT for the given type; its result also arrives as REQUEST_PICK_IMAGE,
     * so videos and other files are resolved to a path by PathUtils like images.
     */
    private void openContentPicker(String type) {
        photoFileName = String.valueOf(System.currentTimeMillis());
        File photoFile = new File(PHOTO_DIR);
        if (!photoFile.getParentFile().exists()) {
            photoFile.getParentFile().mkdirs();
        }
        Uri contentUri = Uri.fromFile(photoFile);
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
        getContentIntent.setType(type);
        if (activity != null) {
            activity.startActivityForResult(getContentIntent, REQUEST_PICK_IMAGE);
        }
    }

    /**
     * Quality 1 asks for high quality, and the recording stops after 15 seconds.
     */
    private void startVideoCapture() {
        Intent recordVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        recordVideoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        recordVideoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15);
        if (activity != null) {
            activity.startActivityForResult(recordVideoIntent, REQUEST_VIDEO_CAPTURE);
        }
    }

    /**
     * Take-photo opens the camera and album opens the gallery. Only a full dismissal cancels the
     * request; any other dismissal leaves the callback waiting for the launched activity's result.
     */
    private void showPhotoSelectDialog() {
        if (null == activity) return;
        PhotoSelectView photoSelectView = new PhotoSelectView(activity);
        photoSelectView.setListener(new PhotoSelectListener() {
            @Override
            public void takePhoto() {
                openCamera();
            }

            @Override
            public void onAlumb() {
                openGallery("image/*");
            }

            @Override
            public void dismiss(boolean fullDismiss) {
                if (fullDismiss) {
                    WebViewVideo.this.cancelFileChooser();
                }
            }
        });
        photoSelectView.show();
    }

    /**
     * Same dialog for video: the first option records a clip and the second opens a video content
     * picker.
     */
    private void showVideoSelectDialog() {
        if (null == activity) return;
        PhotoSelectView photoSelectView = new PhotoSelectView(activity);
        photoSelectView.setTakePhotoText("拍摄").setListener(new PhotoSelectListener() {
            @Override
            public void takePhoto() {
                startVideoCapture();
            }

            @Override
            public void onAlumb() {
                openContentPicker("video/*");
            }

            @Override
            public void dismiss(boolean fullDismiss) {
                if (fullDismiss) {
                    WebViewVideo.this.cancelFileChooser();
                }
            }
        });
        photoSelectView.show();
    }

    /**
     * Opens the messaging app with the number in an smsto: URI and the text in the sms_body extra.
     */
    private void sendSms(String phoneNo, String sms) {
        Uri smsToUri = Uri.parse("smsto:" + phoneNo);
        Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body", sms);
        if (null != activity) {
            activity.startActivity(intent);
        }
    }

    /**
     * No EXTRA_OUTPUT is set, so the camera returns only a small bitmap in the "data" extra, which
     * handleChooserResult saves to a file.
     */
    private Intent createCameraIntent() {
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    }

    private Intent createGalleryIntent(){
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        return intent;
    }

    private Intent createChooserIntent(Intent... intents){
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
        chooser.putExtra(Intent.EXTRA_TITLE, "选择图片");
        return chooser;
    }

    /**
     * Builds a chooser whose main target is the gallery pick, with the camera added as an extra
     * option.
     */
    private Intent createImageChooserIntent(){
        return createChooserIntent(createCameraIntent()).putExtra(Intent.EXTRA_INTENT, createGalleryIntent());
    }

    private Intent createVideoCaptureIntent(){
        Intent recordVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        recordVideoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);
        return recordVideoIntent;
    }

    /**
     * A picked image arrives as the intent's data Uri and is passed through as is. A camera result
     * has no data, so the "data" bitmap is saved at the TakePhotoManager path and that file's Uri
     * is used. uploadMessage is answered first, then filePathCallback; any exception, including a
     * null intent, answers the waiting callback with null.
     */
    private void handleChooserResult(Intent intent, int resultCode) {
        try {
            Uri result = intent.getData();
            if (result == null) { // 没选择图片时
                BaseBundle extras = intent.getExtras();
                File photoFile = null;
                if (extras == null) { // 通过调用系统拍照时
                    if (intent.getData() != null && !TextUtils.isEmpty(intent.getData().getEncodedPath())) {
                        photoFile = PluginBitmapUtil.compress(intent.getData().getEncodedPath());
                        if (photoFile != null && photoFile.exists()) {
                        }
                    }
                } else { // 拍照
                    Bitmap imageBitmap = (Bitmap) extras.get("data");
                    photoFile = BitmapUtil.bitmapToFile(imageBitmap, TakePhotoManager.getInstance().getPhotoFilePath(context));
                    // The bitmap is recycled once written, since only the file is delivered.
                    imageBitmap.recycle();
                }
                if (photoFile != null && photoFile.exists()) {
                    result = Uri.fromFile(photoFile);
                }
            }
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
            } else if (this.filePathCallback != null) {
                // A null result is still wrapped, so the page receives an array holding null.
                Uri[] uris = new Uri[]{result};
                this.filePathCallback.onReceiveValue(uris);
            }
        } catch (Throwable e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/view/WebViewVideo");
            e.printStackTrace();
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            } else {
                cancelFileChooser();
            }
        }
    }
}
