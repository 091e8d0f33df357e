/*
 * Runs one API request over OkHttp and turns the reply into a DataResponse for the caller. run and
 * fetch send it asynchronously through sendNetWork, whose callback lands in handlerResponse;
 * fetchSyn is the blocking path used for cached requests and for retries. Both paths pass the raw
 * response through handlerOKHttpResponse. That method handles an encode-switch header, decodes and
 * unzips the body, reads the JSON status, shows server messages and builds the typed response by
 * reflection. When DnsConfigManager is enabled, a result judged invalid marks the request
 * cancelled and sends it once more; async results are posted to the main thread as
 * receivedResponse then completedResponse.
 */
package com.cyrotec.app.internet.ymtinternal;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APIManager;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.entity.ClientError;
import com.cyrotec.app.internet.log.APILog;
import com.cyrotec.app.internet.ymtinternal.entity.ApiEntity;
import com.cyrotec.app.internet.ymtinternal.entity.HttpLogEntity;
import com.cyrotec.app.internet.ymtinternal.entity.JsonSyntaxEntity;
import com.cyrotec.app.internet.ymtinternal.entity.NetLogEntity;
import com.cyrotec.app.internet.ymtinternal.entity.ServerErrorEntity;
import com.cyrotec.app.internet.ymtinternal.network.NetworkRequest;
import com.cyrotec.app.internet.ymtinternal.network.OkHttpClientManager;
import com.cyrotec.app.internet.ymtinternal.util.AlertViewFactory;
import com.cyrotec.app.internet.ymtinternal.util.BodyEncodeUtil;
import com.cyrotec.app.internet.ymtinternal.util.CompressUtil;
import com.cyrotec.app.internet.ymtinternal.util.DateUtil;
import com.cyrotec.app.internet.ymtinternal.util.DnsConfigManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.NetUtil;
import com.cyrotec.app.util.SecurityUtil;
import com.cyrotec.app.util.YmtSessionUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Objects;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.bouncycastle.util.encoders.UrlBase64;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one NetworkRequest with its callback and dispatcher; the retry counter lives on this
 * instance and the cancelled flag on its request, so both bound retries for this request only.
 */
@NBSInstrumented
public class APIRunnable implements Runnable {

    /**
     * Gson instance used for the gateway-error log entry; the other two log helpers build their
     * own.
     */
    private final Gson gson;
    private NetworkRequest request;
    private IAPICallback iapiCallback;
    private APIDispatcher dispatcher;
    /**
     * Counts retries triggered by status 9501 in handlerOKHttpResponse; because the check is
     * repeat < 3, at most three retries are made (at counts 0, 1 and 2).
     */
    private int repeat = 0;
    /**
     * Created lazily by getMainHandler on the main looper; every callback and UI message of this
     * class is posted through it.
     */
    private Handler mainHandler;


    public static final String DATA_ERROR = "data_error";
    /**
     * Response header read by handleSwitchEncode.
     */
    public static final String X_SWITCH_ENCODE = "X-Switch-Encode";
    /**
     * Body status that makes handlerOKHttpResponse re-run fetchSyn instead of returning the reply.
     */
    public static final int STATUS_GFW_ERROE = 9501;
    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
    /**
     * Page tag that handleUserMsg compares with the current activity's toString before showing a
     * popup.
     */
    private String tag;

    /**
     * Only stores references; nothing is sent until run or fetch is called.
     */
    public APIRunnable(String tag, NetworkRequest request, IAPICallback iapiCallback, APIDispatcher dispatcher) {
        this.tag = tag;
        gson = new Gson();
        this.request = request;
        this.iapiCallback = iapiCallback;
        this.dispatcher = dispatcher;
    }

