// Stand-in for DSBridge (wendu.dsbridge), which no registry serves. A WebView to whose page native
// objects are exposed under a namespace: the page calls
// window._dsbridge.call("namespace.method", "{\"data\":..., \"_dscbstub\":\"cbName\"}").
// A method taking (Object) answers at once with its return value; a method taking
// (Object, CompletionHandler) answers later through the handler, which calls window[cbName]
// in the page with {"code":0,"data":...,"complete":true|false}. Only methods marked
// @JavascriptInterface are reachable.
package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DWebView extends WebView {
    private final Map<String, Object> javaScriptNamespaceInterfaces = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DWebView(Context context) {
        super(context);
        init();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        super.addJavascriptInterface(new Bridge(), "_dsbridge");
    }

    public void addJavascriptObject(Object object, String namespace) {
        if (object != null) {
            javaScriptNamespaceInterfaces.put(namespace == null ? "" : namespace, object);
        }
    }

    public void removeJavascriptObject(String namespace) {
        javaScriptNamespaceInterfaces.remove(namespace == null ? "" : namespace);
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    private void answer(final String callback, Object data, boolean complete) {
        if (callback == null) {
            return;
        }
        try {
            JSONObject ret = new JSONObject();
            ret.put("code", 0);
            ret.put("data", data == null ? JSONObject.NULL : data);
            ret.put("complete", complete);
            final String script = "try{window." + callback + "(" + ret + ");" + (complete ? "delete window." + callback + ";" : "") + "}catch(e){}";
            runOnMain(() -> evaluateJavascript(script, null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class Bridge {
        @JavascriptInterface
        public String call(String methodName, String argStr) {
            String namespace = "";
            int dot = methodName == null ? -1 : methodName.lastIndexOf('.');
            if (dot >= 0) {
                namespace = methodName.substring(0, dot);
                methodName = methodName.substring(dot + 1);
            }
            JSONObject error = new JSONObject();
            try {
                error.put("code", -1);
                Object target = javaScriptNamespaceInterfaces.get(namespace);
                if (target == null || methodName == null) {
                    return error.toString();
                }
                JSONObject args = new JSONObject(argStr == null || argStr.isEmpty() ? "{}" : argStr);
                Object data = args.opt("data");
                final String callback = args.optString("_dscbstub", null);
                Class<?> cls = target.getClass();
                try {
                    final Method async = cls.getMethod(methodName, Object.class, CompletionHandler.class);
                    if (async.getAnnotation(JavascriptInterface.class) == null) {
                        return error.toString();
                    }
                    async.invoke(target, data, new CompletionHandler<Object>() {
                        @Override
                        public void complete(Object retValue) {
                            answer(callback, retValue, true);
                        }

                        @Override
                        public void complete() {
                            answer(callback, null, true);
                        }

                        @Override
                        public void setProgressData(Object value) {
                            answer(callback, value, false);
                        }
                    });
                    JSONObject ok = new JSONObject();
                    ok.put("code", 0);
                    return ok.toString();
                } catch (NoSuchMethodException e) {
                    Method sync = cls.getMethod(methodName, Object.class);
                    if (sync.getAnnotation(JavascriptInterface.class) == null) {
                        return error.toString();
                    }
                    Object ret = sync.invoke(target, data);
                    JSONObject ok = new JSONObject();
                    ok.put("code", 0);
                    ok.put("data", ret == null ? JSONObject.NULL : ret);
                    return ok.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return error.toString();
            }
        }
    }
}
