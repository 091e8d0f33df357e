/*
 * Runs one API request over OkHttp and turns the HTTP reply into a DataResponse for an
 * IAPICallback. Async calls go run, then enqueueRequest, then onResponse, which tells the
 * dispatcher, parses the reply and posts the result to the main thread. Secure calls go fetchData,
 * then sendRequest, and return the result directly. parseResponse serves both paths: it may
 * re-fetch on an encoding switch, decompresses, parses JSON, publishes the server status, resends
 * on a special status and builds the typed response by reflection. With the DNS manager enabled,
 * an invalid reply triggers one more attempt, guarded by request.finished, and each outcome is
 * reported to that manager.
 */
package com.cyrotec.app.fetchers.api;

import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.IAPICallback;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.cyrotec.app.applicaiton.BaseYMTApp;
import com.cyrotec.app.applicaiton.YMTLogFactory;
import com.cyrotec.app.internet.ymtinternal.entity.HttpLogEntity;
import com.cyrotec.app.internet.ymtinternal.entity.JsonSyntaxEntity;
import com.cyrotec.app.entity.LogEntity;
import com.cyrotec.app.internet.ymtinternal.entity.ServerErrorEntity;
import com.cyrotec.app.internet.entity.ClientError;
import com.cyrotec.app.fetchers.DataResponse;
import com.cyrotec.app.fetchers.network.NetworkRequest;
import com.cyrotec.app.internet.ymtinternal.network.OkHttpClientManager;
import com.cyrotec.app.manager.DnsConfigManager;
import com.cyrotec.app.manager.InstantLogBuilder;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.internet.ymtinternal.util.BodyEncodeUtil;
import com.cyrotec.app.util.CompressUtil;
import com.cyrotec.app.util.LogUtil;
import com.cyrotec.app.util.NetUtil;
import com.cyrotec.app.util.SecurityUtil;
import com.cyrotec.app.util.Trace;
import com.cyrotec.app.util.YmtSessionUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * retryCount and the main handler are held per instance, so resends for the special status are
 * counted across every attempt this instance makes.
 */
@NBSInstrumented
public class APIRunnable implements Runnable {
    /**
     * Header on a 403 reply whose Base64 value, decrypted with the session key, gives an integer
     * that selects the body encoding; see handleSwitchEncode.
     */
    public static final String SWITCH_ENCODE_HEADER = "X-Switch-Encode";
    /**
     * Body status that makes parseResponse resend the request synchronously, at most three times
     * per instance.
     */
    public static final int SUCCESS_STATUS_RETRY = 9501;

    NetworkRequest request;
    IAPICallback callback;
    private String requestUrl;
    private Gson gson = new Gson();
    private Handler mainHandler;
    /**
     * Number of resends already made for SUCCESS_STATUS_RETRY; it is never reset, so a fourth 9501
     * reply is handled as a normal reply.
     */
    private int retryCount;
    /**
     * Told in onResponse that this call is done, before the reply is parsed.
     */
    private APIDispatcher dispatcher;

    public APIRunnable(String requestUrl, NetworkRequest request, IAPICallback callback, APIDispatcher dispatcher) {
        this.requestUrl = requestUrl;
        this.request = request;
        this.callback = callback;
        this.dispatcher = dispatcher;
    }

    /**
     * Only starts the asynchronous call and returns at once; the result arrives later through
     * onResponse on an OkHttp thread.
     */
    public void run() {
        enqueueRequest(request, callback);
    }

    /**
     * The absolute URL from the timing log, which is also the cache key when background responses
     * are stored.
     */
    public String getUrl() {
        return request.timeLog.absUrl;
    }

    /**
     * Host of the request's URL. APIDispatcher limits the calls running to one host.
     */
    String host() {
        return Uri.parse(request.url).getHost();
    }

