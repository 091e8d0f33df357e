/*
 * Fetches image bytes for Glide over OkHttp. loadData turns the GlideUrl into a request, strips
 * CJK ideographs from header values and runs the call synchronously. On success it records the
 * body size and the sniffed file type in GlideLargeImageListener.imgInfoMap, keyed by URL plus a
 * suffix. It then keeps the response body and its stream in fields until cleanup closes them. A
 * non-successful response is closed, reported as a warning code log, and yields null. cancel stops
 * the call that is current when it runs, on an IO scheduler thread.
 */
package com.cyrotec.app.sdk.media.image.ymtinternal.glide.okhttp;

import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.google.gson.JsonObject;
import com.cyrotec.app.log.ali.LogLevel;
import com.cyrotec.app.log.codelog.CodeLogBuilder;
import com.cyrotec.app.sdk.media.image.hook.GlideLargeImageListener;
import com.cyrotec.app.sdk.media.image.utils.FileTypeUtil;
import com.cyrotec.app.sdk.media.ymtinternal.log.YMTMediaLogger;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.tools.classmodifier.SuppressLocalLog;
import com.cyrotec.app.util.JsonHelper;
import com.cyrotec.app.zpath.MD5;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import rx.Observable;
import rx.schedulers.Schedulers;

public class OkHttpStreamFetcher implements DataFetcher<InputStream> {
    @Nullable
    ResponseBody responseBody;
    @Nullable
    InputStream stream;
    /**
     * Matches one character in U+4E00–U+9FA5, so a header value "abc中文" is sent as "abc".
     */
    private static final String REGEX_CHINESE = "[\u4e00-\u9fa5]";
    private static final String TAG = "OkHttpFetcher";
    private final OkHttpClient mClient;
    private final GlideUrl url;
    /**
     * Volatile because cancel may read it on a different thread from the one where loadData
     * assigns it.
     */
    @Nullable
    private volatile Call call;

    public OkHttpStreamFetcher(OkHttpClient client, GlideUrl url) {
        this.mClient = client;
        this.url = url;
        YMTMediaLogger.getInstance().d(TAG+"", url.toString());
    }

    @Override
    public void cancel() {
        // Reads call when cancel runs; if loadData has not created it yet, the null is filtered
        // out and nothing is cancelled.
        Observable.just(call)
        .subscribeOn(Schedulers.io())
        .filter(call -> call != null)
        .subscribe(call -> call.cancel());
    }

    @Override
    public void cleanup() {
        try {
            // The stream is closed first; an IOException there is only logged, and the body is
            // still closed afterwards.
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            LocalLog.log(e, "com/ymt360/app/sdk/media/image/ymtinternal/glide/okhttp/OkHttpStreamFetcher");
        }

        if (responseBody != null) {
            responseBody.close();
        }
    }

    @Override
    public String getId() {
        // The id depends only on the URL string, so requests that differ only in headers share one
        // id.
        return MD5.encode(url.toStringUrl().getBytes());
    }

    @Nullable
    @SuppressLocalLog
    @Override
    public InputStream loadData(Priority priority) throws Exception {
        Request request = null ;
        try {
            Request.Builder requestBuilder = new Request.Builder().url(url.toStringUrl());
            // 去掉请求头中的中文字符
            for (Map.Entry<String, String> headerEntry : url.getHeaders().entrySet()) {
                String k = headerEntry.getKey();
                String v = headerEntry.getValue();
                // A new Pattern is compiled for each header entry.
                Matcher m = Pattern.compile(REGEX_CHINESE).matcher(v);
                v = m.replaceAll("");
                requestBuilder.addHeader(k, v);
            }

            request = requestBuilder.build();
            call = mClient.newCall(request);//生成请求调用

            // Blocks the calling thread until the response arrives or the call fails or is
            // cancelled.
            Response response = call.execute();
            //获取该文件的类型
            if (response.isSuccessful()) {
                try {
                    // peekBody with Long.MAX_VALUE buffers the whole body so its type can be read
                    // without consuming it; the stream handed to Glide still starts at the first
                    // byte. Any failure here is caught so the image still loads.
                    String type = FileTypeUtil.readType(response.peekBody(Long.MAX_VALUE).bytes());
                    // Keys are the URL plus "_size" or "_type". contentLength is -1 when the
                    // length is unknown, and that is stored as "-1".
                    GlideLargeImageListener.imgInfoMap.put(url.toStringUrl() + "_size", String.valueOf(response.body().contentLength()));
                    if (type != null) {
                        GlideLargeImageListener.imgInfoMap.put(url.toStringUrl() + "_type", type);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Both are kept in fields so that cleanup can close them after Glide has read the
                // stream.
                responseBody = response.body();
                stream = responseBody.byteStream();
                return stream;
            }
            // Closes a non-successful response body before execution falls through to the warning
            // log below.
            response.body().close();
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
        try {
            JsonObject jsonObject = new JsonObject();
            // The request is serialized under the key "defalut", spelled exactly this way.
            jsonObject.addProperty("defalut", JsonHelper.toJson3(request));
            new CodeLogBuilder(LogLevel.WARN)
                    .setEventId("img_url_error")
                    .setPath(url.toStringUrl())
                    .setPayload(jsonObject)
                    .setOwnerAndSend("com/ymt360/app/sdk/media/image/ymtinternal/glide/okhttp/OkHttpStreamFetcher");
        }catch (Exception e){
        }
        // Reached only for a non-successful response, after the warning log has been attempted.
        return null;
    }
}
