/*
 * Fetches the detail of one market price entry by its comment_id. MarketInfoDetailRequest
 * serializes its single field through Gson. MarketInfoDetailResponse parses the reply into a new
 * instance and copies status and the MarketInfoDetailEntity result onto this; any non-zero status
 * counts as an error.
 */
package com.cyrotec.app.mass.api;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.cyrotec.app.internet.api.IAPIObject;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.apiEntity.MarketInfoDetailEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 市场价格详情页接口
 */
public class MarketInfoDetailApi {

    public static class MarketInfoDetailRequest implements IAPIRequest {

        private String comment_id;//市场价格的唯一id

        /**
         * comment_id is a String here, not a long as in EvaluationApi. A null id is dropped from
         * the JSON, because Gson skips null fields.
         */
        public MarketInfoDetailRequest(String comment_id) {
            this.comment_id = comment_id;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            Gson gson = new Gson();

            String jsonString = !(gson instanceof Gson) ? gson.toJson(this) : NBSGsonInstrumentation.toJson(gson, this);

            return NBSJSONObjectInstrumentation.init(jsonString);
        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }
    }


    public static class MarketInfoDetailResponse implements IAPIResponse {

        private int status;
        private MarketInfoDetailEntity result;

        public int getStatus() {
            return status;
        }

        /**
         * Lets a caller set status by hand; a later populateUsingJSONObject overwrites it with the
         * parsed value.
         */
        public void setStatus(int status) {
            this.status = status;
        }

        public MarketInfoDetailEntity getResult() {
            return result;
        }

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        @Override
        public void populateUsingJSONObject(JSONObject jsonObject)
                throws JSONException {

            Gson gson = new Gson();

            // For a non-null jsonObject this takes NBSJSONObjectInstrumentation.toString, the same
            // path the sibling classes use.
            String jsonString = jsonObject instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(jsonObject) : jsonObject.toString();

            MarketInfoDetailResponse response = !(gson instanceof Gson) ? gson.fromJson(jsonString, MarketInfoDetailResponse.class) : NBSGsonInstrumentation.fromJson(gson, jsonString, MarketInfoDetailResponse.class);

            this.status = response.status;
            // result is null when the reply has no result key, so callers of getResult must check
            // it even when status is 0.
            this.result = response.result;
        }

        @Override
        public boolean isStatusError() {
            return status != 0;
        }

    }
}