    /**
     * Created on first use and bound to the main looper, so callbacks and status updates posted
     * through it run on the UI thread.
     */
    public Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * Picks one of four outcomes. A secure request with a network runs sendRequest and returns its
     * result. Otherwise, with a network, the call is enqueued and null is returned, the result
     * reaching the callback later. With no network a foreground request gets an immediate failure,
     * and a background request gets null and no callback. Network type 0 counts as no network
     * throughout.
     */
    public DataResponse fetchData(boolean justCache) {
        if (request != null) {
            if (request.secure && NetUtil.getNetworkType(BaseYMTApp.getAppContext()) != 0) {
                return sendRequest();
            }
            if (NetUtil.getNetworkType(BaseYMTApp.getAppContext()) != 0) {
                enqueueRequest(request, callback);
            }
            if (!request.background && NetUtil.getNetworkType(BaseYMTApp.getAppContext()) == 0) {
                DataResponse response;
                // Code 2 matches the code buildHttpLogEntity gives when no network is found, so
                // callers see the same error code either way.
                ClientError clientError = new ClientError(2, "");

                LogUtil.logNet(request.url + "\n" +
                        "host :" + request.params.get("HOST") + "\n" +
                        "lodid: " + "\n" +
                        "request body : " + (request.apiEntity.getPostType() == 2 ? "" : request.param.content) + "\n" +
                        "response string : null\n" +
                        "error:" + "NO_NETWORK_ERROR");

                response = new DataResponse(false, -1, clientError, null, null);
                if (callback != null) {
                    // Posted rather than called, so the callback runs on the main thread whichever
                    // thread called fetchData.
                    getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.completedResponse(request.apiRequest, response.toApiResponse());
                        }
                    });
                }
                return response;
            }
        } else {
            LogUtil.logNet("网络请求发送失败 ：networkrequest is null");
        }
        return null;
    }

    /**
     * Blocking variant used for secure requests and for the resends in parseResponse. A thrown
     * exception becomes a failed DataResponse with code -1; otherwise parseResponse builds the
     * result. Either way the method can recurse once for the DNS fallback below.
     */
    private DataResponse sendRequest() {
        Response rawResponse = null;
        DataResponse response;
        request.timeLog.step1 = System.currentTimeMillis();
        try {
            rawResponse = OkHttpClientManager.getInstance().execute(request);
        } catch (Exception e) {
            LocalLog.log(e);
            request.timeLog.toStringLog();
            ClientError clientError = toClientError(e, request);

            String errorText = "error code:" + clientError.errorCode + ",error msg:" + clientError.errorMessage + '\n' + Log.getStackTraceString(e);

            LogUtil.logNet(request.url + "\n" +
                    "host :" + "\n" +
                    "lodid: " + "\n" +
                    "request body : " + (request.apiEntity.getPostType() == 2 ? "" : request.param.content) + "\n" +
                    "response string : null\n" +
                    "error:" + errorText);


            // rawResponse is still null here because execute threw, so the failure record carries
            // -1 as its HTTP code. Error code 5 comes from a SocketTimeoutException, and a timeout
            // disables the DNS manager instead of adding a failure record.
            if (DnsConfigManager.getInstance().isEnabled()) {
                if (clientError.errorCode == 5) {
                    Trace.logInfoPair("YMTHttpDNS request time out", "");
                    DnsConfigManager.getInstance().disable();
                } else {
                    DnsConfigManager.getInstance().recordFailure("YMTHttpDNS HttpStatusCode " + (rawResponse == null ? "-1" : rawResponse.code()), "ip :" + DnsConfigManager.getInstance().resolve("gfw.market.example") + "," + "error :" + e.getMessage());
                }
            }

            return new DataResponse(false, -1, clientError, null, null);
        }

        // parseResponse may itself resend through sendRequest or fetchSync, so this result can
        // come from a later attempt.
        response = parseResponse(request, rawResponse);

        String stringResponse = "null";
        try {
            if (response != null && response.body != null) {
                stringResponse = new String(response.body, "utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            LocalLog.log(e);
            e.printStackTrace();
            stringResponse = "";
        }

        LogUtil.logNet(request.url + "\n" +
                "host :" + (rawResponse == null ? "" : rawResponse.request().url().host()) + "\n" +
                "lodid: " + "\n" +
                "request body : " + (request.apiEntity.getPostType() == 2 ? "" : request.param.content) + "\n" +
                "response string : " + stringResponse);


        request.timeLog.step5 = System.currentTimeMillis();
        request.timeLog.stop = System.currentTimeMillis() + 100;
        request.timeLog.toStringLog();
        buildRequestLogEntity(request);
        // request.finished is set before the recursive call, so the fallback runs at most once and
        // the second call returns whatever it gets.
        if (DnsConfigManager.getInstance().isEnabled() && !request.finished && !isResponseValid(response)) {
            request.finished = true;
            response = sendRequest();
        }
        return response;
    }

    /**
     * The parameters shadow the fields of the same names. Both callbacks funnel into onResponse; a
     * transport failure arrives with a null Response and the IOException.
     */
    private void enqueueRequest(NetworkRequest request, IAPICallback callback) {

        request.timeLog.step1 = System.currentTimeMillis();
        OkHttpClientManager.getInstance().enqueue(request, new Callback() {

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                APIRunnable.this.onResponse(request, response, null, callback);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                APIRunnable.this.onResponse(request, null, e, callback);
            }
        });

    }

    /**
     * 对返回数据流进行处理
     */
    private DataResponse parseResponse(NetworkRequest request, Response rawResponse) {

        if (rawResponse != null) {
            // handleSwitchEncode is true only when a 403 carries X-Switch-Encode and
            // BodyEncodeUtil.encodeFlag actually changed. The request is then fetched again
            // synchronously with the new encoding, and this body is ignored. A repeated header
            // with the same choice returns false, which prevents an endless re-fetch.
            if (handleSwitchEncode(rawResponse)) {
                rawResponse.close();
                // The closed body is never read; fetchSync goes through the API manager and its
                // result replaces this one.
                return BaseYMTApp.apiManager.fetchSync(request.apiRequest, "");
            }
            //先由原始Response得到 parsed rawResponse
            rawResponse = decodeResponseBody(rawResponse);
            //获取二进制原值
            byte[] rawBytes = BodyEncodeUtil.getRawBytes(rawResponse);
            //获取jsonObject
            JSONObject jsonObject = parseJsonObject(rawBytes);
            //获取status
            int status = handleStatus(jsonObject, rawResponse.code());
            // Success means an HTTP code from 200 to 299. The body bytes are kept even when JSON
            // parsing fails, but data then stays null and success is set to false below.
            if (rawResponse.isSuccessful()) {
                DataResponse response = new DataResponse(true, rawResponse.code(), null, null, rawResponse.headers());

                response.body = rawBytes;

                if (jsonObject != null) {
                    // The app-wide listener sees every parsed body, including bodies that are
                    // about to be resent.
                    APIManager.IOnResponseListener listener = BaseYMTApp.getApiManager().getResponseListener();
                    if (listener != null) {
                        listener.onResponse(jsonObject);
                    }
                    //部分数据需要重新请求
                    if (status == SUCCESS_STATUS_RETRY && retryCount < 3) {
                        // Example: four replies in a row with status 9501 give three resends, and
                        // the fourth reply is handled normally with retryCount at 3. The resend is
                        // synchronous even when this parse started from the async onResponse.
                        retryCount++;
                        return sendRequest();
                    }
                    // Runs before buildResponse, so server messages, scores and tokens are applied
                    // even when typed parsing fails.
                    showServerMessages(jsonObject);
                    try {
                        //构建返回数据 将jsonObject 转换为 response对象
                        response.data = buildResponse(request, jsonObject);
                    } catch (JsonParseException e) {
                        LocalLog.log(e);
                        if (BaseYMTApp.getInstance().isDebugMode()) {
                            // In debug mode the path, the log id and the parse error are shown to
                            // the user.
                            BaseYMTApp.getInstance().showMessage(1, Uri.parse(request.url).getPath() + '\n' + rawResponse.header("X-Logid") + '\n' + e.getMessage(), "");
                        }
                        // 数据解析错误

                        logJsonSyntaxError(rawResponse.header("X-Logid"), request.url, jsonObject instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(jsonObject) : jsonObject.toString(), e.getClass().getName() + ">>>msg:" + e.getMessage(), request);
                    }

                    //存储有 background 标记的接口
                    if (status == 0 && request.background) {
                        // Only status 0 replies to background requests are cached, keyed by the
                        // absolute URL; a cached body may still have produced null data.
                        DataCacheManager.getInstance().writeCache(rawBytes, request.timeLog.absUrl);
                    }
                }
                // Null data covers no JSON, a failed reflective build and a JsonParseException, so
                // a success flag on a parsed reply means data is present.
                if (response.data == null) {
                    response.success = false;
                }
                return response;
            } else {

                // Only 404 and 5xx codes are reported; other 4xx and 3xx codes fall through to a
                // failed response carrying that code.
                if (rawResponse.code() == 404) {
                    logServerError(rawResponse.header("X-Logid"), request.url, rawResponse.code(), rawResponse.message(), request);
                } else if (rawResponse.code() >= 500) {
                    logServerError(rawResponse.header("X-Logid"), request.url, rawResponse.code(), rawResponse.message(), request);
                }

            }

        }
        return new DataResponse(false, rawResponse.code(), null, null, null);
    }

    /**
     * 发送 SyntaxError
     */
    private void logJsonSyntaxError(String logid, String req_url, String json, String msg, NetworkRequest request) {
        // The entity is serialized before being wrapped in a log entity, whereas logServerError
        // wraps first and serializes the wrapper.
        JsonSyntaxEntity jsonSyntaxEntity = new JsonSyntaxEntity();
        jsonSyntaxEntity.logid = logid;
        jsonSyntaxEntity.req_url = req_url;
        jsonSyntaxEntity.json = json;
        jsonSyntaxEntity.msg = msg;
        final String content = gson.toJson(jsonSyntaxEntity);
        final LogEntity logEntity = YMTLogFactory.createDataErrorLog(content);
        // Queued to the app logger first, so the record is kept even if the instant send below
        // throws.
        BaseYMTApp.getInstance().getLogger().pushLog(logEntity);

        try {
            // Any Throwable from the instant send is caught, so reporting never interrupts
            // response parsing.
            new InstantLogBuilder().mainKey("data_error").error().putTag("path", request.apiEntity.getPath()).payload(content).send();
        } catch (Throwable e) {
            LocalLog.log(e);
        }
    }

    /**
     * 发送404/5xx
     */
    private void logServerError(String logid, String req_url, int code, String msg, NetworkRequest request) {
        ServerErrorEntity serverErrorEntity = new ServerErrorEntity();
        serverErrorEntity.logid = logid;
        serverErrorEntity.req_url = req_url;
        serverErrorEntity.code = code;
        serverErrorEntity.msg = msg;
        LogEntity logEntity = YMTLogFactory.createServerErrorLog(serverErrorEntity);
        String content = gson.toJson(logEntity);
        LogUtil.logError("data_error", content);

        try {
            // Same failure isolation as logJsonSyntaxError, under the same data_error key and path
            // tag.
            new InstantLogBuilder().mainKey("data_error").error().putTag("path", request.apiEntity.getPath()).payload(gson.toJson(logEntity)).send();
        } catch (Throwable e) {
            LocalLog.log(e);
        }
    }

    /**
     * 返回解压后的response
     */
    private okhttp3.Response decodeResponseBody(okhttp3.Response response) {
        String headerEncode;
        // The compression choice is read from X-Origin-Content-Encoding, not from the standard
        // Content-Encoding header.
        headerEncode = response.header("X-Origin-Content-Encoding");


        try {
            // The body is rebuilt with the same content type. If decompression throws, the
            // exception is logged and the original response is returned, so later steps read the
            // body as received.
            if (response.body() != null) {
                response = response.newBuilder()
                        .body(okhttp3.ResponseBody.create(response.body().contentType(), decompressIfGzip(headerEncode, BodyEncodeUtil.getBody(response))))
                        .build();
            }
        } catch (Exception e) {
            LocalLog.log(e);
        }

        return response;
    }

    /**
     * A null body becomes the bytes of "{}", which parseJsonObject then rejects for lacking
     * "status". Gzip is chosen by a case-insensitive substring test, so "x-gzip" or "gzip, br"
     * also match.
     */
    private byte[] decompressIfGzip(String headerEncode, byte[] body) {
        if (body == null) {
            return "{}".getBytes();
        } else {
            if (!TextUtils.isEmpty(headerEncode) && headerEncode.toLowerCase().contains("gzip")) {
                try {
                    return CompressUtil.gzipDecompress(body);
                } catch (IOException e) {
                    LocalLog.log(e);
                    e.printStackTrace();

                    // Rethrown unchecked so the catch in decodeResponseBody falls back to the
                    // undecoded response.
                    throw new RuntimeException(e);
                }
            } else {
                return body;
            }
        }
    }

    /**
     * The switch applies only to a 403 with a non-empty header. The value is URL-safe Base64,
     * decrypted with the session key and parsed as a decimal integer. Any decode, decrypt or parse
     * failure is logged and gives false.
     */
    private boolean handleSwitchEncode(okhttp3.Response response) {
        String switchEncode = response.header(SWITCH_ENCODE_HEADER);
        if (!TextUtils.isEmpty(switchEncode) && response.code() == 403) {
            try {

                byte[] key = org.bouncycastle.util.encoders.UrlBase64.decode(switchEncode.getBytes());
                LogUtil.logDevTagH(new String(key));
                byte[] raw = SecurityUtil.decrypt(key, YmtSessionUtil.getSessionKey());
                int choice = Integer.parseInt(new String(raw));
                // Bit 4 is tested before bit 2: choice 6 sets encodeFlag to 6 when it differs, and
                // choice 2 with encodeFlag 0 sets it to -1. A choice that leaves the flag
                // unchanged gives false, so the 403 is parsed as a normal reply.
                if ((choice & 4) == 4 && BodyEncodeUtil.encodeFlag != choice) {
                    BodyEncodeUtil.encodeFlag = choice;
                    return true;
                } else if ((choice & 2) == 2 && BodyEncodeUtil.encodeFlag != -1) {
                    BodyEncodeUtil.encodeFlag = -1;
                    return true;
                }

            } catch (Throwable e) {
                LocalLog.log(e);
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Entry point for both async outcomes. The dispatcher is told before any parsing, so it learns
     * of completion even if parsing later throws. A transport exception becomes a failed
     * DataResponse with code -1 and an error code from toClientError.
     */
    final void onResponse(NetworkRequest request, Response rawResponse, Exception e, IAPICallback callback) {
        dispatcher.finished(this);

        DataResponse response;
        if (e == null && rawResponse != null) {
            response = parseResponse(request, rawResponse);
        } else {

            ClientError clientError = toClientError(e, request);
            response = new DataResponse(false, -1, clientError, null, null);

        }

        request.timeLog.step5 = System.currentTimeMillis();

        // With the DNS manager on, the first invalid reply marks the request finished and hands it
        // to fetchData, returning here without posting to the callback or logging.
        if (DnsConfigManager.getInstance().isEnabled() && !request.finished && !isResponseValid(response)) {
            request.finished = true;
            fetchData(false);
            return;
        }

        // The callback runs on the main thread after this method has returned; resp is a final
        // copy because the anonymous class needs one.
        if (callback != null) {
            final DataResponse resp = response;
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    callback.completedResponse(request.apiRequest, resp.toApiResponse());
                }
            });

            // The request log entity is built only when a callback exists; otherwise the timing
            // log is closed and printed instead.
            buildRequestLogEntity(request);
        } else {
            request.timeLog.stop = System.currentTimeMillis() + 100;
            request.timeLog.toStringLog();
        }

        String stringResponse = "null";
        try {
            if (response != null) {
                if (response.clientError == null) {
                    stringResponse = response.body == null ? "" : new String(response.body, "utf-8");
                } else {
                    // For a transport failure the log shows the error code and message followed by
                    // the exception stack trace.
                    stringResponse = "error code:" + response.clientError.errorCode + ",error msg:" + response.clientError.errorMessage + '\n' + Log.getStackTraceString(e);
                }
            }
        } catch (UnsupportedEncodingException e1) {
            LocalLog.log(e1);
            e1.printStackTrace();
        }

        LogUtil.logNet(this.request.url + "\n" +
                "host :" + (rawResponse == null ? "" : rawResponse.request().url().host()) + "\n" +
                "lodid: " + (rawResponse == null ? "\n" : rawResponse.header("X-Logid") + "\n") +
                "request body : " + (this.request.apiEntity.getPostType() == 2 ? "" : this.request.param.content) + "\n" +
                "response string :  \n" + stringResponse);

    }

    /**
     * 请求dns解析正确
     * 1.解析失败
     * 2.返回数据为空
     * 3. status
     */
    private boolean isResponseValid(DataResponse response) {
        // Checks run in order and stop at the first failure: null response, client error, non-2xx
        // code, null body, then a body without a top-level "status" key. Each failure is recorded
        // with the DNS manager, except a timeout, which disables it; only a reply passing every
        // check records success.
        if (response == null) {
            DnsConfigManager.getInstance().recordFailure("YMTHttpDNS HttpStatusCode " + "nil", "ip :" + DnsConfigManager.getInstance().resolve("gfw.market.example") + "," + "error : response null");
            return false;
        }
        if (response.clientError != null) {
            if (response.clientError.errorCode == 5) {
                Trace.logInfoPair("YMTHttpDNS request time out", "");
                DnsConfigManager.getInstance().disable();
            } else {
                DnsConfigManager.getInstance().recordFailure("YMTHttpDNS HttpStatusCode " + response.code, "ip :" + DnsConfigManager.getInstance().resolve("gfw.market.example") + "," + "error :" + response.clientError.errorMessage + ",logid :" + response.getHeader("X-Logid"));
            }

            return false;
        }
        if (response.code < 200 || response.code >= 300) {
            DnsConfigManager.getInstance().recordFailure("YMTHttpDNS HttpStatusCode " + response.code, "ip :" + DnsConfigManager.getInstance().resolve("gfw.market.example") + "," + "error :" + (response.clientError == null ? "http status code err" : response.clientError.errorMessage + ",logid :" + response.getHeader("X-Logid")));
            return false;
        }

        if (response.body == null) {
            DnsConfigManager.getInstance().recordFailure("YMTHttpDNS HttpStatusCode " + response.code, "ip :" + DnsConfigManager.getInstance().resolve("gfw.market.example") + "," + "error :" + (response.clientError == null ? "response rawBytes empty" : response.clientError.errorMessage + ",logid :" + response.getHeader("X-Logid")));
            return false;
        }
        JSONObject jsonObject = null;
        try {
            //获取rawString
            String rawString = new String(response.body);
            //将rawString 转换为 JsonObject
            jsonObject = NBSJSONObjectInstrumentation.init(rawString);
        } catch (JSONException e) {
            LocalLog.log(e);
        }
        // Stricter than parseJsonObject, which only needs the text "status" somewhere; here the
        // key must exist on the top-level object.
        if (jsonObject == null || !jsonObject.has("status")) {
            DnsConfigManager.getInstance().recordFailure("YMTHttpDNS HttpStatusCode " + response.code, "ip :" + DnsConfigManager.getInstance().resolve("gfw.market.example") + "," + "error :" + (response.clientError == null ? "response no status" : response.clientError.errorMessage + ",logid :" + response.getHeader("X-Logid")));
            return false;
        }

        DnsConfigManager.getInstance().recordSuccess();

        return true;
    }

    /**
     * 用户后台弹窗信息设置
     */
    private void showServerMessages(JSONObject responseJSON) {
        // One catch covers every step, so a JSON type error, such as a non-numeric show_type,
        // skips the remaining steps for this body.
        if (responseJSON != null) {
            // 显示type
            try {
                if (responseJSON.has("user_msg")) {
                    String user_msg = responseJSON.getString("user_msg");
                    if (!TextUtils.isEmpty(user_msg)) {

                        // show_type defaults to 0 when absent. A redirect URL is taken only for
                        // type 1 and only when it is not blank after trimming, though the
                        // untrimmed value is passed on.
                        int show_type = 0;
                        String redirect_url = "";

                        if (responseJSON.has("show_type")) {
                            show_type = responseJSON.getInt("show_type");
                        }

                        if (show_type == 1) {//确定框类型
                            if (responseJSON.has("redirect_url") && !TextUtils.isEmpty(responseJSON.getString("redirect_url").trim())) {
                                redirect_url = responseJSON.getString("redirect_url");
                            }
                        }

                        BaseYMTApp.getInstance().showMessage(show_type, user_msg, redirect_url);
                    }
                }

                //增加积分
                if (responseJSON.has("add_score_msg") &&
                        responseJSON.has("add_score")) {
                    String add_score_msg = responseJSON.getString("add_score_msg");
                    int add_score = responseJSON.getInt("add_score");
                    // The message text is the settings key and the score its value; zero or
                    // negative scores are ignored.
                    if (add_score > 0) {
                        BaseYMTApp.getInstance().setIntSetting(add_score_msg, add_score);
                    }
                }
                if (responseJSON.has("popup")) {
                    final String popup = responseJSON.getString("popup");
                    com.tencent.mars.xlog.Log.i("net_popup", popup);
                    // The popup string is logged and then stored through setUserToken.
                    BaseYMTApp.getInstance().setUserToken(popup);
                }
            } catch (Exception e) {
                LocalLog.log(e);
            }
        }
    }

    /**
     * 获取response的结果
     *
     * @throws JsonParseException
     */
    private IAPIResponse buildResponse(NetworkRequest request, JSONObject responseJSON) throws JsonParseException {
        // Returns null when there is no JSON, when apiEntity is null, or when loading,
        // instantiating or populating the class throws anything but JsonParseException. The class
        // name comes from apiEntity and is loaded with initialization, through the request's own
        // class loader when one is set, and it needs an accessible no-argument constructor.
        if (responseJSON == null) {
            LogUtil.logNet("getResponse JSONObject is null");
            return null;
        }
        IAPIResponse apiResponse = null;
        try {
            if (request.apiEntity != null) {
                ClassLoader classLoader = request.classLoader;
                if (classLoader != null) {
                    apiResponse = (IAPIResponse) Class.forName(request.apiEntity.getResponseClass(), true, classLoader).newInstance();
                } else {
                    apiResponse = (IAPIResponse) Class.forName(request.apiEntity.getResponseClass()).newInstance();
                }
                if (apiResponse != null) {
                    apiResponse.populateUsingJSONObject(responseJSON);
                }
            }
        } catch (JsonParseException ex) {
            LocalLog.log(ex);
            // Rethrown so parseResponse can report it as a data error; other failures only leave
            // data null.
            throw ex;
        } catch (Throwable ex) {
            LocalLog.log(ex);
            LogUtil.logNet("getResponse is null" + ex.getMessage());
        }

        return apiResponse;
    }

    //转Json
    private JSONObject parseJsonObject(byte[] rawBytes) {
        // Only bodies whose UTF-8 text contains "status" anywhere are parsed. For example,
        // {"ok":1} gives null without a parse attempt, while a body with "status" only inside a
        // string value is still parsed. Any parse exception is logged and gives null.
        if (rawBytes != null) {
            try {
                String rawString = new String(rawBytes, "utf-8");
                if (!TextUtils.isEmpty(rawString) && rawString.contains("status")) {

                    return NBSJSONObjectInstrumentation.init(rawString);

                } else {
                    LogUtil.logNet("rawBytes to String is null");
                }
            } catch (Exception e) {
                LocalLog.log(e);
                e.printStackTrace();
                LogUtil.logNet("rawBytes to String is Exception" + e.getMessage());
            }
        } else {
            LogUtil.logNet("rawBytes is null");

        }

        return null;
    }

    /**
     * Returns -1000 when there is no JSON or no "status" key, and optInt gives 0 for a non-numeric
     * status. The status is posted to the API manager on the main thread, except 2999, which is
     * posted only with HTTP 403: status 2999 with code 200 is returned but not published.
     */
    private int handleStatus(JSONObject jsonObject, int code) {


        int status = -1000;
        if (jsonObject != null && jsonObject.has("status")) {
            status = jsonObject.optInt("status");
            // 403 以外的 2999 状态不更新
            if (status != 2999 || code == 403) {
                final int newStatus = status;
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        BaseYMTApp.getApiManager().setStatus(newStatus);
                    }
                });
            }

        }

        return status;

    }

    /**
     * The order of the checks matters: a NullPointerException comes first, then a missing network
     * hides any socket error, then the specific exception types. Unmatched exceptions keep
     * errorCode 1 and a null errorStr. Example: a SocketTimeoutException with a network gives code
     * 5, and the same exception with no network gives 2.
     */
    private HttpLogEntity buildHttpLogEntity(Exception exception) {
        if (exception == null) {
            return null;
        }
        int errorCode = 1;
        String errorStr = null;
        //判断网络环境
        int netState = NetUtil.getNetworkState(BaseYMTApp.getAppContext());

        if (exception instanceof NullPointerException) {
            errorStr = "Requset is null";
            errorCode = 6;
        } else if (netState == 0) {
            errorStr = "Network_None";
            errorCode = 2;
        } else if (exception instanceof SocketException) {
            errorStr = "SocketException";
            errorCode = 7;
        } else if (exception instanceof UnknownHostException) {
            errorStr = "UnknownHostException";
            errorCode = 8;
        } else if (exception instanceof ProtocolException) {
            errorStr = "ProtocolException";
            errorCode = 9;
        } else if (exception instanceof SocketTimeoutException) {
            errorStr = "SocketTimeoutException";
            errorCode = 5;
        }
        if (BaseYMTApp.getInstance().isDebugMode()) exception.printStackTrace();
        // The second argument is the later of the two stored call-log start times, from
        // getCallLogStart.
        return new HttpLogEntity(exception.getClass().getSimpleName(), "" + getCallLogStart(), netState, errorStr, errorCode);

    }

    /**
     * 对网络异常进行构造
     */
    private ClientError toClientError(Exception e, NetworkRequest request) {
        // Null input gives error code 0. Otherwise the code comes from buildHttpLogEntity and the
        // message is always empty; the full entity is logged only in debug mode.
        if (e == null || request == null) {
            return new ClientError(0, "");
        }

        HttpLogEntity errorEntity = buildHttpLogEntity(e);
        errorEntity.timeLog = request.timeLog;
        if (request.apiEntity != null) {
            errorEntity.path = request.apiEntity.getPath();
            errorEntity.postType = request.apiEntity.getPostType() + "";
        } else {
            errorEntity.path = "apiEntity is null";
            errorEntity.postType = "";
        }
        if (BaseYMTApp.getInstance().isDebugMode())
            LogUtil.logNet("网络异常：" + gson.toJson(errorEntity));

        return new ClientError(errorEntity.errorCode, "");
    }

    /**
     * 构造log对象
     */
    private HttpLogEntity buildRequestLogEntity(NetworkRequest request) {
        if (request == null) {
            return null;
        } else {
            // errorCode -1 and null error fields mark a completed call without an exception,
            // unlike the entities from buildHttpLogEntity.
            HttpLogEntity httpLogEntity = new HttpLogEntity();
            httpLogEntity.className = null;
            httpLogEntity.errorStr = null;
            httpLogEntity.callState = null;
            httpLogEntity.errorCode = -1;
            httpLogEntity.timeLog = request.timeLog;

            httpLogEntity.netState = NetUtil.getNetworkState(BaseYMTApp.getAppContext());
            if (request.apiEntity != null) {
                httpLogEntity.path = request.apiEntity.getPath();
                httpLogEntity.postType = request.apiEntity.getPostType() + "";
            } else {
                httpLogEntity.path = "apiEntity is null";
                httpLogEntity.postType = "";
            }


            return httpLogEntity;
        }
    }

    /**
     * Each preference string is parsed on its own and falls back to 0 on failure; for example
     * "120" and "abc" give 120 and 0, so 120 is returned.
     */
    private long getCallLogStart() {
        String outStart = BaseYMTApp.getInstance().getPreferences().getPreferences().getString("call_log_out_start", "0");
        String intStart = BaseYMTApp.getInstance().getPreferences().getPreferences().getString("call_log_int_start", "0");

        long lOut = 0;
        long lInt = 0;

        try {
            lOut = Long.parseLong(outStart);
        } catch (Exception ex) {
            LocalLog.log(ex);
        }
        try {
            lInt = Long.parseLong(intStart);
        } catch (Exception ex) {
            LocalLog.log(ex);
        }
        return Math.max(lOut, lInt);
    }

}
