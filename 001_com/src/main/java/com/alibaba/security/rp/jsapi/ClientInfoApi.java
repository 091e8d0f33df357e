/*
 * Copies the SDK's client-info map into a JSON object and returns it to the page as "clientInfo"
 * in a success result.
 */
package com.alibaba.security.rp.jsapi;

import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.security.rp.utils.SdkInfo;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSAPI, 向H5返回客户端信息
 */
public class ClientInfoApi extends BridgeApi {
    private static final String TAG = ClientInfoApi.class.getSimpleName();
    private static final String NO_INFO_CODE = "NO_INFO";

    @Override
    protected boolean execute(String params) {
        WVResult result = new WVResult();
        // 获取客户端sdk信息
        JSONObject clientInfoJson = new JSONObject();
        Map<String, String> clientInfoMap = SdkInfo.getInstance().getClientInfo();
        // An entry whose put throws JSONException is only logged, and the loop goes on with the
        // remaining entries.
        for (Map.Entry<String, String> infoItem : clientInfoMap.entrySet()) {
            String key = infoItem.getKey();
            String value = infoItem.getValue();
            try {
                clientInfoJson.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(NBSJSONObjectInstrumentation.toString(clientInfoJson))) {
            result.addData("errorMsg", NO_INFO_CODE);
        } else {
            result.setSuccess();
            // The JSON object itself is stored, so the page receives the info nested under
            // "clientInfo" rather than as a string.
            result.addData("clientInfo", clientInfoJson);
            Log.i(TAG, "clientInfo:" + result.toJsonString());
            callback.success(result);
        }
        return true;
    }

}
