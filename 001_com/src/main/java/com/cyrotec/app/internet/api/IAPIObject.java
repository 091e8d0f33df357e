/*
 * A data object inside a response that converts itself to and from JSON.
 */
package com.cyrotec.app.internet.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口响应数据中的对象实体
 */
public interface IAPIObject {
    void populateUsingJSONObject(JSONObject jsonObject) throws JSONException;
    JSONObject toJSONObject() throws JSONException;
}
