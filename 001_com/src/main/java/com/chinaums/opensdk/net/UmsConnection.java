package com.chinaums.opensdk.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chinaums.opensdk.manager.OpenNetManager;
import com.chinaums.opensdk.net.base.BaseResponse;
import com.chinaums.opensdk.net.base.IRequestCallback;
import com.chinaums.opensdk.net.base.NormalActVerRequest;
import com.chinaums.opensdk.util.UmsLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * Posts a request's JSON to the open platform (platform address + "/" + action path + "/" +
 * version) on a worker thread and reports on the main thread: a reply with an error code to
 * onError, a good reply to onSuccess, a timeout to onTimeout and any other failure to
 * onNetError with the HTTP status.
 */
public class UmsConnection {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static <T extends BaseResponse> void doServerRequest(final Context context, final String appId, final NormalActVerRequest request,
                                                               final String sessionId, final Timeout timeout, final Class<T> responseClass,
                                                               final boolean showLoading, final IRequestCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status = 0;
                HttpURLConnection connection = null;
                try {
                    String base = OpenNetManager.getInstance().getOpenPlatformUrl();
                    URL url = new URL(base + "/" + request.getActionUri() + "/" + request.getActionVersion());
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setConnectTimeout(timeout.millis);
                    connection.setReadTimeout(timeout.millis);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                    if (appId != null) {
                        connection.setRequestProperty("appId", appId);
                    }
                    if (sessionId != null) {
                        connection.setRequestProperty("sessionId", sessionId);
                    }
                    OutputStream out = connection.getOutputStream();
                    out.write(request.toJsonString().getBytes("UTF-8"));
                    out.close();
                    status = connection.getResponseCode();
                    if (status != HttpURLConnection.HTTP_OK) {
                        post(callback, context, null, status, null);
                        return;
                    }
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        body.write(buffer, 0, n);
                    }
                    in.close();
                    T response = BaseResponse.fromJsonString(body.toString("UTF-8"), responseClass);
                    post(callback, context, response, status, null);
                } catch (SocketTimeoutException e) {
                    post(callback, context, null, -1, e);
                } catch (Exception e) {
                    UmsLog.e("request failed: {}", request.getActionUri(), e);
                    post(callback, context, null, status, null);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    private static void post(final IRequestCallback callback, final Context context, final BaseResponse response,
                             final int status, final SocketTimeoutException timeout) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (timeout != null) {
                    callback.onTimeout(context);
                } else if (response == null) {
                    callback.onNetError(context, null, null, status);
                } else if (response.hasError()) {
                    callback.onError(context, response.getErrorCode(), response.getErrorMsg(), response);
                } else {
                    callback.onSuccess(context, response);
                }
            }
        });
    }
}
