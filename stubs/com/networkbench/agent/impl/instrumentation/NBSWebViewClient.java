// Stand-in for the tingyun APM agent's WebViewClient base: a plain android.webkit.WebViewClient that records nothing.
package com.networkbench.agent.impl.instrumentation;

import android.webkit.WebViewClient;

public class NBSWebViewClient extends WebViewClient {
}
