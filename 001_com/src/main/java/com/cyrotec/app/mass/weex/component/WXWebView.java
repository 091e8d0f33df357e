/*
 * Embeds a web view as a Weex component and reports what happens in the page back to the Weex side
 * as events. initComponentHostView creates the YmtWebView, and init attaches a page callback. When
 * loading reaches 100 percent, that callback measures the inner WebViewVideo and fires
 * webview_size_change with its height; when the page finishes, it fires both webview_size_change
 * and webview_load_finish. A scroll listener fires onScrollChanged with whether the page is within
 * 100 pixels of its end. The src attribute loads a URL, activity pause runs a script that pauses
 * page media, and fireWeexEvent lets page JavaScript raise a named Weex event.
 */
package com.cyrotec.app.mass.weex.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.cyrotec.app.plugin.common.manager.FileUploadManager;
import com.cyrotec.app.plugin.common.view.WebViewVideo;
import com.cyrotec.app.plugin.common.view.YmtWebView;
import com.cyrotec.app.util.DisplayUtil;

import java.util.HashMap;
import java.util.Map;

@NBSInstrumented
public class WXWebView extends WXComponent<YmtWebView> {
    @Nullable
    private WXSDKInstance instance;
    @Nullable
    private YmtWebView webView;
    /**
     * Last src value; it is stored even when the view is missing or the path is empty and nothing
     * is loaded.
     */
    private String url = "";

    /**
     * Set when a page finishes loading; nothing here resets it.
     */
    private boolean mLoadFinish = false;

