/*
 * Downloads images for Universal Image Loader through an OkHttp client. The client reuses the
 * downloader's connect and read timeouts and carries an interceptor that adds the size of each
 * exchange to the app's traffic statistics. getStreamFromNetwork performs the blocking call and
 * hands the body stream to the image loader. It returns null instead of throwing on failure.
 */
package com.cyrotec.app.plugin.common.manager;

import android.content.Context;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.stat.TrafficStatsUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.NetUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 使用 OkHttp 下载图片并统计流量
 */
@NBSInstrumented
public class YMTImageDownloader extends BaseImageDownloader {
    OkHttpClient client ;

    public YMTImageDownloader(Context context) {
        super(context);
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                 .addInterceptor(new TrafficInterceptor())
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS);
        // The builder here is always an OkHttpClient.Builder, so the client is produced by
        // NBSOkHttp3Instrumentation.builderInit.
        this.client =  !(client instanceof OkHttpClient.Builder)? client.build():NBSOkHttp3Instrumentation.builderInit(client);
    }

    /**
     * Inner class, so each interceptor belongs to a downloader instance.
     */
    public class TrafficInterceptor implements Interceptor {
        @Nullable
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Response response = null;
            try{
                // An IllegalStateException from the chain is logged and leaves response null. The
                // interceptor then returns null instead of throwing.
                response = chain.proceed(request);
            }catch (IllegalStateException e){
                LocalLog.log(e, "com/cyrotec/app/plugin/common/manager/YMTImageDownloader$TrafficInterceptor");
                Trace.warnTraceDetail("url parse fail", e.getMessage(), "com/cyrotec/app/plugin/common/manager/YMTImageDownloader$TrafficInterceptor");
            }
            if (request != null && response != null) {

                // contentLength is -1 when the length is unknown, and max with 0 turns that into
                // 0.
                int responseBytes = (int) (response.body() == null ? 0 : Math.max(0, response.body().contentLength()));
                // Traffic is the body lengths plus the text length of both header sets. For
                // example, a 2048-byte body, response headers of 150 characters and request
                // headers of 80, with no request body, total 2278.
                int bytes = responseBytes
                        + (response.headers() == null ? 0 : response.headers().toString().length())
                        + (int)(request.body() == null? 0: Math.max(0, request.body().contentLength()))
                        + (request.headers() == null? 0: request.headers().toString().length());
                // Recorded under modeFour for the current network type.
                TrafficStatsUtil.getInstance().update(NetUtil.getNetType(), TrafficStatsUtil.getInstance().modeFour, bytes );
            }
            return response;
        }
    }


    @Nullable
    @Override
    protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
        try{

            if (client == null) {
                return null;
            }
            Request request = new Request.Builder()
                    .url(imageUri)
                    .build();
            Response response = client.newCall(request).execute();

            // On a non-2xx status the body is closed at once and null is returned, so the image
            // load counts as failed.
            if (!response.isSuccessful()) {
                response.body().close();
                return null;
            }

            // The open body stream is returned, and the connection is released only when the image
            // loader closes it.
            return response.body().byteStream();
        }catch (Exception e){
            LocalLog.log(e, "com/ymt360/app/plugin/common/manager/YMTImageDownloader");
            e.printStackTrace();
            return null;
        }
    }
}
