/*
 * Holds the reply to a product publish. populateUsingJSONObject uses Gson to copy status and the
 * supply_id string array, and isStatusError treats any status other than 0 as a failure.
 */
package com.cyrotec.app.mass.api;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.cyrotec.app.internet.api.IAPIObject;
import com.cyrotec.app.internet.api.IAPIResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class PublishProductResponse implements IAPIResponse {

    private int status;
    /**
     * Filled from a JSON array of strings. It stays null if the reply has no supply_id key or Gson
     * returns null.
     */
    private String[] supply_id;

    @Override
    public IAPIObject commonResponseData() {
        return null;
    }

    @Override
    public void populateUsingJSONObject(JSONObject o) throws JSONException {
        Gson gson = new Gson();
        String json = o instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(o) :
                o.toString();
        // If Gson returns null, for example on an empty reply, both fields keep their previous
        // values.
        PublishProductResponse publishProductResponse = (PublishProductResponse) NBSGsonInstrumentation.fromJson(gson, json, PublishProductResponse.class);
        if (publishProductResponse != null) {
            this.status = publishProductResponse.status;
            this.supply_id = publishProductResponse.supply_id;
        }
    }

    @Override
    public boolean isStatusError() {
        return !(status == 0);
    }

    public int getStatus() {
        return status;
    }

    /**
     * Overriding status here directly changes what isStatusError reports, for example to 0 for
     * success.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String[] getSupply_id() {
        return supply_id;
    }
}
