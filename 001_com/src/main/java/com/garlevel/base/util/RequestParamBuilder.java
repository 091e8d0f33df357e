package com.garlevel.base.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Builds the parameter object that goes on the wire: every non-empty field of the request,
 * values as strings.
 */
public class RequestParamBuilder {
    public static JSONObject build(JSONObject requestData) {
        JSONObject params = new JSONObject();
        Iterator<String> keys = requestData.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            String value = requestData.optString(key);
            if (value != null && value.length() > 0) {
                try {
                    params.put(key, value);
                } catch (JSONException e) {
                    LogUtil.loge("RequestParamBuilder", e.getMessage());
                }
            }
        }
        return params;
    }
}
