/*
 * Turns annotated request objects into signed HTTP requests and hands them to APIRunnable, either
 * on an io-thread scheduler or synchronously on the caller's thread. checkConfig reads a request
 * class's Get or Post annotation once and caches an ApiEntity under the class name in apiMap.
 * addToApiMap can fill the same table from JSON. Every fetch overload funnels into the private
 * fetch, which checks the session key, calls buildNetworkRequest (URL, body, query pairs, headers)
 * and runs the result. The request counter and the gray mark are kept in preferences, and the
 * counter is written again on every request so numbering continues across restarts.
 */
package com.cyrotec.app.internet.api;

import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonParseException;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.StagManager;
import com.cyrotec.app.internet.log.APILog;
import com.cyrotec.app.internet.log.APILoger;
import com.cyrotec.app.internet.ymtinternal.APIDispatcher;
import com.cyrotec.app.internet.ymtinternal.APIRunnable;
import com.cyrotec.app.internet.ymtinternal.ApiGetter;
import com.cyrotec.app.internet.ymtinternal.ApiTagHelper;
import com.cyrotec.app.internet.ymtinternal.AuthenticatedRequest;
import com.cyrotec.app.internet.ymtinternal.DataCacheManager;
import com.cyrotec.app.internet.ymtinternal.entity.ApiEntity;
import com.cyrotec.app.internet.ymtinternal.entity.ConfigEntity;
import com.cyrotec.app.internet.ymtinternal.entity.Param;
import com.cyrotec.app.internet.ymtinternal.network.NetworkRequest;
import com.cyrotec.app.internet.ymtinternal.network.OkHttpClientManager;
import com.cyrotec.app.internet.ymtinternal.util.BodyEncodeUtil;
import com.cyrotec.app.internet.ymtinternal.util.CompressUtil;
import com.cyrotec.app.persistence.BaseAppPreferences;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.AppActivityManager;
import com.cyrotec.app.util.NetUtil;
import com.cyrotec.app.util.SecurityUtil;
import com.cyrotec.app.util.YmtSessionUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class APIManager {

    public final static String APIMANAGER_AUTHENTICATION_FAILED_EVENT = "APIManagerAuthenticationFailedEvent";
    public final static String APIMANAGER_STATE_CHANGED_EVENT = "APIManagerStateChangedEvent";
    /**
     * Values of ApiEntity's authenticationType: None builds a plain NetworkRequest, User needs a
     * logged-in user's session key, and App signs with YmtSessionUtil.scrambleKey().
     */
    public final static int AuthenticationTypeNone = 0;
    public final static int AuthenticationTypeUser = 1;
    public final static int AuthenticationTypeApp = 2;
    public final static String OLD_STATE_KEY = "OldState";
    public final static String NEW_STATE_KEY = "NewState";
    /**
     * Values of ApiEntity's postType; buildNetworkRequest also switches to the blob form when the
     * request's blob is longer than 10 bytes, whatever the annotation says.
     */
    public static final int POST_TYPT_USE_GET = 0;
    public static final int POST_TYPT_USE_POST = 1;
    public static final int POST_TYPT_POST_BLOB = 2;

    public static final int INACTIVE = 0;
    public static final int FETCHING = 1;
    public static final int FOREGROUND_FETCHING = 2;
    public static final String AuthenticationType = "authenticationType";
    public static final String Path = "path";
    public static final String CONTENT_TYPE = "application/json";

    private static final String STAGING_AUTHORITY = "app.market.example";

    /**
     * Host written into each ApiEntity when it is registered, so setDomain changes only entities
     * that checkConfig or addToApiMap creates afterwards.
     */
    String domain = "app.market.example";
    boolean disableHTTPS = defaultDisableHTTPS;
    /**
     * When non-empty, annotation paths starting with this prefix lose everything up to and
     * including their first "/".
     */
    String mRemoveDomain = null;
    Resources resources;
    private static final String TAG = "APIManager";

    int state = INACTIVE;
    public static final int PACKAGE_TYPE_DEV = 0;
    public static final int PACKAGE_TYPE_TEST = 1;
    public static final int PACKAGE_TYPE_ONLINE = 2;
    private int packageType;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile APIManager instance;
    public ConfigEntity clientConfig;
    /**
     * Request class name to its cached ApiEntity; a concurrent map because checkConfig runs on
     * caller threads while addToApiMap can add entries at the same time.
     */
    private Map<String, ApiEntity> apiMap;
    private APILoger apiLoger;
    private OkHttpClientManager okHttpManager;
    private static boolean defaultDisableHTTPS;

    private static final String KEY_NETWORKING_SEQUENCE = "key_networking_sequence";

    /**
     * Shared by every APIRunnable this class creates.
     */
    final APIDispatcher dispatcher;

    long time = 0;
    long count = 0;
    long t = 0;
    /**
     * Headers added to every request; addBaseHeader copies this map before merging in per-request
     * headers, so the shared map is never changed by a request.
     */
    private Map<String, String> extraHeaders = new HashMap<>();
    private Map<String, String> extraParameters = new HashMap<>();
    /**
     * Counter used in the "ts" request key; it is restored from preferences in the constructor and
     * persisted after each increment.
     */
    private AtomicLong netWorkingSequence = new AtomicLong(0);
    /**
     * Sent as the gray-mark header and as a gray-mark query pair whenever it is non-empty.
     */
    String grayMark;

    /**
     * Maps the app id to a package type: 1 gives TEST, 2 gives ONLINE, and any other value (for
     * example 0 or 5) falls back to DEV.
     */
    public void initReleaseType(int type) {
        if (type == PACKAGE_TYPE_TEST || type == PACKAGE_TYPE_ONLINE) {
            packageType = type;
        } else {
            packageType = PACKAGE_TYPE_DEV;
        }
    }

    /**
     * Reads the client config, picks the package type from the app id, then the domain: TEST uses
     * getDomainTest, while ONLINE and DEV both use getDomain.
     */
    private APIManager() {
        resources = resources;
        clientConfig = new ConfigEntity(BaseYMTApp.getInstance().getConfigProvider().getClientConfig());
        this.apiMap = new ConcurrentHashMap<>();
        int aid = BaseYMTApp.getInstance().getAppId();
        this.initReleaseType(aid);
        this.okHttpManager = OkHttpClientManager.getInstance();
        this.dispatcher = new APIDispatcher();

        if (packageType == PACKAGE_TYPE_TEST) {
            domain = clientConfig.getDomainTest();
        } else if (packageType == PACKAGE_TYPE_ONLINE) {
            domain = clientConfig.getDomain();
        } else {
            domain = clientConfig.getDomain();
        }
        // The saved gray mark is loaded only for app ids 0 and 1 (below 2); otherwise it stays
        // null until setGrayMark is called.
        if (BaseYMTApp.getInstance().getAppId() < 2) {
            grayMark = BaseAppPreferences.getInstance().getStringWithDefault("grayMark", "");
        }

        // Resumes numbering from the persisted counter, so request keys keep growing after a
        // restart.
        netWorkingSequence.getAndSet(getNetworkSequence());
    }

    /**
     * Adds the standard headers; encode is the value returned by BodyEncodeUtil.encodeParam, so
     * X-Encode describes the body as finally encoded.
     */
    private void addBaseHeader(NetworkRequest request, ApiEntity entity, int encode) {
        if (request != null) {
            // Requests marked ignoreId are sent without the device UUID and session id headers.
            if (!entity.isIgnoreId()) {
                request.addHeader("X-App-UUID", BaseYMTApp.getInstance().getUserInfoProvider().getUuid());
                request.addHeader("X-App-Sid", BaseYMTApp.getInstance().getUserInfoProvider().getSid());
            }
            request.addHeader("X-App-Background", String.valueOf(AppActivityManager.getInstance().isInBackground()));
            request.addHeader("X-User-Agent", "" + clientConfig.getAppType());
            request.addHeader("User-Agent", "" + System.getProperty("http.agent"));
            request.addHeader("X-DOMAIN", "app");
            request.addHeader("X-ABI", BaseYMTApp.getInstance().getAppInfoProvider().getAbi());
            request.addHeader("X-App-Version", BaseYMTApp.getInstance().getAppInfoProvider().getAppVersion());
            request.addHeader("X-Encode", encode + "");
            if (!TextUtils.isEmpty(grayMark)) {
                request.addHeader("gray-mark", grayMark);
            }
            if (request.apiEntity.getGzip()) {
                request.addHeader("X-Origin-Content-Encoding", "gzip");
            }
            // Global extra headers go in first, and a request implementing IExtraHeader overrides
            // them key by key, because putAll replaces duplicate keys.
            HashMap<String, String> headerMap = new HashMap<String, String>(getExtraHeader());
            if (request.apiRequest instanceof IExtraHeader) {
                IExtraHeader iExtraHeader = (IExtraHeader) request.apiRequest;
                Map<String, String> map = iExtraHeader.getExtraHeader();
                if (map != null) {
                    headerMap.putAll(map);
                }
            }
            for (String key : headerMap.keySet()) {
                request.addHeader(key, headerMap.get(key));
            }
        }
    }

    /**
     * The preference key is an HMAC of a fixed name and the value is stored encrypted. A missing
     * HMAC gives 0, and a missing or undecryptable value reaches Long.parseLong as null or text,
     * throws NumberFormatException, is logged, and also gives 0.
     */
    private long getNetworkSequence() {
        long networkingSequence = 0;
        String netKeyHmac = SecurityUtil.hmacWithDerivedKey(KEY_NETWORKING_SEQUENCE);
        if (netKeyHmac == null) {
            return networkingSequence;
        }
        String value = BaseAppPreferences.getInstance().getStringWithDefault(netKeyHmac, null);
        String originNetSequence = SecurityUtil.decryptWithDerivedKey(value);
        try {
            networkingSequence = Long.parseLong(originNetSequence);
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/ymt360/app/internet/api/APIManager");
        }
        return networkingSequence;
    }

    /**
     * Lazily creates the single instance with double-checked locking on the class object.
     */
    public static APIManager getInstance() {
        if (instance == null) {
            synchronized (APIManager.class) {
                if (instance == null) {
                    instance = new APIManager();
                }
            }
        }
        return instance;
    }


    /**
     * Asynchronous path: builds the request and calls fetch(false); a null build (for example a
     * User request while logged out) is logged and the callback is never invoked.
     */
    private <T extends IAPIResponse> void buildAndRunRequest(String url, IAPIRequest<T> request, String path, ApiEntity apiEntity, String stag, boolean useCache, IAPICallback<T> callback) {
        NetworkRequest networkRequest = buildNetworkRequest(url, request, path, apiEntity, stag);
        if (networkRequest == null) {
            APILog.logYmtNet("\tnetworkrequest is null 同步：" + useCache + "  " + request.getClass().getName());
            return;
        }
        networkRequest.useCache = useCache;
        APIRunnable runnable = new APIRunnable(url, networkRequest, callback, dispatcher);
        runnable.fetch(false);
    }

    /**
     * Synchronous path: same build as buildAndRunRequest but fetch(true) runs on the caller's
     * thread and returns its DataResponse, or null if the request could not be built.
     */
    @Nullable
    private <T extends IAPIResponse> DataResponse buildAndReturnRequest(String url, IAPIRequest<T> request, String path, IAPICallback<T> callback, boolean useCache, String stag, ApiEntity apiEntity) {
        NetworkRequest netRequest = buildNetworkRequest(url, request, path, apiEntity, stag);
        if (netRequest == null) {
            APILog.logYmtNet("\tnetworkrequest is null 同步：" + useCache + "  " + request.getClass().getName());
            return null;
        }
        netRequest.useCache = useCache;
        APIRunnable runnable = new APIRunnable(url, netRequest, callback, dispatcher);
        return runnable.fetch(true);
    }

    /**
     * Sets host, annotation path and scheme; the scheme is always https here, and
     * buildNetworkRequest replaces the path afterwards when a path override is given.
     */
    private void buildURLString(Uri.Builder builder, ApiEntity entity) {

        if (builder != null && entity != null) {
            builder.encodedAuthority(entity.getDomain());
            builder.path(entity.getPath());
            {
                builder.scheme("https");
            }
        }
    }

    /**
     * Registers the ApiEntity for a request class on first use; entries already in apiMap,
     * including ones from addToApiMap, are returned unchanged.
     */
    private void checkConfig(IAPIRequest request) {

        Class requestClass = request.getClass();
        String className = requestClass.getName();

        ApiEntity apiEntity = apiMap.get(className);

        if (apiEntity != null) {
            return;
        }

        Post post = (Post) requestClass.getAnnotation(Post.class);
        ApiGetter apiGetter;
        if (post != null) {
            apiGetter = new ApiGetter(post);
        } else {
            Get get = (Get) requestClass.getAnnotation(Get.class);
            if (get != null) {
                apiGetter = new ApiGetter(get);
            } else {
                // Without a Get or Post annotation, debug builds throw, while release builds
                // register nothing, so getApiEntity returns null and fetch drops the request.
                if (BaseYMTApp.getInstance().isDebugMode()) {
                    throw new RuntimeException("请在request中添加Get或Post注解");
                }
                return;
            }
        }

        apiEntity = new ApiEntity();
        apiEntity.setDomain(domain);
        // Example: with mRemoveDomain "shop" and annotation value "shop/v1/list", the stored path
        // is "v1/list".
        if (!TextUtils.isEmpty(mRemoveDomain) && apiGetter.value().startsWith(mRemoveDomain)) {
            apiEntity.setPath(apiGetter.value().substring(apiGetter.value().indexOf("/") + 1));
        } else {
            apiEntity.setPath(apiGetter.value());
        }
        apiEntity.setUseHttps(apiGetter.useHttps());
        apiEntity.setAuthenticationType(apiGetter.authenticationType());
        apiEntity.setUpdate(apiGetter.update());
        apiEntity.setPostType(apiGetter.postType());
        apiEntity.setBackground(apiGetter.background());
        apiEntity.setUseCache(apiGetter.useCache());
        apiEntity.setGzip(apiGetter.gzip());
        apiEntity.setIgnoreId(apiGetter.ignoreId());
        apiEntity.setxEncode(apiGetter.xEncode());
        try {
            // the response class is the generic argument of the request's superclass
            Type tp = requestClass.getGenericSuperclass();
            // The cast fails for a request class whose direct superclass is not generic; that
            // error is logged and rethrown as a RuntimeException, so the class is never cached.
            ParameterizedType p = (ParameterizedType) tp;
            Type[] type = p.getActualTypeArguments();
            apiEntity.setResponseClass(((Class<IAPIResponse>) type[0]).getName());
        } catch (Throwable t) {
            LocalLog.log(t, "com/ymt360/app/internet/api/APIManager");
            throw new RuntimeException("请在request中添加指向对应response的泛型, 或者确认request是否是继承自XxxRequest x为插件名称");
        }

        // Only fully built entities are stored, so a concurrent duplicate registration just
        // overwrites an equal entry.
        apiMap.put(className, apiEntity);
    }

    /**
     * Decodes a cached body as UTF-8 and returns null for null bytes, empty text, text without the
     * substring "status", or JSON that fails to parse.
     */
    private JSONObject getJSONObject(byte[] rawBytes) {
        if (rawBytes == null) {
            APILog.logYmtNet("rawBytes is null");
            return null;
        }
        try {
            String string = new String(rawBytes, "utf-8");
            if (TextUtils.isEmpty(string) || !string.contains("status")) {
                APILog.logYmtNet("rawBytes to String is null");
                return null;
            }
            return new JSONObject(string);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/internet/api/APIManager");
            e.printStackTrace();
            APILog.logYmtNet("rawBytes to String is Exception" + e.getMessage());
        }
        return null;
    }

    /**
     * A null request yields an empty list; otherwise the request's JSON fields become query pairs
     * through toList.
     */
    private ArrayList<BasicNameValuePair> getParams(IAPIRequest request) throws JSONException {
        if (request == null) {
            return new ArrayList<>();
        }
        JSONObject jsonObject = request.toJSONObject();
        return toList(jsonObject);
    }

    /**
     * Flattens only the top level: a nested object or array becomes its JSON text, and
     * JSONObject.NULL becomes "null".
     */
    @NonNull
    private ArrayList<BasicNameValuePair> toList(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return new ArrayList<>();
        }
        ArrayList<BasicNameValuePair> pairs = new ArrayList<>();
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = jsonObject.get(key);
            // booleans are sent as "1" / "0"
            String stringValue = value instanceof Boolean ? (value.equals(Boolean.TRUE) ? "1" : "0") : value.toString();
            pairs.add(new BasicNameValuePair(key, stringValue));
        }
        return pairs;
    }

    /**
     * Creates the response class named in the entity through the app class loader and fills it
     * from the JSON. A JsonParseException is rethrown to the caller, while any other failure, such
     * as a missing class, returns null.
     */
    private IAPIResponse getResponse(ApiEntity apiEntity, JSONObject jsonObject) throws JsonParseException {
        if (jsonObject == null) {
            APILog.logYmtNet("getResponse JSONObject is null");
            return null;
        }
        IAPIResponse response = null;
        try {
            ClassLoader classLoader = BaseYMTApp.getAppContext().getClassLoader();

            if (apiEntity != null) {
                if (classLoader != null) {
                    response = (IAPIResponse) Class.forName(apiEntity.getResponseClass(), true, classLoader).newInstance();
                } else {
                    response = (IAPIResponse) Class.forName(apiEntity.getResponseClass()).newInstance();
                }
                if (response != null) {
                    response.populateUsingJSONObject(jsonObject);
                }
            }
            return response;
        } catch (JsonParseException e) {
            LocalLog.log(e, "com/ymt360/app/internet/api/APIManager");
            throw e;
        } catch (Throwable t) {
            LocalLog.log(t, "com/ymt360/app/internet/api/APIManager");
            APILog.logYmtNet("getResponse is null" + t.getMessage());
            return null;
        }
    }

    /**
     * True only when a user info provider exists and its session key is a non-null array of length
     * at least 1.
     */
    private boolean hasSessionKey() {
        if (BaseYMTApp.getInstance().getUserInfoProvider() == null) {
            APILog.logDevTrace("hasSessionKey", "userAcct null");
            return false;
        }
        if (BaseYMTApp.getInstance().getUserInfoProvider().getSessionKey() == null) {
            APILog.logDevTrace("hasSessionKey", "getSessionKey null");
            return false;
        }
        if (BaseYMTApp.getInstance().getUserInfoProvider().getSessionKey().length == 0) {
            APILog.logDevTrace("hasSessionKey", "getSessionKey empty");
            return false;
        }
        return true;
    }

    /**
     * A key is needed for user authentication or when bit 1 or bit 2 of xEncode is set. Example:
     * xEncode 3 gives true, and App authentication with xEncode 0 gives false.
     */
    private boolean needSessionKey(ApiEntity apiEntity) {

        int encode = apiEntity.xEncode;

        if (apiEntity.getAuthenticationType() == AuthenticationTypeUser) {
            return true;
        }


        if ((encode & 2) == 2) {
            return true;
        }
        if ((encode & 1) == 1) {
            return true;
        }
        return false;
    }

    /**
     * Asks API for a session update, so a later request can find a session key.
     */
    private void retryAppSecurity() {
        API.requestSessionUpdate(API.SessionUpdateReson.BY_OTHER);
    }

    /**
     * Builds the https URL from the entity path plus the request's own parameters; it ignores path
     * overrides and signing, and serves as the cache and cancellation key. Returns null on a
     * JSONException.
     */
    public String buildAbsoluteUrl(IAPIRequest request) {
        checkConfig(request);
        ApiEntity entity = getApiEntity(request);
        Uri.Builder builder = new Uri.Builder();
        String absoluteUrl = null;
        try {
            ArrayList<BasicNameValuePair> params = getParams(request);
            buildURLString(builder, entity);
            for (BasicNameValuePair p : params) {
                builder.appendQueryParameter(p.getName(), p.getValue());
            }
            absoluteUrl = builder.toString();
        } catch (JSONException e) {
            LocalLog.log(e, "com/ymt360/app/internet/api/APIManager");
            e.printStackTrace();
        }
        return absoluteUrl;
    }

    /**
     * Builds the whole request: it resolves the path, chooses blob, JSON POST or GET, picks the
     * request type by authentication, then adds the key, logging pairs, signature, stag,
     * compression, encoding and headers. Any step that fails returns null.
     */
    public NetworkRequest buildNetworkRequest(String tag, IAPIRequest request, String path, ApiEntity entity, String stag) {
        APILog.logYmtNet("buildRequest ,path is:" + entity.getPath());
        NetworkRequest networkRequest = null;
        Uri.Builder builder = new Uri.Builder();

        // query pairs taken from the path argument
        ArrayList<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
        ArrayList<BasicNameValuePair> pairMethodList;
        String mimeType;
        int postType;
        Param param = new Param();
        String requestPath = entity.getPath();

        // Example: "user/info?a=1&b" gives path "user/info" with pairs (a,"1") and (b,""). "x?y?z"
        // splits into three parts, and "?a=1" has an empty first part, so both are used whole as
        // the path with no pairs.
        if (!TextUtils.isEmpty(path)) {
            if (path.indexOf("?") == -1) {
                requestPath = path;
            } else {
                String[] paths = path.split("[?]");
                if (paths != null && paths.length == 2 && !TextUtils.isEmpty(paths[1]) && !TextUtils.isEmpty(paths[0])) {
                    requestPath = paths[0];
                    String[] paramsPairs = paths[1].split("&");
                    for (int i = 0; i < paramsPairs.length; i++) {
                        // Each segment is split on the first "=" only. "a=1&b" gives (a,"1") and
                        // (b,""), while "a=1=2=3" gives (a,"1=2=3").
                        String[] keyValue = paramsPairs[i].split("=", 2);

                        if (keyValue == null || keyValue.length <= 0) {
                            continue;
                        }

                        for (int j = 0; j < keyValue.length; j++) {
                            if (j % 2 == 0) {
                                if (j + 1 >= keyValue.length) {
                                    nameValuePairs.add(new BasicNameValuePair(keyValue[j], ""));
                                    break;
                                }
                                nameValuePairs.add(new BasicNameValuePair(keyValue[j], keyValue[j + 1]));
                            }
                        }
                    }

                } else {
                    requestPath = path;
                }
            }
        }
        // Like the path pairs, this is appended after signParams runs, so the signature does not
        // cover it.
        if (!TextUtils.isEmpty(grayMark)) {
            nameValuePairs.add(new BasicNameValuePair("gray-mark", grayMark));

        }

        int encode = entity.xEncode;

        try {
            buildURLString(builder, entity);
            builder.path(requestPath);

            // Blob requests keep the raw bytes in param.data and still send the request's JSON
            // fields as query pairs.
            if (entity.getPostType() == POST_TYPT_POST_BLOB || (request.getPostBlob() != null && request.getPostBlob().length > 10)) {
                byte[] bytes = request.getPostBlob();
                param.data = bytes;
                mimeType = "application/octet-stream";
                pairMethodList = getParams(request);
                postType = POST_TYPT_POST_BLOB;

            } else {
                mimeType = CONTENT_TYPE;
                // A null request body is sent as "{}", encoded by BodyEncodeUtil according to
                // xEncode.
                if (entity.getPostType() == POST_TYPT_USE_POST) {
                    JSONObject postJsonObject = request.toJSONObject();
                    if (postJsonObject == null) {
                        postJsonObject = new JSONObject();
                    }
                    String postString = postJsonObject.toString();
                    param.content = BodyEncodeUtil.encodeContent(postString, encode);
                    pairMethodList = null;
                    postType = POST_TYPT_USE_POST;
                } else {
                    postType = POST_TYPT_USE_GET;
                    // This writes to the cached entity, so later requests of this class also see
                    // GET.
                    entity.setPostType(POST_TYPT_USE_GET);
                    pairMethodList = getParams(request);
                    param.content = null;
                }
            }
        } catch (JSONException e) {
            LocalLog.log(e, "com/ymt360/app/internet/api/APIManager");
            APILog.logYmtNet("buildRequest fail");
            e.printStackTrace();
            return null;
        }

        // For User authentication while logged out (or with no provider), networkRequest stays
        // null and the method returns null below.
        if (entity.getAuthenticationType() == AuthenticationTypeNone) {
            networkRequest = new NetworkRequest(postType, param);
        } else if (entity.getAuthenticationType() == AuthenticationTypeUser) {
            if (BaseYMTApp.getInstance().getUserInfoProvider() != null && BaseYMTApp.getInstance().getUserInfoProvider().isLoggedIn()) {
                networkRequest = new AuthenticatedRequest(BaseYMTApp.getInstance().getUserInfoProvider().getSessionKey(), postType, param, AuthenticationTypeUser);
            }
        } else if (entity.getAuthenticationType() == AuthenticationTypeApp) {
            networkRequest = new AuthenticatedRequest(YmtSessionUtil.scrambleKey(), postType, param, AuthenticationTypeApp);
        }

        ArrayList<BasicNameValuePair> queryPairs;
        if (networkRequest != null) {
            networkRequest.apiRequest = request;
            networkRequest.apiEntity = entity;
            networkRequest.classLoader = BaseYMTApp.getAppContext().getClassLoader();
            // Each built request takes a new "ts" key from the persisted counter.
            networkRequest.requestKey = getNetWorkingSequence();
            APILog.logYmtNet("buildRequest ,ts is:" + networkRequest.requestKey);
            networkRequest.useHttpDns = entity.getUseCache();

            // For POST the list is null, so addLogInfo starts a new list; for GET and blob
            // requests it already holds the request's parameters.
            queryPairs = addLogInfo(pairMethodList, networkRequest);
            // Signing happens before the path pairs are added, so only request, logging and extra
            // parameters are signed.
            BodyEncodeUtil.signParams(queryPairs);
            queryPairs.addAll(nameValuePairs);
            StagManager.addStag(networkRequest, stag);
            APILog.logDebug("request body:  " + networkRequest.param.content);
        } else {
            APILog.logYmtNet("buildRequest fail,AuthenticatedRequest is null ");
            return networkRequest;
        }
        try {


            // A GET request that still carries JSON content has those fields moved into the query,
            // and its body is cleared.
            if (postType == POST_TYPT_USE_GET && !TextUtils.isEmpty(param.content)) {
                ArrayList<BasicNameValuePair> pairList = toList(new JSONObject(param.content));
                queryPairs.addAll(pairList);
                param.content = null;
            }

            // Compresses the blob, or else the UTF-8 bytes of the JSON content, into param.data; a
            // compression failure is logged and the request goes on uncompressed.
            if (networkRequest.apiEntity.getGzip()) {
                try {
                    if (networkRequest.param.data != null) {
                        networkRequest.param.data = CompressUtil.compress(networkRequest.param.data);
                    } else if (!TextUtils.isEmpty(networkRequest.param.content)) {
                        networkRequest.param.data = CompressUtil.compress(networkRequest.param.content.getBytes("utf-8"));
                    }
                } catch (Exception e) {
                    LocalLog.log(e, "com/ymt360/app/internet/api/APIManager");
                    e.printStackTrace();
                }
            }
            // The value returned here, not the entity's xEncode, is what addBaseHeader sends as
            // X-Encode.
            encode = BodyEncodeUtil.encodeParam(param, encode);
            networkRequest.appendQueryParams(builder, queryPairs);
            networkRequest.addHeader("Content-Type", mimeType);
            addBaseHeader(networkRequest, entity, encode);
            // baseUrl comes from the annotation path and unsigned request parameters, so it
            // matches the key used by buildAbsoluteUrl callers, such as cancel and the cache
            // lookup.
            networkRequest.baseUrl = buildAbsoluteUrl(request);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/internet/api/APIManager");
            APILog.logYmtNet("buildRequest fail," + e.getMessage());
            e.printStackTrace();
            return null;
        }
        return networkRequest;
    }


    /**
     * Appends the fixed tracking pairs, then the extra parameters. App extra data goes in first,
     * then the global extra parameters, then the request's IExtraParameter values, and a later
     * source wins on a duplicate key.
     */
    private ArrayList<BasicNameValuePair> addLogInfo(ArrayList<BasicNameValuePair> nameValuePairs, NetworkRequest request) {
        if (nameValuePairs == null) {
            nameValuePairs = new ArrayList<BasicNameValuePair>();
        }

        if (request.apiEntity != null && request.apiEntity.getMock() != null
                && request.apiEntity.getMock()) {
            nameValuePairs.add(new BasicNameValuePair("mock", "1"));
        }

        BaseYMTApp ymtApp = BaseYMTApp.getInstance();
        nameValuePairs.add(new BasicNameValuePair("ts", request.requestKey));
        nameValuePairs.add(new BasicNameValuePair("ver", BaseYMTApp.getInstance().getAppInfoProvider().getAppVersion()));
        nameValuePairs.add(new BasicNameValuePair("channel", BaseYMTApp.getInstance().getUserInfoProvider().getChannel()));
        nameValuePairs.add(new BasicNameValuePair("netType", "" + NetUtil.getNetType(ymtApp)));
        nameValuePairs.add(new BasicNameValuePair("gim", BaseYMTApp.getInstance().getDeviceInfoProvider().getGim()));
        nameValuePairs.add(new BasicNameValuePair("romName", BaseYMTApp.getInstance().getDeviceInfoProvider().getRomName()));
        nameValuePairs.add(new BasicNameValuePair("gimCacheTime", BaseYMTApp.getInstance().getDeviceInfoProvider().getGimCacheTime()));
        // subcid is "0" when the sub-channel id is empty or equals the channel id, and "1"
        // otherwise.
        nameValuePairs.add(new BasicNameValuePair("subcid", TextUtils.isEmpty(BaseYMTApp.getInstance().getUserInfoProvider().getSubcid()) || BaseYMTApp.getInstance().getUserInfoProvider().getSubcid().equals(BaseYMTApp.getInstance().getUserInfoProvider().getCid()) ? "0" : "1"));
        if (!BodyEncodeUtil.isRelease()) {
            nameValuePairs.add(new BasicNameValuePair("debug", "" + !BodyEncodeUtil.isRelease()));
        }
        // The merged extra parameters are held in a HashMap, so they are appended in no fixed
        // order.
        HashMap<String, String> map = new HashMap<String, String>();
        try {
            map.putAll(ymtApp.getExtraData());
        } catch (Throwable t) {
            LocalLog.log(t, "com/ymt360/app/internet/api/APIManager");
        }
        try {
            map.putAll(getExtraParameters());
        } catch (Throwable t) {
            LocalLog.log(t, "com/ymt360/app/internet/api/APIManager");
        }

        if (request.apiRequest instanceof IExtraParameter) {
            IExtraParameter iExtraParameter = (IExtraParameter) request.apiRequest;
            Map<String, String> map_ = iExtraParameter.getExtraParameters();
            if (map_ != null) {
                map.putAll(map_);
            }
        }
        for (String key : map.keySet()) {
            try {
                nameValuePairs.add(new BasicNameValuePair(key, map.get(key)));
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/internet/api/APIManager");
                e.printStackTrace();
            }
        }
        return nameValuePairs;
    }



    /**
     * Cancels by the absolute URL built from the request; the callback argument is not used.
     */
    public <T extends IAPIResponse> void cancel(IAPIRequest<T> request, IAPICallback<T> callback) {
        if (request == null) {
            return;
        }
        String url = buildAbsoluteUrl(request);
        okHttpManager.cancelByUrl(url);
    }

    /**
     * Cancels by tag; the fetch overloads that take a url pass it as the request's tag.
     */
    public void cancel(String url) {
        okHttpManager.cancelByTag(url);
    }

    /**
     * Common path for every fetch overload. Synchronous calls return the built DataResponse;
     * asynchronous calls schedule the request and, when isOverCache is set, return the cached copy
     * at once.
     */
    @Nullable
    private <T extends IAPIResponse> DataResponse fetch(String url, IAPIRequest<T> request, String path, final IAPICallback<T> iapicallback, final boolean isOverCache, final boolean isSyn, String stag) {

        // Requests outside the main process or before API is initialized are dropped with a null
        // result and no callback.
        if (!BaseYMTApp.getInstance().getProcessInfoProvider().isMainProcess() || !API.isInitialized()) {
            return null;
        }

        DataResponse dataResponse = null;
        if (request == null) {
            APILog.logYmtNet("request is null");
            return dataResponse;
        }

        checkConfig(request);
        final ApiEntity apiEntity = getApiEntity(request);

        if (apiEntity == null) {
            try {
                APILog.logNetWarnEntry("apiEntity is null", "request:" + request.getClass().getName());
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/internet/api/APIManager");
                e.printStackTrace();
            }
            return dataResponse;
        }

        // Synchronous calls pass isSyn as the useCache argument, so they are marked useCache true.
        if (isSyn) {
            if (needSessionKey(apiEntity) && !hasSessionKey()) {
                APILog.logDevTrace("has session key fetch", "none");
                // Rechecks the key while holding the class lock; if another thread has installed
                // the key meanwhile, the request goes ahead, and otherwise it is dropped.
                synchronized (APIManager.class) {
                    APILog.logDevTrace("synchronized fetch", "start");
                    if (hasSessionKey()) {
                        APILog.logDevTrace("has session key fetch in sync", "has");
                        return buildAndReturnRequest(url, request, path, iapicallback, isSyn, stag, apiEntity);
                    }
                }
                APILog.logDevTrace("has session key fetch in sync", "none", "drop", apiEntity.getPath());
                // The dropped request is not retried; only a session update is requested.
                retryAppSecurity();
                return dataResponse;
            } else {
                dataResponse = buildAndReturnRequest(url, request, path, iapicallback, isSyn, stag, apiEntity);
            }
            return dataResponse;
        }

        // Runs the key check and the request on an io thread. Observable.just(null) emits one
        // item, so call runs exactly once per fetch.
        Observable.just(null).subscribeOn(Schedulers.io()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (needSessionKey(apiEntity)) {
                    if (!hasSessionKey()) {
                        APILog.logDevTrace("has session key fetch", "none");
                        try {
                            synchronized (APIManager.class) {
                                APILog.logDevTrace("synchronized fetch", "start");
                                if (hasSessionKey()) {
                                    APILog.logDevTrace("has session key fetch in sync", "has");
                                    // Reached only if the key appeared while waiting for the lock;
                                    // otherwise the request is dropped.
                                    buildAndRunRequest(url, request, path, apiEntity, stag, isSyn, iapicallback);
                                }
                            }
                        } catch (Throwable e) {
                            NBSRunnableInstrumentation.sufRunMethod(this);
                            throw e;
                        }

                        // Checked again outside the lock; if the key is still missing, a session
                        // update is requested.
                        if (!hasSessionKey()) {
                            APILog.logDevTrace("has session key fetch in sync", "none", "drop", apiEntity.getPath());
                            retryAppSecurity();
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                        return;
                    } else {
                        buildAndRunRequest(url, request, path, apiEntity, stag, isSyn, iapicallback);
                    }

                } else {
                    buildAndRunRequest(url, request, path, apiEntity, stag, isSyn, iapicallback);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });

        // Runs right after scheduling the network fetch, so the caller gets the cached copy while
        // the fresh response arrives through the callback.
        if (isOverCache) {
            dataResponse = new DataResponse(true, 200, null, null, null);
            // The cache is keyed by the absolute URL. When nothing is cached the method returns
            // null, and a cached body that cannot be parsed gives a DataResponse whose
            // responseData is null.
            byte[] rawBytes = DataCacheManager.getInstance().getCachedData(buildAbsoluteUrl(request));
            dataResponse.rawBytes = rawBytes;

            if (rawBytes == null) {
                return null;
            }

            JSONObject jsonObject = getJSONObject(rawBytes);
            if (jsonObject != null) {
                try {
                    dataResponse.responseData = getResponse(apiEntity, jsonObject);
                } catch (JsonParseException e) {
                    LocalLog.log(e, "com/ymt360/app/internet/api/APIManager");
                    e.printStackTrace();
                }
            }
        }
        return dataResponse;
    }

    /**
     * Uses a timestamp tag built from the request, with no path override, asynchronously and
     * without the cache.
     */
    public <T extends IAPIResponse> void fetch(IAPIRequest<T> request, IAPICallback<T> callback, String stag) {
        fetch(ApiTagHelper.createTimestampTag(request), request, "", callback, false, false, stag);
    }

    /**
     * The form most callers use: no page tag, as API.fetch(request, callback) sends it.
     */
    public <T extends IAPIResponse> void fetch(IAPIRequest<T> request, IAPICallback<T> callback) {
        fetch(request, callback, "");
    }

    /**
     * The caller's url becomes the tag used for dispatch and for cancel(String).
     */
    public <T extends IAPIResponse> void fetch(String url, IAPIRequest<T> request, IAPICallback<T> callback, String stag) {
        fetch(url, request, "", callback, false, false, stag);
    }

    public <T extends IAPIResponse> void fetch(IAPIRequest<T> request, String path, IAPICallback<T> callback, String stag) {
        fetch(ApiTagHelper.createTimestampTag(request), request, path, callback, false, false, stag);
    }

    public <T extends IAPIResponse> void fetch(final String url, IAPIRequest<T> request, final String path, final IAPICallback<T> iapicallback, String stag) {
        fetch(url, request, path, iapicallback, false, false, stag);
    }


    /**
     * Blocks the caller until the response or failure is known; a null result means the request
     * was dropped or could not be built.
     */
    public DataResponse fetchSynchronized(IAPIRequest request, String path, String stag) {
        return fetch(ApiTagHelper.createTimestampTag(request), request, path, null, false, true, stag);
    }

    public DataResponse fetchSynchronized(IAPIRequest request, String stag) {
        return fetch(ApiTagHelper.createTimestampTag(request), request, "", null, false, true, stag);
    }

    /**
     * Returns the cached response (or null) at once, while the network result arrives later
     * through iapicallback.
     */
    @Deprecated
    public <T extends IAPIResponse> T fetchOverCache(IAPIRequest<T> request, IAPICallback<T> iapicallback, String stag) {
        DataResponse dataResponse = fetch(ApiTagHelper.createTimestampTag(request), request, "", iapicallback, true, false, stag);
        if (dataResponse != null && dataResponse.responseData != null) {
            return (T) dataResponse.responseData;
        }
        return null;
    }

    @Deprecated
    public <T extends IAPIResponse> T fetchOverCache(IAPIRequest<T> request, String path, IAPICallback<T> iapicallback, String stag) {
        DataResponse dataResponse = fetch(ApiTagHelper.createTimestampTag(request), request, path, iapicallback, true, false, stag);
        if (dataResponse != null && dataResponse.responseData != null) {
            return (T) dataResponse.responseData;
        }
        return null;
    }

    public DataResponse fetchSynchronized(String url, IAPIRequest request, String stag) {
        return fetch(url, request, "", null, false, true, stag);
    }

    public DataResponse fetchSynchronized(String url, IAPIRequest request, String path, String stag) {
        return fetch(url, request, path, null, false, true, stag);
    }


    @Deprecated
    public <T extends IAPIResponse> T fetchOverCache(String url, IAPIRequest<T> request, IAPICallback<T> iapicallback, String stag) {
        DataResponse dataResponse = fetch(url, request, "", iapicallback, true, false, stag);
        if (dataResponse != null && dataResponse.responseData != null) {
            return (T) dataResponse.responseData;
        }
        return null;
    }

    @Deprecated
    public <T extends IAPIResponse> T fetchOverCache(String url, IAPIRequest<T> request, String path, IAPICallback<T> iapicallback, String stag) {
        DataResponse dataResponse = fetch(url, request, path, iapicallback, true, false, stag);
        if (dataResponse != null && dataResponse.responseData != null) {
            return (T) dataResponse.responseData;
        }
        return null;
    }

    /**
     * Returns the live map, not a copy, so changes through it affect later lookups.
     */
    public Map<String, ApiEntity> getApiMap() {
        return apiMap;
    }

    /**
     * Takes API descriptions given as JSON (request class name to the ApiEntity fields: path,
     * postType, responseClass, ...) into the table checkConfig reads, so those requests need no
     * Get or Post annotation. The parts are built into the app and load with its own class loader,
     * so classLoader is not needed. An entry that can't be read is logged and skipped.
     */
    public void addToApiMap(JSONObject apis, ClassLoader classLoader) {
        if (apis == null) {
            return;
        }
        for (Iterator<String> it = apis.keys(); it.hasNext(); ) {
            String requestClass = it.next();
            try {
                ApiEntity apiEntity = new ApiEntity();
                apiEntity.populateUsingJSONObject(apis.getJSONObject(requestClass));
                apiEntity.setDomain(domain);
                apiMap.put(requestClass, apiEntity);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/internet/api/APIManager");
            }
        }
    }

    /**
     * Returns null for request classes that checkConfig could not register.
     */
    ApiEntity getApiEntity(IAPIRequest request) {
        String className = request.getClass().getName();
        return apiMap.get(className);
    }

    /**
     * Does nothing when either the HMAC key or the encrypted value is null, so the previous stored
     * value stays.
     */
    private void setNetworkingSequence(long networkingSequence) {
        String netKeyHmac = SecurityUtil.hmacWithDerivedKey(KEY_NETWORKING_SEQUENCE);
        String encryptNetworking = SecurityUtil.encryptWithDerivedKey(networkingSequence + "");
        if (netKeyHmac == null || encryptNetworking == null) {
            return;
        }
        BaseAppPreferences.getInstance().putString3(netKeyHmac, encryptNetworking);
    }

    public APILoger getApiLoger() {
        return apiLoger;
    }

    public void setApiLoger(APILoger apiLoger) {
        this.apiLoger = apiLoger;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getGrayMark() {
        return grayMark;
    }

    public void setGrayMark(String grayMark) {
        this.grayMark = grayMark;
    }

    private API.IOnResponseListener onResponseListener;

    public API.IOnResponseListener getOnResponseListener() {
        return onResponseListener;
    }

    public void setOnResponseListener(API.IOnResponseListener onResponseListener) {
        this.onResponseListener = onResponseListener;
    }

    public Map<String, String> getExtraParameters() {
        return extraParameters;
    }

    public int getPackageType() {
        return packageType;
    }

    public void addExtraParameters(String key, String value) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        this.extraParameters.put(key, value);
    }

    public Map<String, String> getExtraHeader() {
        return extraHeaders;
    }

    public void addExtraHeader(String key, String value) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        this.extraHeaders.put(key, value);
    }

    /**
     * Concatenates epoch seconds and the counter as text: at second 1234 with counter 7 the key is
     * "12347" and the counter becomes 8. Synchronized so the increment and the write happen
     * together.
     */
    public synchronized String getNetWorkingSequence() {
        String requestKey = "" + System.currentTimeMillis() / 1000 + netWorkingSequence.getAndAdd(1);
        setNetworkingSequence(netWorkingSequence.get());
        return requestKey;
    }

    /**
     * Synchronous fetch with an empty stag and no path override.
     */
    public DataResponse fetchSynchronized(IAPIRequest request) {
        return fetchSynchronized(request, "");
    }

    /**
     * Cached copy with an empty stag; see fetchOverCache above.
     */
    @Deprecated
    public <T extends IAPIResponse> T fetchOverCache(IAPIRequest<T> request, IAPICallback<T> iapicallback) {
        return fetchOverCache(request, iapicallback, "");
    }
}
