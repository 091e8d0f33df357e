package com.cyrotec.app.plugin.common.manager;

import android.net.Uri;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Chrome client that lets the page call the public static methods of a scope class (JsScope):
 * each such method whose first parameter is a WebView is offered to the page as
 * window.&lt;scope class name&gt;.&lt;method&gt;(args…). A call reaches Java through prompt(); the page's
 * function arguments arrive as JsCallback, through which Java answers later. The bridge script
 * goes into each page once it has loaded a quarter, or on loadJsScope.
 */
public class InjectedChromeClient extends WebChromeClient {

    private static final String CALL_MARK = "jsscope:";

    private final String scopeName;
    private final Map<String, Method> methods = new HashMap<>();
    private final String bridgeScript;
    private boolean injected;

    public InjectedChromeClient(Class scope) {
        this.scopeName = scope.getSimpleName();
        Set<String> names = new LinkedHashSet<>();
        for (Method method : scope.getMethods()) {
            Class<?>[] params = method.getParameterTypes();
            if (Modifier.isStatic(method.getModifiers()) && params.length > 0 && params[0] == WebView.class) {
                methods.put(method.getName() + "_" + (params.length - 1), method);
                names.add(method.getName());
            }
        }
        StringBuilder js = new StringBuilder();
        js.append("(function(){if(window.").append(scopeName).append(")return;")
                .append("var cbs=[];var b={__callback:function(i,a,p){var f=cbs[i];if(!p)cbs[i]=null;if(f)f.apply(null,a);}};")
                .append("function call(n,a){var t=[],v=[];for(var i=0;i<a.length;i++){var x=a[i];")
                .append("if(typeof x=='function'){cbs.push(x);t.push('function');v.push(cbs.length-1);}")
                .append("else{t.push(x===null||x===undefined?'null':typeof x);v.push(x===undefined?null:x);}}")
                .append("var r=prompt('").append(CALL_MARK).append("'+JSON.stringify({method:n,types:t,args:v}));")
                .append("return r?JSON.parse(r).result:undefined;}");
        for (String name : names) {
            js.append("b['").append(name).append("']=function(){return call('").append(name).append("',arguments);};");
        }
        js.append("window.").append(scopeName).append("=b;})();");
        bridgeScript = js.toString();
    }

    /** Puts the bridge into the page now. */
    public void loadJsScope(WebView view) {
        view.evaluateJavascript(bridgeScript, null);
        injected = true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress < 25) {
            injected = false;
        } else if (!injected) {
            loadJsScope(view);
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if (message == null || !message.startsWith(CALL_MARK)) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
        JsonObject answer = new JsonObject();
        try {
            JsonObject call = JsonParser.parseString(message.substring(CALL_MARK.length())).getAsJsonObject();
            JsonArray types = call.getAsJsonArray("types");
            JsonArray args = call.getAsJsonArray("args");
            Method method = methods.get(call.get("method").getAsString() + "_" + args.size());
            if (method == null) {
                throw new NoSuchMethodException(scopeName + "." + call.get("method").getAsString());
            }
            Class<?>[] params = method.getParameterTypes();
            Object[] values = new Object[params.length];
            values[0] = view;
            for (int i = 0; i < args.size(); i++) {
                values[i + 1] = toJava(view, params[i + 1], types.get(i).getAsString(), args.get(i));
            }
            Object value = method.invoke(null, values);
            answer.add("result", new Gson().toJsonTree(value));
        } catch (Exception e) {
            answer.addProperty("error", String.valueOf(e));
        }
        result.confirm(answer.toString());
        return true;
    }

    private Object toJava(WebView view, Class<?> type, String jsType, JsonElement arg) {
        if ("function".equals(jsType)) {
            return new JsCallback(view, scopeName, arg.getAsInt());
        }
        if (arg == null || arg.isJsonNull()) {
            return type.isPrimitive() ? new Gson().fromJson("0", type) : null;
        }
        if (type == String.class) {
            return arg.isJsonPrimitive() ? arg.getAsString() : arg.toString();
        }
        return new Gson().fromJson(arg, type);
    }

    /** File picking on Android before 5.0; a page's client that picks files overrides it. */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
    }

    /**
     * A function the page handed over; apply runs it in the page with the given arguments. It
     * runs once unless made permanent.
     */
    public static class JsCallback {
        private final WeakReference<WebView> view;
        private final String scopeName;
        private final int index;
        private boolean permanent;

        public JsCallback(WebView view, String scopeName, int index) {
            this.view = new WeakReference<>(view);
            this.scopeName = scopeName;
            this.index = index;
        }

        public void setPermanent(boolean permanent) {
            this.permanent = permanent;
        }

        /**
         * Strings go into the page as string literals as they are, so quotes in them must come
         * escaped already; other values go in as written by String.valueOf.
         */
        public void apply(Object... args) throws JsCallbackException {
            WebView webView = view.get();
            if (webView == null) {
                throw new JsCallbackException("the page of this callback is gone");
            }
            StringBuilder js = new StringBuilder("window.").append(scopeName).append(".__callback(").append(index).append(",[");
            for (int i = 0; i < args.length; i++) {
                if (i > 0) {
                    js.append(',');
                }
                js.append(args[i] instanceof String ? "\"" + args[i] + "\"" : String.valueOf(args[i]));
            }
            js.append("],").append(permanent).append(");");
            webView.post(() -> webView.evaluateJavascript(js.toString(), null));
        }

        public static class JsCallbackException extends Exception {
            public JsCallbackException(String message) {
                super(message);
            }
        }
    }
}
