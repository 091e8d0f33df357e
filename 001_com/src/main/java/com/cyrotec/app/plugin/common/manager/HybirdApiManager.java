/*
 * Bridges web-page and Weex script calls to the app's HTTP layer, and hands the JSON reply back
 * through a dsbridge CompletionHandler. Each public fetch, get or post method builds an ApiEntity,
 * either parsed from caller JSON with gaps filled or from fixed defaults, may add a query string
 * to the path, and passes the entity to sendRequest. sendRequest registers the entity under the
 * WeexRequest class name, then sends a WeexRequest. That request's body is the caller's JSON, and
 * its plugin name and extra parameters depend on the channel given to the constructor. Replies
 * arrive as WeexResponse, which keeps the raw JSON, and get a logid added before they are
 * returned.
 */
package com.cyrotec.app.plugin.common.manager;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APIManager;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.internet.entity.ClientError;
import com.cyrotec.app.internet.ymtinternal.entity.ApiEntity;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.plugin.common.YmtPluginRequest;
import com.cyrotec.app.stat.pageevent.PageEventActivity;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;
import com.cyrotec.app.util.ReflectUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

public class HybirdApiManager {

    public static final int CHANNEL_WEEX = 0;
    public static final int CHANNEL_H5 = 1;

    public static final int TYPE_GET=0;
    public static final int TYPE_POST=1;
    /**
     * Paths whose cached fetch has already returned one successful reply; the next success or any
     * failure for that path removes it again. Shared by all requests of this instance.
     */
    private ArrayList<String> pendingPaths = new ArrayList<>();
    /**
     * CHANNEL_WEEX or CHANNEL_H5; decides the plugin name and the extra parameters of every
     * request this instance sends.
     */
    private int channel = 0;

    public HybirdApiManager(int channel) {
        this.channel = channel;
    }

