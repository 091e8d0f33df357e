/*
 * Runs HTTP requests for Weex pages through the app's API layer and delivers JSON results to JS
 * callbacks. Entry methods build an ApiEntity, either from a JSON description with defaults for
 * absent keys or from a path with fixed settings, and then call the six-argument fetch. That fetch
 * first offers the request to WeexApiPrefetchManager. Otherwise, under a lock on the class, it
 * registers the entity in APIManager's api map under the WeexRequest class name, wraps the body in
 * a WeexRequest and dispatches it with or without a stat page. WeexResponse keeps the raw JSON,
 * which the callback tags with the log id and passes on as a string, and mRequestList tracks which
 * paths have already had a first overCache success.
 */
package com.cyrotec.app.mass.weex.module;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.interfaces.IStagPage;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APIManager;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.internet.entity.ClientError;
import com.cyrotec.app.internet.ymtinternal.entity.ApiEntity;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.mass.weex.component.SubPage;
import com.cyrotec.app.mass.weex.manager.prefetch.WeexApiPrefetchManager;
import com.cyrotec.app.plugin.common.YmtPluginRequest;
import com.cyrotec.app.stat.pageevent.PageEventActivity;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeexHttpModule extends WXModule {

    /**
     * Post types passed to ApiEntity.setPostType; the default of 1 in getApiEntityForJson equals
     * TYPE_POST.
     */
    public static final int TYPE_POST = 1;
    public static final int TYPE_GET = 0;

    /**
     * Paths whose overCache request has delivered one success with the callback kept alive; the
     * list belongs to each module instance.
     */
    private ArrayList<String> mRequestList = new ArrayList<>();

    private Map<String, SubPage> subPageMap = new HashMap<>();


    /**
     * Parses the entity with JsonHelper, then checks the raw JSON with org.json so that defaults
     * apply only to absent keys; an explicit false or 0 from JS is kept. The authentication type
     * and response class are overwritten whatever JS sent. Malformed JSON is rethrown unchecked,
     * so the calling JS method throws instead of answering.
     */
    private ApiEntity getApiEntityForJson(String params) {
        try {
            ApiEntity entity = JsonHelper.fromJson2(params, ApiEntity.class);
            JSONObject json = new JSONObject(params);
            // 设置默认值
            if (!json.has("domain")) {
                // The default domain is the API manager's current one.
                entity.setDomain(APIManager.getInstance().getDomain());
            }
            if (!json.has("gzip")) {
                entity.setGzip(false);
            }
            if (!json.has("postType")) {
                entity.setPostType(1);
            }
            if (!json.has("update")) {
                entity.setUpdate(true);
            }
            if (!json.has("useCache")) {
                entity.setUseCache(true);
            }
            if (!json.has("useHttps")) {
                entity.setUseHttps(false);
            }
            if (!json.has("xEncode")) {
                entity.setxEncode(0x00000002);
            }
            if (!json.has("background")) {
                entity.setBackground(true);
            }
            if (!json.has("stagPageId")) {
                entity.setStagPageId("");
            }
            // 强制把HTTP验证打开
            entity.setAuthenticationType(1);
            entity.setResponseClass(WeexResponse.class.getName());
            return entity;
        } catch (JSONException e) {
            LocalLog.log(e, "com/ymt360/app/mass/weex/module/WeexHttpModule");
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Path-only variant: current domain, authentication 1, update, background and cache on, gzip
     * off, xEncode 0x00000002 and no stat page id.
     */
    private ApiEntity getApiEntity(String path, int type) {
        return getApiEntity(APIManager.getInstance().getDomain(), path, 1, true, type, true, true, false, 0x00000002, "");
    }

    /**
     * The third argument sets the authentication type and the fifth the post type; HTTPS is always
     * off here.
     */
    private ApiEntity getApiEntity(String domain, String path, int httpAuthenticationPostTypeCookie, boolean update, int type, boolean background, boolean useCache, boolean gzip, int xEncode, String stagPageId) {
        ApiEntity entity = new ApiEntity();
        entity.setDomain(domain);
        entity.setAuthenticationType(httpAuthenticationPostTypeCookie);
        entity.setBackground(background);
        entity.setGzip(gzip);
        entity.setUseHttps(false);
        entity.setPostType(type);
        entity.setPath(path);
        entity.setUpdate(update);
        entity.setUseCache(useCache);
        entity.setxEncode(xEncode);
        entity.setStagPageId(stagPageId);
        entity.setResponseClass(WeexResponse.class.getName());
        return entity;
    }

    /**
     * The five-argument form leaves the prefetch lookup enabled.
     */
    public void fetch(ApiEntity a, String queryPath, boolean overCache, String params, JSCallback jsCallback) {
        fetch(a, queryPath, overCache, false, params, jsCallback);
    }

    @JSMethod
    public void fetch(String apiParams, String params, JSCallback jsCallback) {
        ApiEntity a = getApiEntityForJson(apiParams);
        fetch(a, "", false, params, jsCallback);
    }

    /**
     * Over-cache variants can answer twice; see completedResponse.
     */
    @JSMethod
    public void fetchOverCache(String apiParams, String params, JSCallback jsCallback) {
        ApiEntity a = getApiEntityForJson(apiParams);
        fetch(a, "", true, params, jsCallback);
    }


    /**
     * GET request using the fixed defaults of the two-argument getApiEntity.
     */
    @JSMethod
    public void get(String path, String params, JSCallback jsCallback) {
        ApiEntity a = getApiEntity(path, TYPE_GET);
        fetch(a, "", false, params, jsCallback);
    }

    @JSMethod
    public void getOverCache(String path, String params, JSCallback jsCallback) {
        ApiEntity a = getApiEntity(path, TYPE_GET);
        fetch(a, "", true, params, jsCallback);
    }

    @JSMethod
    public void post(String path, String params, JSCallback jsCallback) {
        ApiEntity a = getApiEntity(path, TYPE_POST);
        fetch(a, "", false, params, jsCallback);
    }

    /**
     * The query JSON is appended to the path taken from the parsed entity.
     */
    @JSMethod
    public void fetchWithQuery(String apiParams, String query, String params, JSCallback jsCallback) {
        ApiEntity a = getApiEntityForJson(apiParams);
        fetch(a, getQueryPath(a.getPath(), query), false, params, jsCallback);
    }

    /**
     * Not exposed to JS; it skips the prefetch lookup, so it always issues a real request.
     */
    public void postPrefetch(String path, String params, JSCallback jsCallback) {
        ApiEntity a = getApiEntity(path, TYPE_POST);
        fetch(a, "", false, true, params, jsCallback);
    }

    /**
     * Here the query is appended to the path argument, which is also the entity's path.
     */
    @JSMethod
    public void postWithQuery(String path, String query, String params, JSCallback jsCallback) {
        ApiEntity a = getApiEntity(path, TYPE_POST);
        fetch(a, getQueryPath(path, query), false, params, jsCallback);
    }

    @JSMethod
    public void postOverCache(String path, String params, JSCallback jsCallback) {
        ApiEntity a = getApiEntity(path, TYPE_POST);
        fetch(a, "", true, params, jsCallback);
    }

    public void fetch(ApiEntity a, String queryPath, boolean overCache, boolean ignorePrefetch, String params, JSCallback jsCallback) {
        // On a hit, the prefetch manager answers the callback itself and no request is made.
        if (!ignorePrefetch && WeexApiPrefetchManager.getInstance().tryGetPrefetched(a, params, jsCallback)) {
            //命中预加载
            return;
        }
        // The api map entry is keyed only by the WeexRequest class name, so each call replaces it.
        // Holding the class lock from the put through dispatch stops another thread or module
        // instance from swapping the entry in between.
        synchronized (WeexHttpModule.class) {
            APIManager.getInstance().getApiMap().put(WeexRequest.class.getName(), a);
            WeexRequest request = new WeexRequest(params);
            IAPICallback iapiCallback = new IAPICallback<WeexResponse>() {
                // Intermediate responses are ignored; only completedResponse answers JS.
                @Override
                public void receivedResponse(final IAPIRequest request, DataResponse dataResponse) {

                }

                @Override
                public void completedResponse(final IAPIRequest request, final DataResponse dataResponse) {
                    if (dataResponse != null && dataResponse.success) {
                        WeexResponse weexResponse = (WeexResponse) dataResponse.responseData;
                        String path = a.getPath();
                        final long currentTime = System.currentTimeMillis();
                        try {
                            // Adds the X-Logid response header under "logid" before the JSON is
                            // turned into a string.
                            weexResponse.response.put("logid", dataResponse.getHeader("X-Logid"));
                        } catch (JSONException e) {
                            LocalLog.log(e, "com/cyrotec/app/mass/weex/module/WeexHttpModule$1");
                            e.printStackTrace();
                        }
                        String json = weexResponse.response.toString();
                        if (overCache && !mRequestList.contains(path)) {//每个请求只回调一次，最好只回调一次success/如果使用二次缓存，每个接口会回调两次success
                            // E.g. overCache on path /a: the first success keeps the callback
                            // alive and records /a; the next success invokes it one last time and
                            // removes /a.
                            jsCallback.invokeAndKeepAlive(json);
                            mRequestList.add(path);
                        } else {
                            jsCallback.invoke(json);
                            mRequestList.remove(path);
                        }
                    } else {
                        JSONObject jsonObject = null;
                        // -1 means no client error code was available, which includes a null
                        // dataResponse.
                        int code = -1;
                        if (dataResponse != null) {
                            ClientError clientError = dataResponse.clientError;
                            if (clientError != null) {
                                code = clientError.code;
                            }
                        }
                        //TODO 判断status字段是否是0和code
                        jsonObject = new JSONObject();
                        try {
                            // On failure, JS gets only {"logid":..., "code":...}, with logid ""
                            // when there was no response.
                            jsonObject.put("logid", dataResponse == null ? "" : dataResponse.getLogID());
                            jsonObject.put("code", code);
                        } catch (JSONException e) {
                            LocalLog.log(e, "com/cyrotec/app/mass/weex/module/WeexHttpModule$1");
                            e.printStackTrace();
                        }

                        jsCallback.invoke(jsonObject.toString());
                        // Clearing the path lets a later overCache request for it start fresh.
                        mRequestList.remove(a.getPath());
                    }
                }

            };

            // Uses the current stat page unless the entity names a different stagPageId; that page
            // is then looked up by id, and a null result leads to the without-page calls.
            IStagPage page = BaseYMTApp.getApp().getCurrentStagPage();
            if (!TextUtils.isEmpty(a.getStagPageId()) && (page == null || !page.getStagPageId().equals(a.getStagPageId()))) {
                page = BaseYMTApp.getApp().getStagPage(a.getStagPageId());
            }

            // Four API variants: cached or not, each with or without a page.
            if (overCache) {
                if (page == null) {
                    API.fetchCachedWithoutPage(request, queryPath, iapiCallback, "");
                } else {
                    API.fetchCachedWithPage(request, queryPath, iapiCallback, page);
                }
            } else {
                if (page == null) {
                    API.fetchWithoutPage(request, queryPath, iapiCallback, "");
                } else {
                    API.fetchWithPage(request, queryPath, iapiCallback, page);
                }
            }
        }
    }


    /**
     * Appends the query JSON as key=value pairs joined by '&', with values as opt returns them and
     * not URL-encoded. E.g. ("/x", {"a":1,"b":"c"}) gives "/x?a=1&b=c". An empty, malformed or
     * key-less query returns the path unchanged.
     */
    private String getQueryPath(String path, String query) {
        if (TextUtils.isEmpty(query)) {
            return path;
        }
        JSONObject queryMap = null;
        try {
            queryMap = new JSONObject(query);
        } catch (JSONException e) {
            LocalLog.log(e, "com/ymt360/app/mass/weex/module/WeexHttpModule");
            return path;
        }
        Iterator<String> iterator = queryMap.keys();
        StringBuilder params = new StringBuilder();
        while (iterator.hasNext()) {
            String key = iterator.next();
            params.append(key);
            params.append("=");
            params.append(queryMap.opt(key));
            params.append("&");
        }
        if (params.length() == 0) {
            return path;
        }
        params.deleteCharAt(params.length() - 1);
        return path + "?" + params.toString();

    }

    /**
     * Request body for weex plugin calls; content is the raw params JSON from JS.
     */
    public static class WeexRequest extends YmtPluginRequest<WeexResponse> {

        String content;

        public WeexRequest(String content) {
            this.content = content;
        }

        @Override
        public String getPluginName() {
            return "weex";
        }

        @Override
        public int getPluginVersion() {
            return BaseYMTApp.getApp().getAppInfo().getVersionCode();
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            // Empty content sends {}; malformed content throws JSONException from here.
            return TextUtils.isEmpty(content) ? new JSONObject() : new JSONObject(content);
        }

        @Override
        public Map<String, String> getExtraParameters() {
            // Adds weex_version only when the current activity is a PageEventActivity; otherwise
            // the base parameters are returned unchanged.
            Map<String, String> map = super.getExtraParameters();
            if (BaseYMTApp.getApp().getCurrentActivity() instanceof PageEventActivity) {
                PageEventActivity activity = (PageEventActivity) BaseYMTApp.getApp().getCurrentActivity();
                Log.d("weex_request_pagename", "pagename:" + activity.getStatPageName(), "com/cyrotec/app/mass/weex/module/WeexHttpModule$WeexRequest");
                long version = activity.getWeexVersion();
                map.put("weex_version", "" + version);
                Log.d("weex_request_version", "version:" + version, "com/cyrotec/app/mass/weex/module/WeexHttpModule$WeexRequest");
            }
            return map;
        }
    }

    /**
     * Keeps the entire response object as it was received.
     */
    public static class WeexResponse extends YmtResponse {

        @Nullable
        JSONObject response;

        @Override
        public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {
            response = jsonObject;
        }

        @Override
        public boolean isStatusError() {
            // Never reports a status error, which leaves the status field for JS to interpret.
            return false;
        }

        @Override
        public String toString() {
            // Empty string when nothing was populated.
            return response == null ? "" : response.toString();
        }
    }

    /**
     * Recursively turns nested arrays and objects into List and Map; other values, including
     * JSONObject.NULL, are added as they are, and null input returns null.
     */
    @Nullable
    public static List<Object> toList(@Nullable JSONArray array) throws JSONException {
        if (null == array) {
            return null;
        }

        List<Object> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            Object value = array.get(i);
            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            list.add(value);
        }
        return list;
    }

    /**
     * Convert a JSON object into a Map.
     *
     * @param jsonObject JSON object to convert.
     * @return Converted Map
     * @throws JSONException for error to convert objects
     */
    @Nullable
    public static Map<String, Object> toMap(@Nullable JSONObject jsonObject) throws JSONException {

        if (null == jsonObject) {
            return null;
        }

        // Keys land in a HashMap, so their JSON order is not kept.
        Map<String, Object> map = new HashMap<>();

        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = jsonObject.get(key);

            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }

            map.put(key, value);
        }
        return map;
    }

}
