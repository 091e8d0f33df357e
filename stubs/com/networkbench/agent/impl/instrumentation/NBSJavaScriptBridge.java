// Stand-in for the tingyun APM agent's WebView JavaScript bridge object: exposes nothing to pages, records nothing.
package com.networkbench.agent.impl.instrumentation;

public class NBSJavaScriptBridge {
}
