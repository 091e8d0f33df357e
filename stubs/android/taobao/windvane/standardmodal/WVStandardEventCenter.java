// Stand-in for WindVane's event center (android.taobao.windvane): fires a named event in the page.
package android.taobao.windvane.standardmodal;

import android.taobao.windvane.webview.IWVWebView;

import org.json.JSONObject;

public class WVStandardEventCenter {
    public static void postNotificationToJS(IWVWebView webView, String event, String data) {
        if (webView != null) {
            webView.evaluateJavascript("document.dispatchEvent(new CustomEvent(" + JSONObject.quote(event)
                    + ",{detail:" + (data == null ? "null" : data) + "}))");
        }
    }
}
