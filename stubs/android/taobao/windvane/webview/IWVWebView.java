// Stand-in for WindVane's web view interface (android.taobao.windvane): runs script in the page.
package android.taobao.windvane.webview;

public interface IWVWebView {
    void evaluateJavascript(String script);
}
