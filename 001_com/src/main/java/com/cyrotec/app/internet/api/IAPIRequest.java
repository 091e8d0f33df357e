/*
 * A request typed by its response, giving its parameters as JSON or as raw body bytes.
 */
package com.cyrotec.app.internet.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求接口
 */
public interface IAPIRequest<T extends IAPIResponse> {
    /**
     * 请求参数的JSONObject
     */
    JSONObject toJSONObject() throws JSONException;

    byte[] getPostBlob();

}