    /**
     * Blocking send. If execute throws, the exception is mapped to a ClientError and returned at
     * once with HTTP code -1; otherwise the response goes through handlerOKHttpResponse. With
     * DnsConfigManager enabled, a result that isResponseValid rejects sets request.cancelled and
     * calls fetchSyn again. Since cancelled is then true, that second call returns whatever it
     * gets, so at most one such retry happens.
     */
    private DataResponse fetchSyn() {
        DataResponse dataResponse = null;
        Response response = null;

        try {
            response = OkHttpClientManager.getInstance().execute(request);
        } catch (Exception e) {
            LocalLog.log(e,"com/ymt360/app/internet/ymtinternal/APIRunnable");
            ClientError clientError = createNetException(e, request);

            String errorMsg = "error code:" + clientError.code + ",error msg:" + clientError.message + "\n" + Log.getStackTraceString(e);
            APILog.logYmtNet(request.url + "\n" +
                        "host :" + "\n" +
                        "logid: " + "\n" +
                        "request body : " + (request.apiEntity.getPostType() == 2 ? "" : request.param.content) + "\n" +
                        "response string : null\n" +
                        "error:" + errorMsg);
            DataResponse errorResp = new DataResponse(false, -1, clientError, null,null);
            // Code 5 comes from a SocketTimeoutException in parseNetException: a timeout turns DNS
            // config off, while any other failure is reported with the resolved address and the
            // exception message.
            if (DnsConfigManager.getInstance().isEnabled()) {
                if (clientError.code == 5) {
                    APILog.logNetInfoEntry("YMTHttpDNS request time out", "");
                    DnsConfigManager.getInstance().disable();
                } else {
                    final String msg = "ip :" + DnsConfigManager.getInstance().resolveDns("gfw.example") + ",error :" + e.getMessage();
                    DnsConfigManager.getInstance().recordSuccess("YMTHttpDNS HttpStatusCode " + -1, msg);
                }
            }
            return errorResp;
        }
        // May itself block on further requests, through the encode-switch re-send or status 9501
        // retries, before returning.
        dataResponse = handlerOKHttpResponse(request, response);
        String responseStr;
        try {
            // A null response or missing body is logged as the literal "null".
            responseStr = dataResponse == null || dataResponse.rawBytes == null ? "null" : new String(dataResponse.rawBytes, "utf-8");
        } catch (UnsupportedEncodingException e) {
            LocalLog.log(e,"com/ymt360/app/internet/ymtinternal/APIRunnable");
            e.printStackTrace();
            responseStr = "";
        }
        APILog.logYmtNet(request.url + "\n" +
                    "host :" + (response == null?"":response.request().url().host()) + "\n" +
                    "logid: " + (dataResponse == null ? "" : dataResponse.getLogID()) + "\n" +
                    "request body : " + (request.apiEntity.getPostType() == 2 ? "" : request.param.content) + "\n" +
                    "response string : " + responseStr);

        createSuccHttp(request);

        if (DnsConfigManager.getInstance().isEnabled()) {
            if (!request.cancelled && !isResponseValid(dataResponse)) {
                request.cancelled = true;
                return fetchSyn();
            }
        }
        return dataResponse;
    }

    /**
     * Decides whether a response counts as good for DNS config. It must have no clientError, a 2xx
     * status and a body, and that body must parse as a JSON object containing "status". Only that
     * case calls recordError and returns true. Every other case reports a message naming the
     * failure through recordSuccess and returns false; a 200 whose body lacks the key gives
     * "response no status". A clientError with code 5 instead disables DNS config.
     */
    private boolean isResponseValid( DataResponse dataResponse) {

        boolean valid = false;

        if (dataResponse == null) {
            DnsConfigManager.getInstance().recordSuccess("YMTHttpDNS HttpStatusCode nil", "ip :" + DnsConfigManager.getInstance().resolveDns("gfw.example") + ",error : response null");
            return valid;
        }

        if (dataResponse.clientError != null ) {
            if (dataResponse.clientError.code == 5) {
                APILog.logNetInfoEntry("YMTHttpDNS request time out", "");
                DnsConfigManager.getInstance().disable();
            } else {
                final String msg = "ip :" + DnsConfigManager.getInstance().resolveDns("gfw.example") + ",error :" + dataResponse.clientError.message + ",logid :" + dataResponse.getHeader("X-Logid");
                DnsConfigManager.getInstance().recordSuccess("YMTHttpDNS HttpStatusCode " + dataResponse.httpStatusCode, msg);
            }
        } else if (dataResponse.httpStatusCode >= 200 && dataResponse.httpStatusCode < 300) {
            if (dataResponse.rawBytes == null) {
                final String msg = "ip :" + DnsConfigManager.getInstance().resolveDns("gfw.example") + ",error :" + (dataResponse.clientError == null?"response rawBytes empty":dataResponse.clientError.message + ",logid :" + dataResponse.getHeader("X-Logid"));
                DnsConfigManager.getInstance().recordSuccess("YMTHttpDNS HttpStatusCode " + dataResponse.httpStatusCode, msg);
            } else {
                JSONObject jsonObject = null;
                try {
                    // Uses the platform default charset, unlike getJSONObject, which decodes
                    // UTF-8; a parse failure leaves jsonObject null and falls into the invalid
                    // branch.
                    jsonObject = new JSONObject(new String(dataResponse.rawBytes));
                } catch (JSONException e) {
                    LocalLog.log(e,"com/ymt360/app/internet/ymtinternal/APIRunnable");
                }
                if (jsonObject != null && jsonObject.has("status")) {
                    DnsConfigManager.getInstance().recordError();
                    valid = true;
                } else {
                    final String msg = "ip :" + DnsConfigManager.getInstance().resolveDns("gfw.example") + ",error :" + (dataResponse.clientError == null?"response no status":dataResponse.clientError.message + ",logid :" + dataResponse.getHeader("X-Logid"));
                    DnsConfigManager.getInstance().recordSuccess("YMTHttpDNS HttpStatusCode " + dataResponse.httpStatusCode, msg);
                }
            }

        } else {
            final String msg = "ip :" + DnsConfigManager.getInstance().resolveDns("gfw.example") + ",error :" + (dataResponse.clientError == null?"http status code err":dataResponse.clientError.message + ",logid :" + dataResponse.getHeader("X-Logid"));
            DnsConfigManager.getInstance().recordSuccess("YMTHttpDNS HttpStatusCode " + dataResponse.httpStatusCode, msg);
        }
        return valid;
    }

