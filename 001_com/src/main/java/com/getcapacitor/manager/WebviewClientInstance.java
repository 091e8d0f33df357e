/*
 * Handles loss of a WebView's renderer process. When the renderer did not crash, it logs an event
 * with the user agent, detaches and destroys the WebView, and tells the system the app handled it;
 * crashes go to the parent class's default handling.
 */
package com.getcapacitor.manager;

import android.os.Build;
import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;

import androidx.annotation.RequiresApi;

import com.google.gson.JsonObject;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.cyrotec.app.log.ali.LogLevel;
import com.cyrotec.app.log.codelog.CodeLogBuilder;
import com.cyrotec.app.plugin.common.manager.WebViewController;

@NBSInstrumented
public class WebviewClientInstance extends NBSWebViewClient {

    /**
     * Runs only on API 26 and above, where RenderProcessGoneDetail exists.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.O )
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        if(!detail.didCrash()) { //对于非crash退出的webview，上报相关信息
            try {
                JsonObject jsonObject = new JsonObject();
                // Always false here, since this branch only runs when didCrash is false.
                jsonObject.addProperty("default", detail.didCrash());
                if (view.getSettings() != null) {
                    jsonObject.addProperty("agent", WebViewController.builtUserAgent(view.getSettings().getUserAgentString()));
                }
                new CodeLogBuilder(LogLevel.INFO)
                        .setEventId("webview_crash_info")
                        .setBrief("webview")
                        .setPayload(jsonObject)
                        .send();
            } catch (Throwable e) {
                // Logging failures are swallowed so the WebView is still removed and destroyed.
                e.printStackTrace();
            }
            // A WebView whose renderer is gone cannot be reused, so it is removed from its parent
            // before being destroyed.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            view.destroy();
            // Returning true tells the system the app dealt with the lost renderer.
            return true;
        } else {
            return super.onRenderProcessGone(view, detail);
        }
    }
}
