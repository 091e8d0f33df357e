/*
 * Defines a request with an empty JSON body and a response that keeps the reply's status and raw
 * result object. The response fills itself only from keys present in the reply and treats any
 * non-zero status as an error.
 */
package com.cyrotec.app.mass.api;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.cyrotec.app.internet.api.IAPIObject;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class StringApi {

    public static class StringUpdateRequest implements IAPIRequest {

        @Override
        public JSONObject toJSONObject() throws JSONException {
            // A fresh empty object on every call, so the request sends no parameters.
            return new JSONObject();
        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }
    }

    public static class StringUpdateResponse implements IAPIResponse {

        private int status;
        private JSONObject result;

        public int getStatus() {
            return status;
        }

        public JSONObject getResult() {
            return result;
        }

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        /**
         * A reply without status leaves status at 0, which counts as success; a result value that
         * is not a JSON object makes getJSONObject throw JSONException.
         */
        @Override
        public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {


            if (jsonObject.has("status")) {
                this.status = Integer.valueOf(jsonObject.getInt("status"));
            }
            if (jsonObject.has("result")) {
                result = jsonObject.getJSONObject("result");
            }


        }

        @Override
        public boolean isStatusError() {
            if(status!=0)
            {
                return true;
            }
            return false;
        }


        /**
         * Serializes this response with Gson and parses the string back into a JSONObject.
         */
        public JSONObject toJSONObject() throws JSONException {
            Gson gson = new Gson();
            return NBSJSONObjectInstrumentation.init(NBSGsonInstrumentation.toJson(gson, this, StringUpdateResponse.class));
        }

    }

}
