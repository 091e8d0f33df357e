/*
 * Base request that turns itself into a JSONObject through a shared Gson and has no binary POST
 * body.
 */
package com.cyrotec.app.internet.api;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class YmtRequest<T extends IAPIResponse> implements IAPIRequest<T> {

    static Gson mGson = null;
    static {
        mGson = new Gson();
    }

    @Override
    public JSONObject toJSONObject() throws JSONException {
        // Gson reflects over the runtime class, so the fields a subclass declares become the JSON
        // keys.
        String json = mGson.toJson(this);
        return new JSONObject(json);
    }

    @Override
    public byte[] getPostBlob() {
        return null;
    }
}
