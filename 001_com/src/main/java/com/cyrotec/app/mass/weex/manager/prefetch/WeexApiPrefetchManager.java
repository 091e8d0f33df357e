/*
 * Starts the HTTP request for a Weex page's data before the page asks for it, then hands the
 * response to the page's own later request. prefetch reads page_name from the launch Bundle, finds
 * the PrefetchApi for it, and doPrefetch posts the request and marks its key pending. When the
 * page's request arrives, tryGetPrefetched builds the same key. If the request is still in flight,
 * it parks the callback to be answered when the response comes; otherwise it takes the cached
 * response. Keys must be built the same way on both sides, and pendingKeys and pendingCallbacks
 * are only touched under lock.
 */
package com.cyrotec.app.mass.weex.manager.prefetch;

import android.os.Bundle;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.taobao.weex.bridge.JSCallback;
import com.tencent.mars.xlog.Log;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.ymtinternal.entity.ApiEntity;
import com.cyrotec.app.mass.weex.manager.prefetch.apis.PrefetchApi;
import com.cyrotec.app.mass.weex.module.WeexHttpModule;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WeexApiPrefetchManager {
    private final static String TAG = "weex_api_request_prefetch";
    /**
     * Guards pendingKeys and pendingCallbacks together, so checking for an in-flight key and
     * parking a callback cannot interleave with the response removing them.
     */
    private Object lock = new Object();
    /**
     * Keys whose prefetch request has been sent but not yet answered.
     */
    private Set<String> pendingKeys = new HashSet<>();
    /**
     * Holds at most one page callback per in-flight key; it is answered directly when the response
     * arrives.
     */
    private Map<String, JSCallback> pendingCallbacks = new HashMap<>();
    WeexHttpModule httpModule = null;
    private Set<String> registeredPaths = null;
    private Set<String> pageNames = null;
    private Map<String/*pageName*/, String /*path*/> pathsByPageName = null;
    /**
     * A concurrent map, because responses are stored from the HTTP callback and removed from the
     * main-thread timer or from a page request.
     */
    private Map<String/*path key*/, String/*response*/> prefetchedResults = null;
    private Map<String/*path*/, PrefetchApi> apisByPath = null;

    /**
     * The key is built from the original params before the guide category rewrite, so it keeps the
     * form that tryGetPrefetched derives from the request path.
     */
    private void doPrefetch(String url, String params) {
        String key = getApi(url).buildKey(params);
        if (isGuideCategoryPath(url)) {
            // Operation pages carry the page id in the path and send empty params.
            try {
                JSONObject jsonObject = new JSONObject(params);
                // For example, params {page_id:12} turn the url into
                // crm-service/api/page/guide/category/12 and the body into {}; if page_id is
                // missing, the url and params are sent unchanged.
                url += "/" + jsonObject.getString("page_id");
                params = "{}";
            } catch (JSONException e) {
                LocalLog.log(e, "com/ymt360/app/mass/weex/manager/prefetch/WeexApiPrefetchManager");
                e.printStackTrace();
            }
        }
        synchronized (lock) {
            // Marked pending before the post, so a page request that arrives meanwhile waits
            // instead of sending a duplicate.
            pendingKeys.add(key);
        }
        Log.i(TAG, "do prefetch:" + url + "@" + params);
        httpModule.postPrefetch(url, params, new JSCallback() {
            @Override
            public void invoke(Object o) {
                synchronized (lock) {
                    pendingKeys.remove(key);
                    JSCallback jsCallback = pendingCallbacks.remove(key);
                    // A parked callback consumes the response, so nothing is cached for this key.
                    if (jsCallback != null) {
                        Log.i(TAG, "已有等待中的回调，进行回调：" + key);
                        jsCallback.invoke(o);
                        return;
                    }
                }
                // Cached outside the lock; the response is cast to String.
                prefetchedResults.put(key, (String) o);
                Log.i(TAG, "prefetch stored" + key);
                // A response nobody claims is dropped after 5000 ms, so a later page is not served
                // stale data.
                BaseYMTApp.getInstance().getMainHandler().postDelayed(new Runnable() {
                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                    @Override
                    public void run() {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        String remove = prefetchedResults.remove(key);
                        if (remove != null) {
                            Log.i(TAG, "prefetch auto clear" + key);
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }, 5000);
            }

            @Override
            public void invokeAndKeepAlive(Object o) {

            }
        });
    }

    public static WeexApiPrefetchManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The holder class defers creating the instance until getInstance first runs, relying on JVM
     * class initialisation for thread safety.
     */
    private static class SingletonHolder {
        private static WeexApiPrefetchManager instance = new WeexApiPrefetchManager();
    }

    private String getPathByPageName(String pageName) {
        return pathsByPageName.get(pageName);
    }

    private PrefetchApi getApi(String path) {
        return apisByPath.get(path);
    }

    private boolean isPrefetchPageName(String pageName) {
        if (TextUtils.isEmpty(pageName)) return false;
        return pageNames.contains(pageName);
    }

    private boolean isPrefetchable(String path) {
        // Guide category paths pass without registration because they carry a page id suffix, e.g.
        // crm-service/api/page/guide/category/12, which does not match the registered base path.
        return !TextUtils.isEmpty(path) && (registeredPaths.contains(normalizePath(path)) || isGuideCategoryPath(path));
    }

    private boolean isGuideCategoryPath(String path) {
        return path.startsWith("crm-service/api/page/guide/category");
    }

    /**
     * Removing the entry makes each cached response single use.
     */
    private String takeCachedResult(String key) {
        return prefetchedResults.remove(key);
    }

    private WeexApiPrefetchManager() {
        httpModule = new WeexHttpModule();
        registeredPaths = new HashSet<>();
        pageNames = new HashSet<>();
        pathsByPageName = new HashMap<>();
        prefetchedResults = new ConcurrentHashMap<>();
        apisByPath = new HashMap<>();
    }

    private void register(PrefetchApi api) {
        String path = normalizePath(api.getPath());
        registeredPaths.add(path);
        pageNames.add(api.getPageName());
        apisByPath.put(path, api);
        pathsByPageName.put(api.getPageName(), path);
    }

    /**
     * Trims whitespace and drops one leading and one trailing slash, e.g. " /a/b/ " becomes a/b;
     * null becomes the empty string.
     */
    private String normalizePath(String path) {
        if (path == null) return "";
        String res = path.trim();
        if (res.startsWith("/")) res = res.substring(1);
        if (res.endsWith("/")) res = res.substring(0, res.length() - 1);
        return res;
    }

    /**
     * Returns true when callback will be answered from the prefetch, either now or when the
     * response arrives; false means the caller must send its own request.
     */
    public boolean tryGetPrefetched(ApiEntity apiEntity, String params, JSCallback callback) {
        if (isPrefetchable(apiEntity.getPath())) {
            PrefetchApi api = apisByPath.get(normalizePath(apiEntity.getPath()));
            String key = "";
            // Guide category request paths include the page id, so they fall back to the base api
            // and use the raw path as the key; OperationPagePrefetch.buildKey with {page_id:12}
            // yields the same crm-service/api/page/guide/category/12.
            if (api == null && isGuideCategoryPath(apiEntity.getPath())) {
                api = apisByPath.get("crm-service/api/page/guide/category");
                key = apiEntity.getPath();
            }
            if (api == null) return false;
            if (TextUtils.isEmpty(key)) {
                key = api.buildKey(params);
            }
            synchronized (lock) {
                // Only one waiting callback is kept per key, so a second call sends its own request.
                if (pendingKeys.contains(key)) {
                    if (pendingCallbacks.containsKey(key)) return false;
                    Log.i(TAG, "prefetch 进行中，等待：" + key);
                    pendingCallbacks.put(key, callback);
                    return true;
                }
            }
            // Not pending, so take a finished response if one is cached and has not yet expired.
            String result = takeCachedResult(key);
            if (result != null) {
                Log.i(TAG, "prefetch offered:" + key);
                callback.invoke(result);
                return true;
            }

        }
        return false;
    }

    public void prefetch(Bundle bundle) {
        if (bundle == null) return;
        String pageName = bundle.getString("page_name");
        if (!isPrefetchPageName(pageName)) return;
        Log.i(TAG, "prefetch enable");
        String path = getPathByPageName(pageName);
        PrefetchApi api = getApi(path);
        if (api == null) return;
        // buildParams reads the page-specific extras from the same Bundle.
        doPrefetch(path, api.buildParams(bundle));

    }


}
