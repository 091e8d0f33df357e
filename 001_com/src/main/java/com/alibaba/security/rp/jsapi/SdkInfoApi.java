/*
 * Records the page's verify token with ErrorReporter, then returns the SDK name and version, the
 * liveness SDK name and version, and an "sdkNoUI" flag to the page.
 */
package com.alibaba.security.rp.jsapi;

import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.security.rp.activity.RPH5Activity;
import com.alibaba.security.rp.report.ErrorReporter;
import com.alibaba.security.rp.utils.SdkInfo;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSAPI, 向H5返回SDK信息
 */
public class SdkInfoApi extends BridgeApi {

    @Override
    protected boolean execute(String params) {
        JSONObject paramsObj;
        // Defaults to "" so that a parse failure or a missing "verifyToken" still sets an empty
        // token rather than null.
        String verifyToken = "";
        try {
            paramsObj = NBSJSONObjectInstrumentation.init(params);
            verifyToken = paramsObj.getString("verifyToken");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ErrorReporter.setVerifyToken(verifyToken);

        WVResult result = new WVResult();
        SdkInfo sdkInfo = SdkInfo.getInstance();
        String rpSdkName = sdkInfo.rpSdkName;
        String rpSdkVersion = sdkInfo.rpSdkVersion;
        String livenessSdkName = sdkInfo.livenessSdkName;
        String livenessSdkVersion = sdkInfo.livenessSdkVersion;

        // Only the main SDK name and version are required; the liveness fields are added even when
        // they are null.
        if (rpSdkName == null || rpSdkVersion == null) {
            result.addData("errorMsg", "NO_INFO");
            callback.error(result);
        } else {
            result.addData("rpSdkName", rpSdkName);
            result.addData("rpSdkVersion", rpSdkVersion);
            result.addData("livenessSdkName", livenessSdkName);
            result.addData("livenessSdkVersion", livenessSdkVersion);
            // "sdkNoUI" is "false" only when hosted in RPH5Activity; any other Activity or a
            // non-activity context gives "true".
            if (context != null && context instanceof RPH5Activity) {
                result.addData("sdkNoUI", "false");
            } else {
                result.addData("sdkNoUI", "true");
            }
            callback.success(result);
        }
        return true;
    }

}
