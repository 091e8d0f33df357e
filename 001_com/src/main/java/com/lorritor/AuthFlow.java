package com.lorritor;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.lorritor.module.BaseResponse;
import com.lorritor.module.QualityResponse;
import com.lorritor.util.Constants;
import com.lorritor.util.DeviceUtil;
import com.lorritor.util.ErrorCode;
import com.lorritor.util.ULog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Uploads a card photo for the server's quality check on a worker thread and reports the reply
 * on the main thread; a failed request is reported as a network timeout.
 */
public class AuthFlow {
    private final Context context;
    private final VehicleOcrCallback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private long startTime;
    private Thread qualityThread;

    public AuthFlow(Context context, VehicleOcrCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void uploadQualityImage(final Bitmap bitmap) {
        stopQualityThread();
        callback.setLoading(true);
        startTime = System.currentTimeMillis();
        qualityThread = new Thread(new Runnable() {
            @Override
            public void run() {
                final String reply = post(bitmap);
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }
                final Thread worker = Thread.currentThread();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (qualityThread != worker || worker.isInterrupted()) {
                            return;
                        }
                        if (reply == null) {
                            callback.onFailure(new BaseResponse("{\"ret_code\":\"" + ErrorCode.ERROR_NET_TIME_OUT + "\",\"ret_msg\":\"网络连接超时\"}"));
                        } else {
                            callback.onQuality(new QualityResponse(reply));
                        }
                    }
                });
            }
        }, "lorritor-quality");
        qualityThread.start();
    }

    public void stopQualityThread() {
        if (qualityThread != null) {
            qualityThread.interrupt();
            qualityThread = null;
        }
    }

    private String post(Bitmap bitmap) {
        HttpURLConnection connection = null;
        try {
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            JSONObject params = new JSONObject();
            params.put("photo", Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP));
            PreparedRequest request = DeviceUtil.INSTANCE.createOCRRequest(context, params.toString(), Constants.TRANS_CODE_IDCARD_QUALITY, Constants.IDCARD_QUALITY);
            connection = (HttpURLConnection) new URL(request.url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            OutputStream out = connection.getOutputStream();
            out.write(request.body.getBytes("UTF-8"));
            out.close();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (Exception ex) {
            ULog.e("AuthFlow", "quality upload failed: " + ex);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
