/*
 * Enum singleton that stamps app and device details onto outgoing requests. createRequest merges
 * those details into the caller's JSON, URL-encodes the values and pairs the body with an SDK URL.
 * createOCRRequest puts the same details into a nested "fp_info" object and pairs the body with an
 * OCR URL, and putParams writes a smaller set into a header map. App name and id are cached on
 * first use and the root flag is cached in a static, so later requests reuse the first values
 * found. The public risk fields and device_info are read at each call and must be set beforehand
 * to be sent.
 */
package com.lorritor.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.lorritor.PreparedRequest;
import com.lorritor.ProductNumber;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

public enum DeviceUtil {
        INSTANCE;

    private String phone_number;
    private String mac_address;
    private String ssid;
    private String app_name;
    private String app_id;

    private Lock mLock = new ReentrantLock();

    /**
     * Empty means not yet checked; after the first check it holds "1" or "0" for the life of the
     * process.
     */
    private static String systemRootState = "";

    private static final String kSystemRootStateEnable = "1";
    private static final String kSystemRootStateDisable = "0";
    /**
     * A null value leaves the key out of the request, since JSONObject.put with null removes the
     * mapping.
     */
    public String divid_risk;
    public String checkid_risk;

    public JSONObject device_info;

    /**
     * Returns "1" when an su binary exists in any of the listed directories, else "0". Only the
     * first call checks the file system; later calls return the cached state. An exception during
     * the scan falls through to "0".
     */
    public static String isRootSystem() {
        if (!"".equals(systemRootState)) {
            return systemRootState;
        }
        String[] paths = { "/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/"};
        try {
            for (String path : paths) {
                File file = new File(path + "su");
                if (file.exists()) {
                    systemRootState = kSystemRootStateEnable;
                    return systemRootState;
                }
            }
        } catch (Exception e) {
        }


        systemRootState = kSystemRootStateDisable;
        return systemRootState;
    }

    /**
     * 获取基本信息
     */
    public void putParams(Map<String, String> headers, Context context) {
        headers.put("transcode", Constants.TRANSCODE_PHOTO_UP);
        headers.put("flag_chnl", "1");
        headers.put("ver_sdk", Constants.VER_SDK);
        headers.put("manufacturer", Build.MANUFACTURER);
        headers.put("app_id", getAppId(context));
        headers.put("app_name", getAppName(context));
        headers.put("dri_name", Build.MODEL);
        headers.put("and_root", isRootSystem());
    }

    /**
     * 生成请求参数
     */
    public PreparedRequest createRequest(Context context, String paramString, String transcode, String urlString) throws JSONException {
        // paramString must be JSON object text, or JSONException is thrown before anything is
        // added; caller keys with the same names as the fields below are overwritten.
        JSONObject request = new JSONObject(paramString);
        request.put("transcode", transcode);
        request.put("platform", "1");
        request.put("noProduct", ProductNumber.forTranscode(transcode));

        request.put("flag_chnl", "1");
        request.put("ver_sdk", Constants.VER_SDK);
        request.put("manufacturer", Build.MANUFACTURER);
        request.put("app_id", getAppId(context));
        request.put("app_name", getAppName(context));
        request.put("dri_name", Build.MODEL);
        request.put("and_root", isRootSystem());
        request.put("divid_risk", divid_risk);
        request.put("checkid_risk", checkid_risk);
        request.put("device_info", device_info);

        // Logged before encoding, so the log shows the readable values.
        ULog.i("DeviceUtil", "request json: " + request);
        // 转码
        Iterator<String> keys = request.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                if (!"timer_active".equals(key) && !"photo_active".equals(key) && !"device_info".equals(key)) {
                    request.put(key, URLEncoder.encode(request.optString(key, ""), "utf-8"));
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // 设置请求参数
        String strRequest;
        if (!(request instanceof JSONObject)) {
            strRequest = request.toString();
        } else {
            strRequest = NBSJSONObjectInstrumentation.toString(request);
        }

        ULog.i( "strRequest: " + strRequest);
        // 设置上传URL
        String realUrl = Constants.getRequestUrl(urlString);
        return new PreparedRequest(realUrl, strRequest);
    }

    /**
     * 生成OCR请求参数
     */
    public PreparedRequest createOCRRequest(Context context, String paramString, String transcode, String urlString) throws JSONException {
        ULog.i("DeviceUtil", "驾驶证OCR参数");
        JSONObject request = new JSONObject(paramString);
        JSONObject fpInfo = new JSONObject();
        fpInfo.put("transcode", transcode);
        fpInfo.put("platform", "1");
        fpInfo.put("noProduct", ProductNumber.forTranscode(transcode));

        fpInfo.put("flag_chnl", "1");
        fpInfo.put("ver_sdk", Constants.VER_SDK);
        fpInfo.put("manufacturer", Build.MANUFACTURER);
        fpInfo.put("app_id", getAppId(context));
        fpInfo.put("app_name", getAppName(context));
        fpInfo.put("dri_name", Build.MODEL);
        fpInfo.put("and_root", isRootSystem());
        fpInfo.put("divid_risk", divid_risk);
        fpInfo.put("checkid_risk", checkid_risk);
        fpInfo.put("device_info", device_info);

        ULog.i("DeviceUtil", "request json: " + fpInfo);
        // 转码
        Iterator<String> keys = fpInfo.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                if (!"timer_active".equals(key) && !"photo_active".equals(key) && !"device_info".equals(key)) {
                    fpInfo.put(key, URLEncoder.encode(fpInfo.optString(key, ""), "utf-8"));
                }

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // Added after encoding, so the nested object goes into the body as JSON rather than as an
        // encoded string.
        request.put("fp_info", fpInfo);
        // 设置请求参数
        String strRequest;
        if (!(request instanceof JSONObject)) {
            strRequest = request.toString();
        } else {
            strRequest = NBSJSONObjectInstrumentation.toString(request);
        }


        ULog.e( "strRequest: " + strRequest);
        ULog.i("DeviceUtil", "strRequest: " + strRequest);
        // 设置上传URL
        String realUrl = Constants.getOCRRequestUrl(urlString);
        return new PreparedRequest(realUrl, strRequest);
    }

    /**
     * Cached on the first call, so the label read through the first Context is kept for the life
     * of the process.
     */
    private String getAppName(Context context){
        if (app_name == null){
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            app_name = String.valueOf(context.getPackageManager().getApplicationLabel(applicationInfo));
        }
        return app_name;
    }

    private String getAppId(Context context){
        if (app_id == null){
            app_id = context.getPackageName();
        }
        return app_id;
    }

    private static final String IMEI = "imei_mob";
    private static final String IMSI = "imsi_mob";
    private static final String MACHINE = "id_machine";
    private static final String TRANSCODE = "transcode";
    private String imei;
    private String imsi;
    private String machine_id;
}
