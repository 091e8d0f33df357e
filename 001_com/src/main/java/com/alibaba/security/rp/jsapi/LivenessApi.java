/*
 * Starts liveness detection. It parses the page's JSON and copies the verify token, a user name
 * taken from the nested identity info, a model path and a liveness config into a GlobalParams.
 * These go to LivenessManager together with the raw JSON. The outcome reaches the page later
 * through LivenessApiCallback, and execute returns true whether or not the input parsed.
 */
package com.alibaba.security.rp.jsapi;

import android.taobao.windvane.jsbridge.WVResult;
import android.util.Log;

import com.alibaba.security.rp.component.LivenessManager;
import com.alibaba.security.rp.component.scanface.beans.GlobalParams;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSAPI, 启动活体检测
 */
public class LivenessApi extends BridgeApi {
    static final String TAG = LivenessApi.class.getSimpleName();

    private static final int SDK_CODE_PRIMARY = 159;
    private static final int SDK_CODE_SECONDARY = 100;

    @Override
    protected boolean execute(String params) {
        Log.i("LivenessApi", "input params: " + params);

        JSONObject paramsObj = null;
        try {
            paramsObj = NBSJSONObjectInstrumentation.init(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A parse failure leaves paramsObj null and is answered with "INPUT_PARAM_ERROR";
        // returning true still marks the call as handled.
        if (paramsObj == null) {
            WVResult errorResult = new WVResult();
            errorResult.addData("errorMsg", "INPUT_PARAM_ERROR");
            callback.error(errorResult);
            return true;
        }
        // optString yields an empty string for a missing key, so absent fields become "" rather
        // than null.
        String verifyToken = paramsObj.optString("verifyToken");
        String identityInfo = paramsObj.optString("identityInfo");
        GlobalParams globalParams = new GlobalParams();
        globalParams.verifyToken = verifyToken;
        globalParams.userName = parseUserName(identityInfo);
        globalParams.localModelPath = paramsObj.optString("localModelPath");
        globalParams.livenessConfig = paramsObj.optString("livenessConfig");
        LivenessManager livenessManager = new LivenessManager();
        livenessManager.start(context, paramsObj, globalParams, new LivenessApiCallback(this));
        return true;
    }

    /**
     * "identityInfo" is itself a JSON string: "{\"name\":\"A\"}" gives "A" and "{}" gives "",
     * while null, empty or unparseable input gives null.
     */
    private String parseUserName(String identityInfo) {
        if (identityInfo == null || identityInfo.isEmpty()) {
            return null;
        }
        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(identityInfo);
            if (jsonObject == null) {
                return null;
            }
            return jsonObject.optString("name");
        } catch (Exception e) {
            return null;
        }
    }



}
