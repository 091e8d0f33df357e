/*
 * A response fills itself from JSON, exposes its shared data, and reports a status error.
 */
package com.cyrotec.app.internet.api;

import org.json.JSONException;
import org.json.JSONObject;

public interface IAPIResponse {
    /**
     * 逐个填充jsonResponse中的Response
     */
    void populateUsingJSONObject(JSONObject jsonObject) throws JSONException;

    IAPIObject commonResponseData();

    boolean isStatusError();

}
