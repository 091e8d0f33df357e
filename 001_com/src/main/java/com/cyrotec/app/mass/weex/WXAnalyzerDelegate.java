package com.cyrotec.app.mass.weex;

import android.content.Context;
import android.view.View;

import com.taobao.weex.WXSDKInstance;

/**
 * Debug builds only: the hook for the weex page analyzer. The analyzer tool is not part of the
 * app, so the page's view is shown as it is and render results are only logged.
 */
public class WXAnalyzerDelegate {
    private final Context context;
    private boolean started;

    public WXAnalyzerDelegate(Context context) {
        this.context = context;
    }

    public void init() {
    }

    public View wrapView(WXSDKInstance instance, View view) {
        return view;
    }

    public void onRenderSuccess(WXSDKInstance instance) {
        android.util.Log.d("weex_analyzer", "rendered " + (instance == null ? "" : instance.getBundleUrl()));
    }

    public void onException(WXSDKInstance instance, String errCode, String msg) {
        android.util.Log.d("weex_analyzer", "exception " + errCode + ": " + msg);
    }

    public void onStart() {
        started = true;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
        started = false;
    }

    public void destroy() {
        started = false;
    }
}
