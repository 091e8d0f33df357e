package com.lorritor.module;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A reply of the identity server: ret_code, ret_msg and the rest of its fields.
 */
public class BaseResponse {
    protected JSONObject json;

    public BaseResponse(String text) {
        try {
            json = new JSONObject(text);
        } catch (JSONException | NullPointerException e) {
            json = new JSONObject();
        }
    }

    public String getRet_code() {
        return json.optString("ret_code", null);
    }

    public String getRet_msg() {
        return json.optString("ret_msg", null);
    }

    public String toJson() {
        return json.toString();
    }
}