    public WXWebView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public WXWebView(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onFinishLayout() {
        super.onFinishLayout();
    }

    @Override
    protected void onCreate() {
        super.onCreate();
    }

    @Override
    protected YmtWebView initComponentHostView(@NonNull Context context) {
            // webView must be assigned before init, which reads it directly.
            webView = new YmtWebView(context);

        init();
        return webView;
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void init() {

            webView.setMinimumHeight(DisplayUtil.getScreenHeight());
            final WebViewVideo webVideo = webView.getWebview();

            // Only the progress and page-finished callbacks do any work; the other page hooks are
            // empty and the getters return null.
            webView.setWebViewPage(new WebViewVideo.WebViewPage() {

                @Override
                public void resetRefer(String refer) {

                }

                @Override
                public void resetTitle(String title) {

                }

                @Override
                public String getReffer() {
                    return null;
                }

                @Override
                public CharSequence getCur_url() {
                    return null;
                }

                @Override
                public void setJdHide(boolean isHide) {

                }

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    if (newProgress >= 100) { // page fully loaded, report the new content height
                        final Map<String, Object> map = new HashMap<String, Object>();

                        if (webView != null) {
                            // Measurement is posted to the view's message queue, so it runs after
                            // this callback returns, on the view's thread.
                            webView.post(() -> updateSize(webVideo, map));
                        }
                    }
                }

                private void updateSize(WebViewVideo webVideo, Map<String, Object> map) {
                    if (webView != null) {
                        // measure(0, 0) passes UNSPECIFIED specs for both axes, so the view
                        // measures at its natural size. The reported value is the inner
                        // WebViewVideo's measured height, for example {height: 2400}.
                        webView.measure(0, 0);
                    }
                    if (webVideo != null) {
                        map.put("height", webVideo.getMeasuredHeight());
                        fireEvent("webview_size_change", map);
                    }

                }

                @Override
                public void setUploadFileCallback(FileUploadManager.UploadFileCallback uploadFileCallback) {

                }

                @Override
                public void webViewPageStart(WebView view, String url, Bitmap favicon) {

                }

                // Same measurement as updateSize, but the one map is sent as both
                // webview_size_change and webview_load_finish.
                private void onLoadFinished(WebViewVideo webVideo, Map<String, Object> map) {
                    if (webView != null) {
                        webView.measure(0, 0);
                    }

                    if (webVideo != null) {
                        map.put("height", webVideo.getMeasuredHeight());
                        fireEvent("webview_size_change", map);
                        fireEvent("webview_load_finish", map);
                    }
                }

                @Override
                public void webViewPageFinished(WebView view, String url) {
                    // The flag is set on the callback thread before the posted measurement runs.
                    mLoadFinish = true;
                    final Map<String, Object> map = new HashMap<String, Object>();
                    if(webView != null){
                        webView.post(() -> onLoadFinished(webVideo, map));
                    }
                }

                @Override
                public void needOnResumeReload() {

                }

                @Override
                public void setErrorLayout() {

                }

                @Override
                public void closeBtnStatus(boolean hasProgress) {

                }

                @Override
                public void setJsTrack(boolean isTrack) {

                }
            });

            // The scroll listener needs API 23. On older devices, a single onScrollChanged with
            // is_scroll_bottom true is fired once during init instead, so the page never receives
            // a false value there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                if (webVideo != null) {
                    webVideo.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                        @Override
                        public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                            float webContent = webVideo.getContentHeight() * webVideo.getScale(); // scaled content height
                            float webNow = webVideo.getHeight() + webVideo.getScrollY(); // bottom of the visible area
                            // within 100px of the end counts as scrolled to the bottom
                            Map map = new HashMap();
                            // Example: content height 2000 at scale 1.5 gives 3000, and view
                            // height 1200 plus scrollY 1750 gives 2950. The gap of 50 is within
                            // 100, so is_scroll_bottom is true. The event fires on every scroll
                            // change, with either true or false.
                            if (webContent - webNow <= 100) {
                                map.put("is_scroll_bottom", true);
                                fireEvent("onScrollChanged", map);
                            } else {
                                map.put("is_scroll_bottom", false);
                                fireEvent("onScrollChanged", map);
                            }

                        }
                    });
                }
            } else {

                final Map<String, Object> map = new HashMap<String, Object>();
                map.put("is_scroll_bottom", true);
                fireEvent("onScrollChanged", map);

            }
    }


    @WXComponentProp(name = "src")
    public void setPath(String path) {
        this.url = path;
        // The URL is remembered first; loading happens only when the view exists and the path is
        // non-empty.
        if (webView == null || TextUtils.isEmpty(path)) {
            return;
        }
        final YmtWebView ref = webView;
        final String finalUrl = url;
        // Loads through the NBSWebLoadInstrument helper when the reference is a View, and
        // otherwise calls loadUrl directly; pauseAudio chooses the same way.
        if (!(webView instanceof View)) {
            ref.loadUrl(finalUrl);
        } else {
            NBSWebLoadInstrument.loadUrl(ref, finalUrl);
        }
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
    }

    /**
     * Pauses all audio and video elements of the loaded page.
     */
    private void pauseAudio() {
        if (webView == null) {
            return;
        }
        // The two scripts call pause() on every audio element and then on every video element;
        // joined behind "javascript:" and loaded, they run inside the current page.
        String audioStr = "var audio = document.getElementsByTagName(\"audio\");\n" +
                "if(audio.length > 0){\n" +
                "    for (var i=0;i<audio.length;i++){\n" +
                "        audio[i].pause()\n" +
                "    }\n" + "}";
        String videoStr = "var video = document.getElementsByTagName(\"video\");\n" +
                "if(video.length > 0){\n" +
                "    for (var i=0;i<video.length;i++){\n" +
                "        video[i].pause()\n" +
                "    }\n" + "}";
        String url = "javascript:" + audioStr + videoStr;
        if (!(webView instanceof View)) {
            webView.loadUrl(url);
        } else {
            NBSWebLoadInstrument.loadUrl(webView, url);
        }
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        pauseAudio();
    }

    /**
     * Called from page JavaScript; such calls arrive on a WebView background thread, so the event
     * is posted to the view's thread before fireEvent runs. A null data becomes an empty string,
     * and the payload {data: str} is sent under the event name the page supplied.
     */
    @JavascriptInterface
    public void fireWeexEvent(final String weexMethod, final String data) {
        String str = "";
        if (data != null) {
            str = data;
        }
        final HashMap map = new HashMap();
        map.put("data", str);
        if (webView != null) {
            webView.post(new Runnable() {
                // The NBSRunnableInspect field and the pre and suf calls around fireEvent are
                // instrumentation hooks that bracket the run.
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    fireEvent(weexMethod, map);
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            });
        }

    }

}
