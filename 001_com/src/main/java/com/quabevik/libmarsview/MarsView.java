package com.quabevik.libmarsview;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.quabevik.libmarsview.protocol.IUrlIntercept;
import com.quabevik.libmarsview.protocol.JsCallBack;
import com.quabevik.libmarsview.protocol.UrlLoadCallBack;
import com.quabevik.libmarsview.utils.FileChooseUtils;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.List;

/**
 * The web page container: a WebView whose native requests ("...name=XXX" addresses) go to the
 * intercepts added, whose page functions can be called, and whose file inputs open the chooser.
 */
public class MarsView extends FrameLayout {
    private final MarsCore marsCore;
    private final List<IUrlIntercept> intercepts = new ArrayList<>();
    private UrlLoadCallBack urlCallback;
    private FileChooseUtils fileChooser;

    public MarsView(Context context) {
        this(context, null);
    }

    public MarsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        marsCore = new MarsCore(context);
        addView(marsCore, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public MarsCore getMarsCore() {
        return marsCore;
    }

    public void loadUrl(String url) {
        if (url != null) {
            marsCore.loadUrl(url);
        }
    }

    public void addUrlIntercept(IUrlIntercept intercept) {
        intercepts.add(intercept);
    }

    public void setUrlCallback(UrlLoadCallBack callback) {
        this.urlCallback = callback;
    }

    public void setFileChooser(FileChooseUtils fileChooser) {
        this.fileChooser = fileChooser;
    }

    public void setDebugModel(boolean debug) {
        android.webkit.WebView.setWebContentsDebuggingEnabled(debug);
    }

    /**
     * Calls window.funcName(param) in the page; the value it returns goes to the callback.
     */
    public void callFunction(String funcName, String param, final JsCallBack jsCallBack) {
        String script = "javascript:" + funcName + "(" + (param == null ? "" : "'" + param.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r").replace("\u2028", "\\u2028").replace("\u2029", "\\u2029") + "'") + ")";
        marsCore.evaluateJavascript(script, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                if (jsCallBack != null) {
                    jsCallBack.onResult(value);
                }
            }
        });
    }

    public void onResume() {
        marsCore.onResume();
    }

    public void onStop() {
        marsCore.onPause();
    }

    public void onDestroy() {
        removeView(marsCore);
        marsCore.destroy();
    }

    /**
     * The WebView itself.
     */
    public class MarsCore extends WebView {
        private final WebClient webClient = new WebClient();

        MarsCore(Context context) {
            super(context);
            WebSettings settings = getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            setWebViewClient(webClient);
            setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    if (urlCallback != null) {
                        urlCallback.onProgressChanged(view, newProgress);
                    }
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    if (urlCallback != null) {
                        urlCallback.onReceivedTitle(title);
                    }
                }

                @Override
                public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                    if (fileChooser == null) {
                        return false;
                    }
                    fileChooser.openFileChooser(callback);
                    return true;
                }
            });
        }

        public WebClient getWebClient() {
            return webClient;
        }
    }

    /**
     * Hands each address to the first intercept that serves or rewrites it, and clears the history
     * once after a reload that asked for it.
     */
    public class WebClient extends WebViewClient {
        private boolean clearHistory;

        public void setClearHistory(boolean clearHistory) {
            this.clearHistory = clearHistory;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            for (IUrlIntercept intercept : intercepts) {
                if (intercept.shouldIntercept(url)) {
                    return intercept.intercept(view, url);
                }
                if (intercept.shouldRedirect(url)) {
                    intercept.intercept(view, url);
                    return true;
                }
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (urlCallback != null) {
                urlCallback.onPageStarted(view);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (urlCallback != null) {
                urlCallback.onPageFinished(view);
                urlCallback.onUrlLoaded(url);
            }
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            if (clearHistory) {
                clearHistory = false;
                view.clearHistory();
            }
        }
    }
}
