// Stand-in for the Sensors Analytics SDK's WebView JS-bridge hook: called after the caller's own loadUrl, so it loads nothing and records nothing.
package com.sensorsdata.analytics.android.sdk.jsbridge;

import android.view.View;

public final class JSHookAop {

    private JSHookAop() {
    }

    public static void loadUrl(View webView, String url) {
    }
}
