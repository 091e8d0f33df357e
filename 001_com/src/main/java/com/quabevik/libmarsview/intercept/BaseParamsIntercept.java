/*
 * Answers a page's name=ENVIRONMENT_PARAMS request by gathering device and app details into JSON,
 * Base64-encoding it, and calling the page's nativeGetEnvironmentParam function with that text. An
 * optional OnInterceptParams listener runs first on each intercepted call, before any value is
 * read. The script call is posted to the view's message queue instead of running inline.
 */
package com.quabevik.libmarsview.intercept;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import com.quabevik.libmarsview.MarsConfig;
import com.quabevik.libmarsview.R;
import com.quabevik.libmarsview.protocol.IUrlIntercept;
import com.quabevik.libmarsview.utils.InfoUtils;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.smtt.sdk.WebView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * BaseParamsIntercept
 * <p>获取基础信息请求拦截器</p>
 *
 */

public class BaseParamsIntercept implements IUrlIntercept {

    private OnInterceptParams listener;

    @Override
    public boolean shouldIntercept(String url) {
        return url.contains("name=ENVIRONMENT_PARAMS");
    }

    @Override
    public boolean shouldRedirect(String url) {
        return false;
    }

    /**
     * loadUrl 前可做一些必要操作
     */
    public interface OnInterceptParams{
        void onIntercept();
    }

    /**
     * 设置监听
     * @param listener 监听
     */
    public BaseParamsIntercept setOnInterceptParams(OnInterceptParams listener){
        this.listener = listener;
        return this;
    }

    @Override
    public boolean intercept(final WebView view, String url) {
        if(listener != null) {
            // Runs before buildParams, so anything the listener changes is already in place when
            // the parameters are read below.
            listener.onIntercept();
        }
        Context context = view.getContext();
        // URL_SAFE without NO_WRAP keeps Android's default wrapping, so long output contains line
        // breaks and ends with one. On API 19 and later the whole text is URL-encoded, turning
        // those breaks into %0A and '=' padding into %3D. The older branch inserts the text
        // unencoded.
        String params = Base64.encodeToString(buildParams(context).getBytes(), Base64.URL_SAFE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                final String finalUrl = String.format("javascript:nativeGetEnvironmentParam(\"%1$s\")", URLEncoder.encode(params, "UTF-8"));
                // Posting runs evaluateJavascript on the thread that owns the view, after
                // intercept has already returned true.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        view.evaluateJavascript(finalUrl, null);
                    }
                });
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            final String finalUrl = String.format("javascript:nativeGetEnvironmentParam(\"%1$s\")", params);
            view.post(new Runnable() {
                @Override
                public void run() {
                    SensorsDataAutoTrackHelper.loadUrl(view, finalUrl);
                }
            });
        }
        return true;
    }

    /**
     * 收集设备与环境参数
     * @param context 上下文
     * @return 结果json
     */
    private String buildParams(Context context){
        // Each put adds a key or throws. A JSONException stops the remaining keys, but the keys
        // added so far are still returned.
        JSONObject jsonObject = new JSONObject();
        try{
            jsonObject.put("phone", MarsConfig.getInstance().getPhone()); //先取登录是的手机号
            jsonObject.put("ipAddr", InfoUtils.getIpAddress(context));
            // coordinateX carries the longitude and coordinateY the latitude, both turned into
            // strings by concatenation.
            jsonObject.put("coordinateX", ""+MarsConfig.getInstance().getLongitude());
            jsonObject.put("coordinateY", ""+MarsConfig.getInstance().getLatitude());
            jsonObject.put("devType", InfoUtils.getDeviceType());
            jsonObject.put("devOS", "Android");
            jsonObject.put("devOSVersion", InfoUtils.getOsVersion());
            jsonObject.put("devId", InfoUtils.getDeviceId(context));
            jsonObject.put("appVersion", context.getResources().getString(R.string.version));
            MarsConfig.getInstance().getPhone();
            jsonObject.put("serialNum", InfoUtils.getSerialNumber());
            jsonObject.put("wifiName", InfoUtils.getWifiName(context));
            jsonObject.put("bssid", InfoUtils.getBssid(context));
            // A percent sign is appended, so a value of 80 is sent as "80%".
            jsonObject.put("electricity", MarsConfig.getInstance().getElectricity()+"%");
            jsonObject.put("storage", InfoUtils.getStorage());
            jsonObject.put("storageUsed", InfoUtils.getStorageUsed(context));
            jsonObject.put("isCharging", MarsConfig.getInstance().isCharging());
            // The gyroscope keys are filled from MarsConfig's acceleration getters.
            jsonObject.put("gyroscopeX", MarsConfig.getInstance().getAccelX());
            jsonObject.put("gyroscopeY", MarsConfig.getInstance().getAccelY());
            jsonObject.put("gyroscopeZ", MarsConfig.getInstance().getAccelZ());
            jsonObject.put("isRoot", InfoUtils.isRoot());
            jsonObject.put("channel", "bl_h5");
        }catch (JSONException e){
            e.printStackTrace();
        }
        return NBSJSONObjectInstrumentation.toString(jsonObject);
    }
}
