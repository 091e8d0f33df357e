package com.getcapacitor.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.getcapacitor.JSObject;
import com.getcapacitor.NativePlugin;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The bridge between a page and the native plugins. The page posts
 * {"pluginId","methodName","callbackId","options"} to window.androidBridge.postMessage; the
 * plugin's @PluginMethod runs on the main thread, and its answers go back through
 * window.Capacitor.fromNative({"callbackId","pluginId","methodName","success","data","error"}).
 */
public class BridgeContainer {
    private static final String TAG = "BridgeContainer";
    private final Activity activity;
    private final WebView webView;
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PageCache pageCache = new PageCache();
    private Uri pageUri;
    private Uri appUri;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public BridgeContainer(Activity activity, WebView webView, List<Class<? extends Plugin>> pluginClasses) {
        this.activity = activity;
        this.webView = webView;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (isAppPage(url)) {
                    return false;
                }
                try {
                    BridgeContainer.this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    Log.w(TAG, "no app to open " + url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pageUri = Uri.parse(url);
            }
        });
        webView.addJavascriptInterface(this, "androidBridge");
        for (Class<? extends Plugin> pluginClass : pluginClasses) {
            registerPlugin(pluginClass);
        }
    }

    private void registerPlugin(Class<? extends Plugin> pluginClass) {
        try {
            Plugin plugin = pluginClass.newInstance();
            plugin.setBridge(this);
            NativePlugin annotation = pluginClass.getAnnotation(NativePlugin.class);
            String name = annotation != null && annotation.name().length() > 0 ? annotation.name() : pluginClass.getSimpleName();
            plugins.put(name, plugin);
        } catch (InstantiationException | IllegalAccessException e) {
            Log.e(TAG, "plugin " + pluginClass.getName() + " not created", e);
        }
    }

    public Context getContext() {
        return activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void loadUrl(String url) {
        pageUri = Uri.parse(url);
        appUri = pageUri;
        webView.loadUrl(url);
    }

    private boolean isAppPage(String url) {
        if (appUri == null || url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return TextUtils.equals(appUri.getScheme(), uri.getScheme())
                && TextUtils.equals(appUri.getHost(), uri.getHost()) && appUri.getPort() == uri.getPort();
    }

    /**
     * The page shown.
     */
    public Uri getPageUri() {
        return pageUri;
    }

    /**
     * The keeper of the page's content.
     */
    public PageCache getPageCache() {
        return pageCache;
    }

    /**
     * The page's content as last fetched through getPageCache(), or null.
     */
    public InputStream openCachedPage() {
        return pageCache.open();
    }

    /**
     * Hands an event to every plugin.
     */
    public void dispatchEvent(Object event) {
        for (Plugin plugin : plugins.values()) {
            plugin.dispatchEvent(event);
        }
    }

    public void releaseCall(PluginCall call) {
        for (Plugin plugin : plugins.values()) {
            plugin.releaseCall(call);
        }
    }

    /**
     * Activity results go to the plugins that declared the request code.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (Plugin plugin : plugins.values()) {
            NativePlugin annotation = plugin.getClass().getAnnotation(NativePlugin.class);
            if (annotation == null) {
                continue;
            }
            for (int code : annotation.requestCodes()) {
                if (code == requestCode) {
                    plugin.handleOnActivityResult(requestCode, resultCode, data);
                    break;
                }
            }
        }
    }

    @JavascriptInterface
    public void postMessage(String message) {
        final JSONObject json;
        try {
            json = new JSONObject(message);
        } catch (JSONException e) {
            Log.e(TAG, "bad message " + message);
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callPlugin(json);
            }
        });
    }

    private void callPlugin(JSONObject json) {
        if (appUri != null && !isAppPage(webView.getUrl())) {
            Log.w(TAG, "plugin call from page outside the app ignored");
            return;
        }
        String pluginId = json.optString("pluginId");
        String methodName = json.optString("methodName");
        JSObject options;
        try {
            options = JSObject.fromJSONObject(json.optJSONObject("options"));
        } catch (JSONException e) {
            options = new JSObject();
        }
        PluginCall call = new PluginCall(this, pluginId, methodName, json.optString("callbackId"), options);
        Plugin plugin = plugins.get(pluginId);
        if (plugin == null) {
            call.reject("plugin " + pluginId + " not found");
            return;
        }
        Method method = null;
        for (Method m : plugin.getClass().getMethods()) {
            if (m.getName().equals(methodName) && m.isAnnotationPresent(PluginMethod.class)
                    && m.getParameterTypes().length == 1 && m.getParameterTypes()[0] == PluginCall.class) {
                method = m;
                break;
            }
        }
        if (method == null) {
            call.reject("method " + methodName + " not found");
            return;
        }
        try {
            method.invoke(plugin, call);
        } catch (Exception e) {
            Log.e(TAG, "plugin call failed", e);
            call.reject("plugin call failed", e instanceof java.lang.reflect.InvocationTargetException && e.getCause() instanceof Exception ? (Exception) e.getCause() : e);
        }
    }

    public void sendResponse(PluginCall call, boolean success, JSObject data, String error) {
        final JSONObject response = new JSONObject();
        try {
            response.put("callbackId", call.getCallbackId());
            response.put("pluginId", call.getPluginId());
            response.put("methodName", call.getMethodName());
            response.put("success", success);
            if (data != null) {
                response.put("data", data);
            }
            if (error != null) {
                response.put("error", new JSONObject().put("message", error));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript("window.Capacitor && window.Capacitor.fromNative(" + response + ")", null);
            }
        });
    }

    /**
     * Keeps the last fetched content of the page, so it can be saved as the page's offline copy.
     */
    public static class PageCache {
        private byte[] content;

        /**
         * Reads the stream whole, keeps it, and returns a stream over the same bytes (null if the
         * stream fails).
         */
        public InputStream cache(InputStream in) {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                content = out.toByteArray();
                return new ByteArrayInputStream(content);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }

        InputStream open() {
            return content == null ? null : new ByteArrayInputStream(content);
        }
    }
}
