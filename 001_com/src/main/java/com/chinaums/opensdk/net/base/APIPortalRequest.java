/*
 * Builds an outgoing request message that fastjson turns into the JSON body. Callers set the app
 * id and business data, and setEnvData merges SDK-level environment values into the caller's data.
 * toString returns JSON cached by the most recent toJsonString call.
 */
package com.chinaums.opensdk.net.base;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.chinaums.opensdk.manager.OpenNetManager;
import com.chinaums.opensdk.net.action.model.EnvDataBean;
import com.chinaums.opensdk.net.action.model.ExternalSession;
import com.chinaums.opensdk.util.JsonUtils;
import com.chinaums.opensdk.util.UmsStringUtils;

/**
 * 网络请求报文
 */
public class APIPortalRequest {

    private final String DYNAMIC_OPERATION = "dynamicOperation";

    private String appId;
    private JSONObject bizData;
    private JSONObject envData;

    /**
     * Kept out of the serialized body, so the cache never appears in its own JSON.
     */
    @JSONField(serialize = false)
    private String _rawJson;

    public APIPortalRequest() {
        super();
    }

    public String getAppId() {
        return appId;
    }

    public JSONObject getBizData() {
        return bizData;
    }

    public JSONObject getEnvData() {
        return envData;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setBizData(JSONObject bizData) {
        this.bizData = bizData;
    }

    /**
     * The app name always comes from the manager, and the external session is included only when
     * it carries a non-blank signature.
     */
    public void setEnvData(JSONObject envData) throws Exception {
        EnvDataBean env = new EnvDataBean();
        env.appName = OpenNetManager.getInstance().getAppName();
        ExternalSession externalSession = OpenNetManager.getInstance().getExternalSession();
        if (externalSession != null && UmsStringUtils.hasValue(externalSession.signature)) {
            env.externalSession = externalSession;
        }

        // The caller's object is kept and changed in place, and the bean's keys overwrite
        // same-named caller keys: a caller "appName" is replaced. A null or empty argument is
        // simply replaced by the bean's JSON.
        if (envData != null && envData.size() > 0) {
            this.envData = JsonUtils.convert2Json(env);
            envData.putAll(this.envData);
            this.envData = envData;
        } else {
            this.envData = JsonUtils.convert2Json(env);
        }
    }

    public String toJsonString() {
        _rawJson = JSON.toJSONString(this);
        return _rawJson;
    }

    @Override
    public String toString() {
        // Once the JSON is cached, later field changes do not show in toString until toJsonString
        // is called again.
        if (_rawJson == null) {
            toJsonString();
        }
        return _rawJson;
    }
}
