package com.cyrotec.app.internet.ymtinternal.network;

import android.text.TextUtils;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The one OkHttp client of the app. Requests are tagged with their URL (or their own tag), so they
 * can be cancelled by either.
 */
public class OkHttpClientManager {
    private static final int TYPE_GET = 0;
    private static final int TYPE_POST = 1;
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType OCTET = MediaType.parse("application/octet-stream");

    private static volatile OkHttpClientManager instance;
    private OkHttpClient mOkHttpClient;

    /**
     * Answer of an enqueued request, on the calling pool's thread. A failure arrives at onError;
     * callbacks written against the name onFailure get it there.
     */
    public abstract static class ResultCallback {
        public void onError(Request request, Exception e) {
            onFailure(request, e);
        }

        public void onFailure(Request request, Exception e) {
        }

        public abstract void onResponse(Response response);
    }

    private OkHttpClientManager() {
        init();
    }

    public static OkHttpClientManager getInstance() {
        if (instance == null) {
            synchronized (OkHttpClientManager.class) {
                if (instance == null) {
                    instance = new OkHttpClientManager();
                }
            }
        }
        return instance;
    }

    public synchronized void init() {
        if (mOkHttpClient == null) {
            mOkHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
    }

    public OkHttpClient getClient() {
        return mOkHttpClient;
    }

    public Response execute(NetworkRequest request) throws IOException {
        return mOkHttpClient.newCall(build(request)).execute();
    }

    public void enqueue(NetworkRequest request, final ResultCallback callback) {
        final Request okRequest;
        try {
            okRequest = build(request);
        } catch (RuntimeException e) {
            if (callback != null) {
                callback.onError(null, e);
            }
            return;
        }
        mOkHttpClient.newCall(okRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onError(okRequest, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (callback != null) {
                    callback.onResponse(response);
                }
            }
        });
    }

    // the older request type of fetchers.network

    public Response execute(com.cyrotec.app.fetchers.network.NetworkRequest request) throws IOException {
        return mOkHttpClient.newCall(build(request)).execute();
    }

    public void enqueue(com.cyrotec.app.fetchers.network.NetworkRequest request, Callback callback) {
        mOkHttpClient.newCall(build(request)).enqueue(callback);
    }

    public void cancelByUrl(String url) {
        cancelByTag(url);
    }

    public void cancelByTag(Object tag) {
        if (tag == null) {
            return;
        }
        for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    private Request build(NetworkRequest request) {
        Request.Builder builder = new Request.Builder().url(request.url);
        builder.tag(TextUtils.isEmpty(request.tag) ? request.url : request.tag);
        String contentType = null;
        if (request.headers != null) {
            for (Map.Entry<String, String> header : request.headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
                if ("Content-Type".equalsIgnoreCase(header.getKey())) {
                    contentType = header.getValue();
                }
            }
        }
        if (request.type == TYPE_GET || request.param == null) {
            builder.get();
        } else {
            builder.post(body(request.param.data, request.param.content, contentType, request.type == TYPE_POST));
        }
        return builder.build();
    }

    private Request build(com.cyrotec.app.fetchers.network.NetworkRequest request) {
        Request.Builder builder = new Request.Builder().url(request.url).tag(request.url);
        String contentType = null;
        if (request.params != null) {
            for (Map.Entry<String, String> header : request.params.entrySet()) {
                builder.header(header.getKey(), header.getValue());
                if ("Content-Type".equalsIgnoreCase(header.getKey())) {
                    contentType = header.getValue();
                }
            }
        }
        if (request.requestType == TYPE_GET || request.param == null) {
            builder.get();
        } else {
            builder.post(body(request.param.data, request.param.content, contentType, request.requestType == TYPE_POST));
        }
        return builder.build();
    }

    private static RequestBody body(byte[] data, String content, String contentType, boolean text) {
        MediaType type = contentType != null ? MediaType.parse(contentType) : (text ? JSON : OCTET);
        if (data != null) {
            return RequestBody.create(type, data);
        }
        return RequestBody.create(type, content == null ? "" : content);
    }
}