    private void sendRequest(ApiEntity apiEntity, String path, boolean isCache, String queryMap, final CompletionHandler completionHandler) {
        // The class lock keeps the map entry and the fetch call together, so another sendRequest
        // in the process, from any instance, cannot replace the WeexRequest entry before this
        // request is handed to API.
        synchronized (HybirdApiManager.class) {
            // Entities are keyed by the request class, so one entry serves every WeexRequest and
            // each call overwrites it.
            APIManager.getInstance().getApiMap().put(WeexRequest.class.getName(), apiEntity);
            WeexRequest request = new WeexRequest(queryMap, channel);
            IAPICallback callback = new IAPICallback<WeexResponse>() {
                @Override
                public void completedResponse(IAPIRequest request, DataResponse response) {
                    if (response != null && response.success) {
                        WeexResponse weexResponse = (WeexResponse) response.responseData;
                        final String path = apiEntity.getPath();
                        long time = System.currentTimeMillis();
                        try {
                            // Copies the X-Logid header into the reply JSON; a JSONException here
                            // is only logged and the reply is still delivered.
                            weexResponse.response.put("logid", response.getHeader("X-Logid"));
                        } catch (JSONException e) {
                            LocalLog.log(e, "com/cyrotec/app/plugin/common/manager/HybirdApiManager$1");
                            e.printStackTrace();
                        }

                        // Both branches deliver the reply and differ only in bookkeeping: for a
                        // cache fetch the first success for a path adds it, the next success
                        // removes it, and outside cache fetches or on failure the path is always
                        // removed.
                        if (isCache && !pendingPaths.contains(path)) {
                            completionHandler.complete(weexResponse.response);
                            pendingPaths.add(path);
                        } else {
                            completionHandler.complete(weexResponse.response);
                            pendingPaths.remove(path);
                        }
                    } else {
                        // On failure or a null response the handler is still called, with an
                        // object holding only logid, which is an empty string when response is
                        // null.
                        int code = 0;
                        if (response != null && response.clientError != null) {
                            code = response.clientError.code;
                        }
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("logid", response == null ? "" : response.getLogID());
                        } catch (JSONException e) {
                            LocalLog.log(e, "com/cyrotec/app/plugin/common/manager/HybirdApiManager$1");
                            e.printStackTrace();
                        }
                        completionHandler.complete(jsonObject);
                        pendingPaths.remove(apiEntity.getPath());
                    }
                }

                @Override
                public void receivedResponse(IAPIRequest request, DataResponse response) {

                }
            };
            // isCache picks the over-cache fetch; both variants tag the request with the current
            // page.
            if (isCache) {
                API.fetchOverCacheInPageWithTag(request, path, callback, BaseYMTApp.getInstance().getCurrentPage());
            } else {
                API.fetchInPageWithTag(request, path, callback, BaseYMTApp.getInstance().getCurrentPage());
            }
        }
    }

    /**
     * Defaults used by get and post: APIManager domain, authentication type 1, update (head
     * request) on, background on, cache on, gzip off, xEncode 2.
     */
    private ApiEntity createDefaultEntity(String path, int type) {
        return buildEntity(APIManager.getInstance().getDomain(), path, 1, true, type, true, true, false, 2);
    }
    /**
     * HTTPS is always off and the response class is always WeexResponse, which is what lets the
     * callback cast responseData to WeexResponse.
     */
    private ApiEntity buildEntity(String domain, String path, int authenticationType, boolean isHeadRequest, int type, boolean isBackground, boolean isCache, boolean gzipEnable, int xEncode) {
        ApiEntity apiEntity = new ApiEntity();
        apiEntity.setDomain(domain);
        apiEntity.setAuthenticationType(authenticationType);
        apiEntity.setBackground(isBackground);
        apiEntity.setGzip(gzipEnable);
        apiEntity.setUseHttps(false);
        apiEntity.setPostType(type);
        apiEntity.setPath(path);
        apiEntity.setUpdate(isHeadRequest);
        apiEntity.setUseCache(isCache);
        apiEntity.setxEncode(xEncode);
        apiEntity.setResponseClass(WeexResponse.class.getName());
        return apiEntity;
    }
    /**
     * Reads an ApiEntity from caller JSON, then fills each key the JSON lacks: domain from
     * APIManager, gzip off, postType 1, update on, useCache on, useHttps off, xEncode 2,
     * background on. Present keys keep their parsed value, except authenticationType, which is
     * always forced to 1. Malformed JSON is logged and rethrown as RuntimeException, so it reaches
     * the caller of fetch unchecked.
     */
    private ApiEntity parseEntity(String entityJson) {

        try {
            ApiEntity apiEntity = JsonHelper.fromJson2(entityJson, ApiEntity.class);
            // Parsed a second time as a plain JSONObject only to tell an absent key apart from one
            // that was parsed to its default value.
            JSONObject jsonObject = new JSONObject(entityJson);
            if (!jsonObject.has("domain")){
                apiEntity.setDomain(APIManager.getInstance().getDomain());
            }
            if (!jsonObject.has("gzip")){
                apiEntity.setGzip(false);
            }
            if (!jsonObject.has("postType")){
                apiEntity.setPostType(1);
            }
            if (!jsonObject.has("update")){
                apiEntity.setUpdate(true);
            }
            if (!jsonObject.has("useCache")){
                apiEntity.setUseCache(true);
            }
            if (!jsonObject.has("useHttps")){
                apiEntity.setUseHttps(false);
            }
            if (!jsonObject.has("xEncode")){
                apiEntity.setxEncode(2);
            }
            if (!jsonObject.has("background")){
                apiEntity.setBackground(true);
            }
            apiEntity.setAuthenticationType(1);
            apiEntity.setResponseClass(WeexResponse.class.getName());
            return apiEntity;
        } catch (JSONException e) {
            LocalLog.log(e,"com/ymt360/app/plugin/common/manager/HybirdApiManager");
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }
    /**
     * Turns a JSON object of parameters into a query string on path. Example: path "user/list"
     * with query {"page":2,"size":10} gives "user/list?page=2&size=10", with key order following
     * JSONObject iteration. A null or empty query, an unparsable query, or an object with no keys
     * all return path unchanged.
     */
    private String appendQuery(String path, String query) {
        if (TextUtils.isEmpty(query)) {
            return path;
        }

        JSONObject queryJsonObject = null;
        try {
            queryJsonObject = new JSONObject(query);
        } catch (JSONException e) {
            LocalLog.log(e,"com/ymt360/app/plugin/common/manager/HybirdApiManager");
            return path;
        }
        StringBuilder queryStr = new StringBuilder();
        for (Iterator iterator = queryJsonObject.keys(); iterator.hasNext(); ) {
            String queryKey = (String) iterator.next();
            queryStr.append(queryKey).append("=").append(queryJsonObject.opt(queryKey)).append("&");
        }
        if (queryStr.length() == 0) {
            return path;
        }

        // Drops the trailing '&' left after the last pair.
        queryStr.deleteCharAt(queryStr.length() - 1);
        return path + "?" + queryStr.toString();
    }

    /**
     * Entity comes from caller JSON; query is sent as the request's JSON parameters, without the
     * cache.
     */
    public void fetch(String entityJson, String query, CompletionHandler cb) {
        sendRequest(parseEntity(entityJson), "", false, query, cb);
    }

    /**
     * Same as fetch but through the over-cache fetch, so the pendingPaths bookkeeping applies.
     */
    public void fetchOverCache(String entityJson, String query, CompletionHandler cb) {
        sendRequest(parseEntity(entityJson), "", true, query, cb);
    }

    /**
     * Here query goes onto the entity path as a URL query string, and body becomes the request's
     * JSON parameters.
     */
    public void fetchWithQuery(String entityJson, String query, String body, CompletionHandler cb) {
        sendRequest(parseEntity(entityJson), appendQuery(parseEntity(entityJson).getPath(), query), false, body, cb);
    }
    /**
     * get, getOverCache, post and postOverCache differ only in method type and cache flag; all use
     * createDefaultEntity and send query as the request's JSON parameters.
     */
    public void get(String path, String query, CompletionHandler cb) {
        sendRequest(createDefaultEntity(path, TYPE_GET), "", false, query, cb);
    }

    public void getOverCache(String path, String query, CompletionHandler cb) {
        sendRequest(createDefaultEntity(path,TYPE_GET), "", true, query, cb);
    }

    public void post(String path, String query, CompletionHandler cb) {
        sendRequest(createDefaultEntity(path, TYPE_POST), "", false, query, cb);
    }

    public void postOverCache(String path, String query, CompletionHandler cb) {
        sendRequest(createDefaultEntity(path,TYPE_POST), "", true, query, cb);
    }

    /**
     * Like fetchWithQuery but with a default POST entity: query goes onto path and body is the
     * JSON parameters.
     */
    public void postWithQuery(String path, String query, String body, CompletionHandler cb) {
        sendRequest(createDefaultEntity(path,TYPE_POST), appendQuery(path, query), false, body, cb);
    }
    /**
     * Carries the caller's JSON string as its body; its channel decides which plugin name it
     * reports and which extra parameters it adds.
     */
    public static class WeexRequest extends YmtPluginRequest<WeexResponse> {

        String data;
        private int channel;

        public WeexRequest(String data, int channel) {
            this.data = data;
            this.channel = channel;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            // Null or empty data sends an empty object; text that is not a JSON object throws
            // JSONException.
            return TextUtils.isEmpty(data) ? new JSONObject() : new JSONObject(data);
        }

        @Override
        public String getPluginName() {
            // Any channel other than CHANNEL_WEEX, including CHANNEL_H5, reports "tools".
            return channel == HybirdApiManager.CHANNEL_WEEX ? "weex" : "tools";
        }

        @Override
        public int getPluginVersion() {
            return BaseYMTApp.getInstance().getAppInfoProvider().getVersionCode();
        }

        @Override
        public Map<String, String> getExtraParameters() {
            Map<String, String> extraParameters = super.getExtraParameters();
            if (channel == HybirdApiManager.CHANNEL_WEEX) {
                // Requires the current activity to be a PageEventActivity, or this cast throws;
                // the reflected getWeexVersion result is cast to long, so it must be a non-null
                // Long.
                PageEventActivity activity = (PageEventActivity) BaseYMTApp.getInstance().getCurrentActivity();
                long version = (long) ReflectUtil.invokeMethod(activity, "getWeexVersion");
                extraParameters.put("weex_version", version + "");
                Log.d("weex_request_version", "pagename:" + activity.getStatPageName() + ",version:" + version,"com/cyrotec/app/plugin/common/manager/HybirdApiManager$WeexRequest");
            } else if (channel == HybirdApiManager.CHANNEL_H5) {
                // H5 requests are flagged with is_h5_request=1; any other channel value adds
                // nothing beyond the base parameters.
                extraParameters.put("is_h5_request", "1");
            }
            return extraParameters;
        }
    }

    /**
     * Holds the whole reply JSON unchanged in response, which the callback passes on to the page.
     */
    public static class WeexResponse extends YmtResponse {
        @Nullable
        JSONObject response;

        @Override
        public boolean isStatusError() {
            return false;
        }

        @Override
        public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {
            this.response = jsonObject;
        }

        @Override
        public String toString() {
            return response.toString();
        }
    }

    /**
     * Converts a JSONArray to a List, recursing so that nested arrays become lists and nested
     * objects become maps at any depth; JSONObject.NULL elements are kept as they are.
     */
    private static List<Object> toList(JSONArray array) throws JSONException {
        List<Object> list = new ArrayList<Object>();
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
     * Same conversion for an object: each key maps to its value, with nested arrays and objects
     * turned into lists and maps through toList and this method.
     */
    private static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        Iterator keysItr = object.keys();
        while (keysItr.hasNext()) {
            String key = (String) keysItr.next();
            Object value = object.get(key);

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