    /**
     * Turns an OkHttp response into a DataResponse, and the order of steps matters. The
     * encode-switch check reads only headers, so it runs before the body is touched. The body is
     * then decoded and unzipped and read once into bodyBytes, and that single array feeds both
     * JSON parsing and rawBytes. A 2xx reply counts as success only if a typed response object
     * could be built. Non-2xx replies return success false with their HTTP code.
     */
    private DataResponse handlerOKHttpResponse(NetworkRequest request, Response response) {
        if (response != null) {
            // Checked before the body is decoded. When the flag switched, the request is re-sent
            // synchronously through APIManager and that result is returned in place of this
            // response; this body is closed unread.
            if (handleSwitchEncode(response)) {
                if (response.body() != null) {
                    response.body().close();
                }
                return APIManager.getInstance().fetchSynchronized(request.apiRequest, "");
            }
            // If decoding throws, the response passed in is kept unchanged (see
            // unzipAndDecodeResponse).
            response = unzipAndDecodeResponse(response);

            byte[] bodyBytes = BodyEncodeUtil.readBody(response);
            JSONObject jsonObject = getJSONObject(bodyBytes);
            String logid = response.header("X-Logid");
            long serverTime = DateUtil.getServerTime(response);
            // handleStatus returns -1000 when there is no JSON object or no status key, a value
            // that matches none of the codes tested below.
            int status = handleStatus(jsonObject, response.code(), logid, serverTime);
            
            // Gateway codes are logged whatever the HTTP code, before success is checked.
            if (isGatewayError(status)) {
                logGatewayError(status, request, response);
            }

            if (response.isSuccessful()) {
                DataResponse dataResponse = new DataResponse(true, response.code(), null, null,response.headers());
                dataResponse.rawBytes = bodyBytes;

                if (jsonObject != null) {
                    // The global listener sees every parsed body, including ones that are then
                    // retried.
                    API.IOnResponseListener responseListener = APIManager.getInstance().getOnResponseListener();
                    if (responseListener != null) {
                        responseListener.onResponse(jsonObject);
                    }

                    // The retry runs synchronously even when reached from the async callback, and
                    // its result replaces this one. handleUserMsg and caching are skipped for the
                    // discarded reply.
                    if (status == STATUS_GFW_ERROE && repeat < 3) {
                        repeat = repeat + 1;
                        return fetchSyn();
                    }
                    // Server messages and popups are handled before the typed parse, so they
                    // appear even when parsing fails.
                    handleUserMsg(jsonObject);
                    try {
                        IAPIResponse responseData = getResponse(request, jsonObject);
                        dataResponse.responseData = responseData;
                    } catch (JsonParseException e) {
                        LocalLog.log(e,"com/ymt360/app/internet/ymtinternal/APIRunnable");
                        // In debug mode the URL path, log id and parse error are shown to the
                        // user.
                        if (BaseYMTApp.getInstance().isDebugMode()) {
                            BaseYMTApp.getInstance().getCommonUIProvider().showUserMsg(1, Uri.parse(request.url).getPath() + "\n" + response.header("X-Logid") + "\n" + e.getMessage(), "");
                        }

                        String msg = e.getClass().getName() + ">>>msg:" + e.getMessage();
                        logDataError(response.header("X-Logid"), request.url, jsonObject.toString(), msg, request);

                    }
                    // Only bodies with status 0 from HttpDns requests are cached, keyed by
                    // baseUrl.
                    if (status == 0 && request.useHttpDns) {
                        DataCacheManager.getInstance().putCachedData(bodyBytes, request.baseUrl);
                    }
                }


                // Covers a body with no usable JSON, a null apiEntity, and a failed reflection or
                // parse: the raw bytes are still returned, but success is false.
                if (dataResponse.responseData == null) {
                    dataResponse.success = false;
                }

                return dataResponse;
            } else {
                // Only 404 and codes of 500 and above are logged as server errors; other non-2xx
                // codes such as 401 or 403 return without a log.
                if (response.code() == HttpURLConnection.HTTP_NOT_FOUND) {
                    logServerError(response.header("X-Logid"), request.url, response.code(), response.message(), request);
                } else if (response.code() >= HttpURLConnection.HTTP_INTERNAL_ERROR) {
                    logServerError(response.header("X-Logid"), request.url, response.code(), response.message(), request);
                }
            }
        }

        // Reached for non-2xx replies, carrying their HTTP code and no client error.
        return new DataResponse(false, response.code(), null, null,null);
    }

