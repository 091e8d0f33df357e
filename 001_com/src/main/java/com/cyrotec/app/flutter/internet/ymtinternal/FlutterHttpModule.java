/*
 * Turns a Flutter request description into a network call. buildApiEntity merges the optional JSON
 * config with defaults to form an ApiEntity. doRequest then stores that entity in APIManager's
 * shared API map under the FlutterRequest class name and sends a FlutterRequest through API.
 * FlutterResponseCallback maps the outcome back onto an IFlutterHttpCallback. Every call uses the
 * same map key, so each request replaces the entity stored by the previous one. Payload building
 * is delegated to the IPayloadSignature held by FlutterApiFactory.
 */
package com.cyrotec.app.flutter.internet.ymtinternal;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.flutter.internet.FlutterApiFactory;
import com.cyrotec.app.flutter.internet.IPayloadSignature;
import com.cyrotec.app.interfaces.IStagPage;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.APIManager;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.ymtinternal.entity.ApiEntity;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.util.Iterator;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class FlutterHttpModule {
    private static volatile FlutterHttpModule instance;

    public static FlutterHttpModule getInstance() {
        if (instance == null) {
            synchronized (FlutterHttpModule.class) {
                if (instance == null) {
                    instance = new FlutterHttpModule();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null when FlutterApiFactory has no signature set; otherwise it returns whatever the
     * signature produces for the given JSON.
     */
    public String buildRequestPayload(String json) {
        IPayloadSignature payloadSignature = FlutterApiFactory.getInstance().getPayloadSignature();
        if (payloadSignature != null) {
            return payloadSignature.buildRequestPayload(json);
        }
        return null;
    }

    public String buildRequestPayloadRpc(String json) {
        IPayloadSignature payloadSignature = FlutterApiFactory.getInstance().getPayloadSignature();
        if (payloadSignature != null) {
            return payloadSignature.buildRequestPayloadRpc(json);
        }
        return null;
    }

    public void fetch(String api, @Nullable String request, @Nullable String headers, int method, @Nullable String config, IFlutterHttpCallback callback) {
        ApiEntity entity = buildApiEntity(api, method, config);
        // Passes an empty query string, so the request goes to the entity path as is.
        doRequest(entity, "", request, headers, callback);
    }

    public void fetchWithQuery(String api, String query, String request, @Nullable String headers, int method, @Nullable String config, IFlutterHttpCallback callback) {
        // The entity is built from the bare path before the query is appended. Only the string
        // passed to doRequest carries the query.
        ApiEntity apiEntity = buildApiEntity(api, method, config);
        api = appendQueryParams(api, query);
        doRequest(apiEntity, api, request, headers, callback);
    }

    /**
     * Serialises a flat JSON object into key=value pairs joined by "&", with values in their
     * toString form. For example, "/a" with {"x":1,"y":"z"} gives "/a?x=1&y=z", in the key order
     * the JSONObject yields. An empty query, invalid JSON or an empty object all return api
     * unchanged.
     */
    private String appendQueryParams(String api, String query) {
        if (TextUtils.isEmpty(query)) {
            return api;
        }
        JSONObject queryJson = null;
        try {
            queryJson = new JSONObject(query);
        } catch (JSONException e) {
            LocalLog.log(e,"com/ymt360/app/flutter/internet/ymtinternal/FlutterHttpModule");
            return api;
        }
        StringBuilder stringBuilder = new StringBuilder();
        Iterator<String> iterator = queryJson.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            stringBuilder.append(key);
            stringBuilder.append("=");
            stringBuilder.append(queryJson.opt(key));
            stringBuilder.append("&");
        }
        if (stringBuilder.length() == 0) {
            return api;
        }
        // Drops the trailing "&" added after the last pair. The length check above guarantees
        // there is at least one pair to trim.
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);

        String newSPath = api + "?" + stringBuilder.toString();

        return newSPath;
    }

    private void doRequest(ApiEntity api, String qstr, @Nullable String request, @Nullable String headers, IFlutterHttpCallback callback) {
        // Locking on the class serialises writes to the shared map between concurrent requests. It
        // does not stop a later request from replacing this entry before this request reads it.
        synchronized (FlutterHttpModule.class) {
            APIManager.getInstance().getApiMap().put(FlutterRequest.class.getName(), api);
        }
        FlutterRequest requestObject = new FlutterRequest(request, headers);
        APICallback<FlutterResponse> responseCallBack = new FlutterResponseCallback(callback);

        //获取当前页面pageid， 如果api的stageid存在且相等，就直接使用当前stage，否则尝试查找
        IStagPage currentPage = BaseYMTApp.getInstance().getCurrentPage();
        // When the entity names a stag page and there is no current page or its id differs, the
        // page is looked up by id and may come back null.
        if (!TextUtils.isEmpty(api.getStagPageId())) {
            if (currentPage == null || !currentPage.getStagPageId().equals(api.getStagPageId())) {
                IStagPage page = BaseYMTApp.getInstance().getStagPage(api.getStagPageId());
                currentPage = page;
            }
        }
        // With no page found, the request goes out untagged; otherwise it is bound to that page.
        if (currentPage == null) {
            API.fetchWithCallbackAndTag(requestObject, qstr,
                    responseCallBack, "");
        } else {
            API.fetchInPageWithTag(requestObject, qstr,
                    responseCallBack, currentPage);
        }
    }

    /**
     * Parses the config JSON into an ApiEntity and always overrides path and postType with the
     * arguments. Each key missing from the config gets the same default that createDefaultEntity
     * uses, and authenticationType 1 and FlutterResponse as the response class are always forced.
     * For example, {"useHttps":true} yields useHttps true with every other field at its default
     * and the domain taken from APIManager. An empty config, a null parse result or a
     * JSONException all fall back to createDefaultEntity.
     */
    private ApiEntity buildApiEntity(String api, int method, String config) {
        ApiEntity entity;
        if (TextUtils.isEmpty(config)) {
            entity = createDefaultEntity(api, method);
        } else {
            try {
                entity = JsonHelper.fromJson2(config, ApiEntity.class);
                if (entity != null) {
                    entity.setPath(api);
                    entity.setPostType(method);
                    JSONObject configObject = new JSONObject(config);
                    if (!configObject.has("domain")) {
                        entity.setDomain(APIManager.getInstance().getDomain());
                    }
                    if (!configObject.has("gzip")) {
                        entity.setGzip(false);
                    }
                    if (!configObject.has("postType")) {
                        entity.setPostType(method);
                    }
                    if (!configObject.has("update")) {
                        entity.setUpdate(true);
                    }
                    if (!configObject.has("useCache")) {
                        entity.setUseCache(false);
                    }
                    if (!configObject.has("useHttps")) {
                        entity.setUseHttps(false);
                    }
                    if (!configObject.has("xEncode")) {
                        entity.setxEncode(2);
                    }
                    if (!configObject.has("background")) {
                        entity.setBackground(true);
                    }
                    if (!configObject.has("stagPageId")) {
                        entity.setStagPageId("");
                    }
                    entity.setAuthenticationType(1);
                    entity.setResponseClass(FlutterResponse.class.getName());
                } else {
                    entity = createDefaultEntity(api, method);
                }
            } catch (JSONException e) {
                LocalLog.log(e,"com/ymt360/app/flutter/internet/ymtinternal/FlutterHttpModule");
                entity = createDefaultEntity(api, method);
            }
        }
        return entity;
    }

    /**
     * Builds the baseline entity: the APIManager domain, authentication type 1, background true,
     * no gzip, https or cache, update true, xEncode 2, no stag page, and FlutterResponse as the
     * response class.
     */
    private ApiEntity createDefaultEntity(String api, int postType) {
        ApiEntity entity = new ApiEntity();
        entity.setPath(api);
        entity.setPostType(postType);
        entity.setDomain(APIManager.getInstance().getDomain());
        entity.setAuthenticationType(1);
        entity.setBackground(true);
        entity.setGzip(false);
        entity.setUseHttps(false);
        entity.setUpdate(true);
        entity.setUseCache(false);
        entity.setxEncode(2);
        entity.setStagPageId("");
        entity.setResponseClass(FlutterResponse.class.getName());
        return entity;
    }

    private static class FlutterResponseCallback extends APICallback<FlutterResponse> {
        private final IFlutterHttpCallback callback;

        public FlutterResponseCallback(IFlutterHttpCallback callback) {
            this.callback = callback;
        }

        @Override
        public void completedResponse(IAPIRequest iapiRequest, FlutterResponse response) {
            // A null response reports -1. A status error reports the response's own status and
            // message. Otherwise the success path runs.
            if (response != null) {
                if (!response.isStatusError()) {
                    if (callback != null) {
                        // The X-Logid response header is copied into the body as "x-logid", so
                        // Dart sees it in the returned JSON.
                        String logid = getHeaders("X-Logid");
                        if (logid != null && !TextUtils.isEmpty(logid)) {
                            response.setLogid(logid);
                        }
                        callback.onSuccess(response);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure(response.getStatus(), response.getMsg());
                    }
                }

            } else {
                if (callback != null) {
                    callback.onFailure(-1, "response is empty");
                }
            }
        }

        @Override
        public void failedResponse(int httpErrorCode, String errStr, Header[] headers) {
            // The superclass is called before the failure code and text are forwarded to the
            // Flutter callback.
            super.failedResponse(httpErrorCode, errStr, headers);

            if (callback != null) {
                callback.onFailure(httpErrorCode, errStr);
            }
        }
    }
}
