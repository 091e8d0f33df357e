/*
 * Starts the verification flow with the page's verify token and a model directory, and hands a
 * VerifyCallback to RPVerifyMananger so that audit status reaches the page later.
 */
package com.alibaba.security.rp.jsapi;

import com.alibaba.security.rp.RPSDK;
import com.alibaba.security.rp.component.scanface.manager.RPVerifyMananger;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSAPI, 开始认证流程
 */
public class VerifyApi extends BridgeApi {

    @Override
    protected boolean execute(String params) {
        String verifyToken = "";
        String localModelPath = "";
        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(params);
            verifyToken = jsonObject.getString("verifyToken");
            // An empty or missing "localModelPath" becomes the app's files directory plus
            // "/tbrpsdk/"; if that directory does not exist, the fixed external path below is used
            // without any check.
            localModelPath = jsonObject.optString("localModelPath", "");
            if (localModelPath == null || localModelPath.isEmpty()) {
                localModelPath = RPSDK.getContext().getFilesDir().getAbsolutePath()
                        + File.separator + "tbrpsdk/";
                File localModelFile = new File(localModelPath);
                if (!localModelFile.exists()) {
                    localModelPath = "/sdcard/tbrpsdk/model/";
                }
            }
        } catch (JSONException e) {
            callback.error();
            return false;
        }
        RPVerifyMananger.startVerify(context, verifyToken, localModelPath, new VerifyCallback(this));
        return true;
    }

}