    /**
     * Status codes 2993, 2994 and 2999 count as gateway errors; 2999 is also treated specially by
     * handleStatus and showToastMsg.
     */
    private boolean isGatewayError(int status) {
        return status == 2993 || status == 2994 || status == 2999;
    }

    /**
     * Fills a NetLogEntity from the request and response, sets status 2, the code and a message
     * such as "gateway_error_2994", and logs it at WARN.
     */
    private void logGatewayError(int status, NetworkRequest request, Response response) {

        NetLogEntity entity = new NetLogEntity();
        entity.fillRequestInfo(request);
        entity.fillResponseInfo(response);

        entity.status = 2;
        entity.message = "gateway_error_" + status;
        entity.code = status;

        APILog.logNetInfo("WARN", gson.toJson(entity));
    }

    /**
     * Applies UI side effects carried in the response body. A non-empty user_msg is shown with
     * show_type, which is 0 when absent; redirect_url is passed only when show_type is 1 and the
     * trimmed URL is non-empty. add_score_msg is shown only when add_score is above 0. Any
     * exception, such as a non-integer show_type, is logged and skips the remaining steps.
     */
    private void handleUserMsg(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                if (jsonObject.has("user_msg")) {
                    String user_msg = jsonObject.getString("user_msg");
                    if (!TextUtils.isEmpty(user_msg)) {
                        int show_type = 0;
                        if (jsonObject.has("show_type")) {
                            show_type = jsonObject.getInt("show_type");
                        }
                        String redirectUrl = "";
                        if (show_type == 1) {
                            if (jsonObject.has("redirect_url") && !TextUtils.isEmpty(jsonObject.getString("redirect_url").trim())) {
                                redirectUrl = jsonObject.getString("redirect_url");
                            }
                        }
                        BaseYMTApp.getInstance().getCommonUIProvider().showUserMsg(show_type, user_msg, redirectUrl);

                    }
                }

                if (jsonObject.has("add_score_msg") && jsonObject.has("add_score")) {
                    String add_score_msg = jsonObject.getString("add_score_msg");
                    int add_score = jsonObject.getInt("add_score");
                    if (add_score > 0) {
                        BaseYMTApp.getInstance().getCommonUIProvider().showScoreMsg(add_score_msg, add_score);
                    }
                }

                if (jsonObject.has("popup")) {
                    String popUp = jsonObject.getString("popup");
                    APILog.logNetDebug("net_popup", popUp);
                    // 检查页面tag，不是当前页面的response不需要执行任何行为
                    if (!TextUtils.isEmpty(tag) && tag.startsWith("com.cyrotec")) {
                        if (Objects.equals(tag, BaseYMTApp.getInstance().getCurrentActivity().toString())) {
                            APILog.logNetInfoEntry("net_popup", "show popup, page tag："+ tag);
                            BaseYMTApp.getInstance().getCommonUIProvider().showPopup(popUp);
                        } else {
                            APILog.logNetWarnEntry("net_popup", "请求页面："+tag+"和当前页面："+BaseYMTApp.getInstance().getCurrentActivity().toString()+"不是同一个页面，drop popup");
                        }
                    } else {
                        // A null or empty tag, or one without the "com.cyrotec" prefix, cannot be
                        // matched to a page, so the popup is shown anyway.
                        APILog.logNetWarnEntry("net_popup", "show popup, page tag："+ tag);
                        BaseYMTApp.getInstance().getCommonUIProvider().showPopup(popUp);
                    }
                }
            }catch (Exception e){
                LocalLog.log(e,"com/ymt360/app/internet/ymtinternal/APIRunnable");
            }
        }
    }

    /**
     * Builds the typed response by reflection. The class named by apiEntity.getResponseClass is
     * loaded, using the request's ClassLoader when one is set, created through its no-arg
     * constructor and filled from the JSON. JsonParseException is rethrown so
     * handlerOKHttpResponse can log it as a data error. Any other failure, including a missing
     * class, returns null, which makes the caller report success false.
     */
    private IAPIResponse getResponse(NetworkRequest request, JSONObject jsonObject) throws JsonParseException {
        if (jsonObject == null) {
            APILog.logYmtNet("getResponse JSONObject is null");
            return null;
        }

        IAPIResponse iApiResponse = null;
        try {
            ClassLoader classLoader = request.classLoader;
            ApiEntity entity = request.apiEntity;
            if (entity != null) {
                if (classLoader != null) {
                    iApiResponse = (IAPIResponse) Class.forName(entity.getResponseClass(), true, classLoader).newInstance();
                } else {
                    iApiResponse = (IAPIResponse) Class.forName(entity.getResponseClass()).newInstance();
                }
                if (iApiResponse != null) {
                    iApiResponse.populateUsingJSONObject(jsonObject);
                }
            }
        } catch (JsonParseException e){
            LocalLog.log(e,"com/ymt360/app/internet/ymtinternal/APIRunnable");
            throw e;
        }catch (Throwable e) {
            LocalLog.log(e,"com/ymt360/app/internet/ymtinternal/APIRunnable");
            APILog.logYmtNet("getResponse is null" + e.getMessage());
            iApiResponse = null;
        }
        return iApiResponse;
    }

    /**
     * Logs a 404 or 5xx reply under the API path with level FATAL and the HTTP code.
     */
    private void logServerError(String logid, String req_url, int http_status, String title, NetworkRequest request) {
        ServerErrorEntity entity = new ServerErrorEntity();
        entity.logid = logid;
        entity.req_url = req_url;
        entity.code = http_status;
        entity.msg = title;
        entity.level = "FATAL";
        Gson gson = new Gson();

        APILog.logErrorWithCode(request.apiEntity.getPath(), http_status, gson.toJson(entity));
    }

    /**
     * Logs the full JSON body together with the parse error message under the API path, for bodies
     * that could not be filled into the response class.
     */
    private void logDataError(String logid, String req_url, String json, String msg, NetworkRequest request) {

        JsonSyntaxEntity entity = new JsonSyntaxEntity();
        entity.logid = logid;
        entity.req_url = req_url;
        entity.json = json;
        entity.msg = msg;
        Gson gson = new Gson();
        String jsonString = gson.toJson(entity);

        APILog.logLegacyError(request.apiEntity.getPath(), jsonString);
    }

    /**
     * Completion handler of the async path, reached from both outcomes of sendNetWork. The
     * runnable is removed from the dispatcher first, before any retry or callback. With DNS config
     * enabled and the request's host a valid IP, a response rejected by isResponseValid marks the
     * request cancelled and calls fetch again. In that case the callback is skipped here and is
     * left to the retry. Otherwise the callback is posted to the main thread and the exchange is
     * logged.
     */
    private void handlerResponse(NetworkRequest networkRequest, Response response, Exception e, IAPICallback callback) {
        dispatcher.finish(APIRunnable.this);

        final DataResponse dataResponse;
        if (e == null && response != null) {
            dataResponse = handlerOKHttpResponse(networkRequest, response);
        } else {
            // A transport failure becomes a DataResponse with HTTP code -1 and the mapped
            // ClientError.
            ClientError clientError = createNetException(e, networkRequest);
            dataResponse = new DataResponse(false, -1, clientError, null,null);
        }

        if (DnsConfigManager.getInstance().isEnabled()) {
            String ip = "";
            if (response != null && response.request() != null && response.request().url() != null) {
                ip = response.request().url().host();
            }

            if (ip == null) ip = "";

            // Only requests sent to a literal IP address are retried; a request to a hostname goes
            // straight to the callback.
            if (DnsConfigManager.isValidIp(ip)) {
                if (!networkRequest.cancelled) {
                    if (!isResponseValid(dataResponse)) {
                        networkRequest.cancelled = true;
                        // When fetch takes the async path, the re-sent request comes back into
                        // this method with cancelled already true, so it is not retried a second
                        // time.
                        fetch(false);
                        return;
                    }
                }
            }
        }

        if (callback != null) {
            getMainHandler().post(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();


                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    // receivedResponse always precedes completedResponse, and both run on the main
                    // thread.
                    callback.receivedResponse(networkRequest.apiRequest, dataResponse);
                    callback.completedResponse(networkRequest.apiRequest, dataResponse);

                    // The error alert is shown only for transport failures, where e is non-null,
                    // and only for requests not marked background.
                    if (e != null) {
                        if (!networkRequest.apiEntity.getBackground()) {
                            APILog.logDebug("应该显示窗口。。。。");
                            AlertViewFactory.getInstance().showResponseError(dataResponse);
                        }
                    }
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            });
            createSuccHttp(networkRequest);
        }

        String responseStr;
        if (dataResponse != null) {
            if (dataResponse.clientError != null) {
                responseStr = "error code:" + dataResponse.clientError.code + ",error msg:" + dataResponse.clientError.message + "\n" + Log.getStackTraceString(e);
            } else {
                try {
                    responseStr = dataResponse.rawBytes == null ? "" : new String(dataResponse.rawBytes, "utf-8");
                } catch (UnsupportedEncodingException e1) {
                    LocalLog.log(e1,"com/ymt360/app/internet/ymtinternal/APIRunnable");
                    e1.printStackTrace();
                    responseStr = "null";
                }
            }

        } else {
            responseStr = "null";
        }
        APILog.logYmtNet(request.url + "\n" +
                    "host :" + (response == null ?"":response.request().url().host()) + "\n" +
                    "logid: " + (response == null ? "\n" : (response.header("X-Logid") + "\n")) +
                    "request body : " + (request.apiEntity.getPostType() == 2 ? "" : request.param.content) + "\n" +
                    "response string :  \n" + responseStr);
     }

    /**
     * Enqueues the request on OkHttp and routes both outcomes into handlerResponse, passing
     * exactly one of response and exception as non-null.
     */
    private void sendNetWork(final NetworkRequest networkRequest, final IAPICallback callback) {
        OkHttpClientManager.ResultCallback requestResultCallback = new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                handlerResponse(networkRequest, null, e, callback);
            }

            @Override
            public void onResponse(Response response) {
                handlerResponse(networkRequest, response, null, callback);
            }
        };
        OkHttpClientManager.getInstance().enqueue(networkRequest, requestResultCallback);
    }

    /**
     * Returns "{}" bytes for a null body; since that text contains no "status", getJSONObject
     * still yields null for it. Gunzips when the encoding header contains "gzip" in any letter
     * case, and otherwise returns the bytes unchanged. A decompression IOException is rethrown
     * unchecked and caught in unzipAndDecodeResponse.
     */
    private byte[] handleUnzip(String encoding, byte[] in) {
        if (in == null) {
            return "{}".getBytes();
        }
        if (!TextUtils.isEmpty(encoding) && encoding.toLowerCase().contains("gzip")) {
            try {
                return CompressUtil.decompress(in);
            } catch (IOException e) {
                LocalLog.log(e,"com/ymt360/app/internet/ymtinternal/APIRunnable");
                e.printStackTrace();
                throw  new RuntimeException(e);
            }
        } else {
            return in;
        }
    }

    /**
     * Returns a result only on the blocking and offline paths. With a connection, useCache
     * requests run fetchSyn and return its result; other requests are enqueued and null is
     * returned, with the result arriving through the callback. With no connection (type 0) and
     * useHttpDns off, a ClientError with code 2 is posted to the callback and returned; the alert
     * is shown unless the request is background. With no connection and useHttpDns on, nothing is
     * sent and null is returned.
     */
    public DataResponse fetch(boolean forceHttps) {
        if (request != null) {
            if (request.useCache && NetUtil.getConnectionType(BaseYMTApp.getAppContext()) != 0) {
                return  fetchSyn();
            }

            if (NetUtil.getConnectionType(BaseYMTApp.getAppContext()) != 0) {
                sendNetWork(request, iapiCallback);
            }

            if (!request.useHttpDns && NetUtil.getConnectionType(BaseYMTApp.getAppContext()) == 0) {
                ClientError clientError = new ClientError(2, "");
                APILog.logYmtNet(request.url + "\n" +
                        "host :" + request.headers.get("HOST") + "\n" +
                        "logid: " + "\n" +
                        "request body : " + (request.apiEntity.getPostType() == 2 ? "" : request.param.content) + "\n" +
                        "response string : null\n" +
                        "error:" + "NO_NETWORK_ERROR");
                final DataResponse errorResp = new DataResponse(false, -1, clientError, null,null);
                if (iapiCallback != null) {
                    getMainHandler().post(new Runnable() {
                        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                        @Override
                        public void run() {
                            NBSRunnableInstrumentation.preRunMethod(this);
                            iapiCallback.receivedResponse(request.apiRequest, errorResp);
                            iapiCallback.completedResponse(request.apiRequest, errorResp);
                            if (!request.apiEntity.getBackground()) {
                                APILog.logDebug("应该显示窗口。。。。");
                                AlertViewFactory.getInstance().showResponseError(errorResp);
                            }
                            NBSRunnableInstrumentation.sufRunMethod(this);
                        }
                    });

                }
                return errorResp;
            }


        } else {

            APILog.logYmtNet("网络请求发送失败 ：networkrequest is null");
        }
        return null;
    }

    /**
     * Maps an exception to a ClientError whose code comes from parseNetException; for example, a
     * SocketTimeoutException gives 5 and an UnknownHostException gives 8. The message is empty in
     * every case. A null exception or request gives code 0. In debug mode the full log entity is
     * written out as JSON.
     */
    private ClientError createNetException(Exception exception, NetworkRequest request) {
        if (exception != null && request != null) {
            HttpLogEntity httpLogEntity = parseNetException(exception);
            ApiEntity entity = request.apiEntity;
            if (entity != null) {
                httpLogEntity.path = entity.getPath();
                httpLogEntity.postType = request.apiEntity.getPostType() + "";
            } else {
                httpLogEntity.path = "apiEntity is null";
                httpLogEntity.postType = "";
            }

            if (BaseYMTApp.getInstance().isDebugMode()) {
                String text = new Gson().toJson(httpLogEntity);
                APILog.logYmtNet("网络异常：" + text);
            }

            return new ClientError(httpLogEntity.errorCode,"");
        }
        return new ClientError(0,  "");

    }

    /**
     * Builds a log entity for a completed request with error code -1, the current network state,
     * the path and the post type; returns null for a null request.
     */
    private HttpLogEntity createSuccHttp(NetworkRequest request) {
        if (request == null)
            return null;
        HttpLogEntity httpLogEntity = new HttpLogEntity();
        httpLogEntity.className = null;
        httpLogEntity.errorStr = null;
        httpLogEntity.errorCode = -1;
        httpLogEntity.netState = NetUtil.getNetState(BaseYMTApp.getAppContext());

        ApiEntity entity = request.apiEntity;
        if (entity != null) {
            httpLogEntity.path = entity.getPath();
            httpLogEntity.postType = request.apiEntity.getPostType() + "";
        } else {
            httpLogEntity.path = "apiEntity is null";
            httpLogEntity.postType = "";
        }
        return httpLogEntity;
    }

    /**
     * Chooses the error code by precedence. A NullPointerException gives 6 whatever the network
     * state. Otherwise, no network (state 0) gives 2 before the exception type is looked at. After
     * that, SocketException gives 7, UnknownHostException 8, ProtocolException 9 and
     * SocketTimeoutException 5, and anything else keeps code 1 with a null errorStr. For example,
     * an UnknownHostException while offline is reported as 2, not 8.
     */
    private HttpLogEntity parseNetException(Exception e) {
        if (e == null) {
            return null;
        }

        int netState = NetUtil.getNetState(BaseYMTApp.getAppContext());
        int errorCode = 1;
        String errorStr = null;

        if (e instanceof NullPointerException) {
            errorStr = "Requset is null";
            errorCode = 6;
        } else if (netState == 0) {
            errorStr = "Network_None";
            errorCode = 2;
        } else if (e instanceof SocketException) {
            errorStr = "SocketException";
            errorCode = 7;
        } else if (e instanceof UnknownHostException) {
            errorStr = "UnknownHostException";
            errorCode = 8;
        } else if (e instanceof ProtocolException) {
            errorStr = "ProtocolException";
            errorCode = 9;
        } else if (e instanceof SocketTimeoutException) {
            errorStr = "SocketTimeoutException";
            errorCode = 5;
        }

        if (BaseYMTApp.getInstance().isDebugMode()) {
            e.printStackTrace();
        }

        return new HttpLogEntity(e.getClass().getSimpleName(), netState, errorStr, errorCode);
    }

    /**
     * Acts on the X-Switch-Encode header only for HTTP 403. The header is URL-safe Base64 decoded,
     * decrypted with the session scramble key and parsed as an integer i. If i has the 4 bit set
     * and differs from the current flag, BodyEncodeUtil.encodeFlag becomes i; else if i has the 2
     * bit set and the flag is not already -1, it becomes -1. For example, i = 4 sets the flag once
     * and a repeated 4 returns false, while i = 1 changes nothing. Any decode, decrypt or parse
     * failure returns false.
     */
    private boolean handleSwitchEncode(Response response) {
        String encodeHeader = response.header(X_SWITCH_ENCODE);
        if (!TextUtils.isEmpty(encodeHeader)) {
            int code = response.code();

            boolean switchResult = false;
            if (code == 403) {
                try {
                    byte[] decode = UrlBase64.decode(encodeHeader.getBytes());
                    APILog.logDebug(new String(decode));
                    byte[] target = SecurityUtil.decryptBytes(decode, YmtSessionUtil.scrambleKey());
                    int i = Integer.parseInt(new String(target));
                    if ((i & 4) == 4 && BodyEncodeUtil.encodeFlag != i) {
                        BodyEncodeUtil.encodeFlag = i;
                        switchResult = true;
                    } else if ((i & 2) == 2 && BodyEncodeUtil.encodeFlag != -1) {
                        BodyEncodeUtil.encodeFlag = -1;
                        switchResult = true;
                    }

                } catch (Throwable throwable) {
                    LocalLog.log(throwable,"com/ymt360/app/internet/ymtinternal/APIRunnable");
                    throwable.printStackTrace();
                }
            }
            if (switchResult) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Lazily creates the handler; posting to it runs work on the main thread whatever thread the
     * caller is on.
     */
    public Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * Decodes the bytes as UTF-8 and parses them only if the text contains "status" anywhere. A
     * body without that substring, or one that fails to parse, yields null, and no exception
     * reaches the caller.
     */
    private JSONObject getJSONObject(byte[] rawBytes) {
        JSONObject jsonObject = null;
        if (rawBytes == null) {
            APILog.logYmtNet( "rawBytes is null");
            return null;
        }
        try {
            String responseStr = new String(rawBytes, "utf-8");
            if (!TextUtils.isEmpty(responseStr) && responseStr.contains("status")) {
                jsonObject = new JSONObject(responseStr);
            } else {
                APILog.logYmtNet("rawBytes to String is null");
                return null;
            }
        } catch (Exception e) {
            LocalLog.log(e,"com/ymt360/app/internet/ymtinternal/APIRunnable");
            e.printStackTrace();
            APILog.logYmtNet("rawBytes to String is Exception" + e.getMessage());
            return null;
        }
        return jsonObject;
    }

    /**
     * Runs on the main thread. For status 2999 with a known server time more than five minutes
     * (300000 ms) from the device clock, an alert asks the user to fix the time; every other case
     * shows the toast for the status and log id.
     */
    private void showToastMsg(final int status,final String logid,final long serverTime){
        getMainHandler().post(()-> {
            if (status == 2999 && serverTime > 0 && Math.abs(System.currentTimeMillis() - serverTime) > 5* 60 * 1000) {
                BaseYMTApp.getInstance().getCommonUIProvider().showAlert("当前时间存在问题，请前往设置修改");
            } else{
                BaseYMTApp.getInstance().showToast(status, logid);
            }
        });
    }

    /**
     * Reads the status field and hands it to the main thread for display.
     */
    private int handleStatus(JSONObject jsonObject, int httpStatusCode, String logid, long serverTime) {
        if (jsonObject != null && jsonObject.has("status")) {
            int status = jsonObject.optInt("status");
            // Status 2999 is displayed only on an HTTP 403; every other status, including 0, goes
            // to showToastMsg. Without a status key, the sentinel -1000 is returned instead.
            if (status != 2999 || httpStatusCode == 403) {
                showToastMsg(status, logid, serverTime);
            }
            return status;
        }
        return -1000;
    }

    /**
     * 解码
     */
    private Response unzipAndDecodeResponse(Response response) {
        // The original content encoding comes from X-Origin-Content-Encoding. BodyEncodeUtil
        // decodes first, then handleUnzip gunzips, and the response is rebuilt with the new body
        // and the old content type. On any exception, the response passed in is returned as it
        // was.
        String encoding = response.header("X-Origin-Content-Encoding");
        try {
            if (response.body() != null) {
                byte[] bytes = BodyEncodeUtil.decodeBody(response);
                response = response.newBuilder().body(ResponseBody.create(response.body().contentType(), handleUnzip(encoding, bytes))).build();
            }
        } catch (Exception e) {
            LocalLog.log(e,"com/ymt360/app/internet/ymtinternal/APIRunnable");
        }
        return response;
    }

    @Override
    public void run() {
        // Only enqueues the request; unlike fetch, it does not check connectivity or cache
        // settings, and the result arrives through the callback.
        NBSRunnableInstrumentation.preRunMethod(this);
        sendNetWork(request, iapiCallback);
        NBSRunnableInstrumentation.sufRunMethod(this);
    }

    /**
     * Returns baseUrl, not the full request url used in the logs.
     */
    public String getUrl() {
        return request.baseUrl;
    }
}
