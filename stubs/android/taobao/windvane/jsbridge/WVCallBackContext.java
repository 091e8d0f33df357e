// Stand-in for WindVane's JS call context (android.taobao.windvane): answers one page call by
// running window.WindVane.onSuccess / onFailure(callbackId, result) in the page.
package android.taobao.windvane.jsbridge;

import android.taobao.windvane.webview.IWVWebView;

import org.json.JSONObject;

public class WVCallBackContext {
    private final IWVWebView webView;
    private final String callbackId;

    public WVCallBackContext(IWVWebView webView, String callbackId) {
        this.webView = webView;
        this.callbackId = callbackId;
    }

    public void success() {
        WVResult result = new WVResult();
        result.setSuccess();
        success(result);
    }

    public void success(WVResult result) {
        result.setSuccess();
        send("onSuccess", result.toJsonString());
    }

    public void success(String json) {
        send("onSuccess", json);
    }

    public void error() {
        error(new WVResult());
    }

    public void error(WVResult result) {
        send("onFailure", result.toJsonString());
    }

    private void send(String method, String json) {
        if (webView != null) {
            webView.evaluateJavascript("window.WindVane && window.WindVane." + method + "(" + JSONObject.quote(callbackId) + "," + json + ")");
        }
    }
}
