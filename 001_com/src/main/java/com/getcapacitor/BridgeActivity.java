package com.getcapacitor;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.getcapacitor.manager.BridgeContainer;
import com.getcapacitor.plugin.IFLy;
import com.getcapacitor.plugin.Ymt;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen that shows the page given as the "url" extra with the native plugins bridged to it
 * (Ymt and IFLy, plus the ones a subclass adds in init).
 */
public class BridgeActivity extends YmtPluginActivity {
    /** The bridge, once init ran. */
    public BridgeContainer bridge;
    /** The address of the page shown; the page stack is searched by it. */
    public String url;
    private WebView webView;

    /**
     * Shows the page with the default plugins and the given ones.
     */
    protected void init(Bundle savedInstanceState, List<Class<? extends Plugin>> plugins) {
        List<Class<? extends Plugin>> all = new ArrayList<>();
        all.add(Ymt.class);
        all.add(IFLy.class);
        if (plugins != null) {
            all.addAll(plugins);
        }
        webView = new WebView(this);
        setContentView(webView);
        bridge = new BridgeContainer(this, webView, all);
        url = getIntent().getStringExtra("url");
        if (url != null) {
            bridge.loadUrl(url);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (bridge != null) {
            bridge.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
