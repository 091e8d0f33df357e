// Stand-in for the tingyun APM agent's WebChromeClient hook: injects no JS monitor, records nothing.
package com.networkbench.agent.impl.instrumentation;

import android.webkit.WebView;

public final class NBSWebChromeClient {

    private NBSWebChromeClient() {
    }

    public static void initJSMonitor(WebView view, int progress) {
    }
}
