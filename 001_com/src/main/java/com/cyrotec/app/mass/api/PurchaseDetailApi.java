/*
 * Fetches one purchase by id. The request serializes its single purchase_id field with Gson into a
 * JSONObject. The response parses the reply into a status plus a PurchaseEntity result and treats
 * any non-zero status as an error.
 */
package com.cyrotec.app.mass.api;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.cyrotec.app.internet.api.IAPIObject;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.apiEntity.PurchaseEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseDetailApi {

    public static class PurchaseDetailRequest implements IAPIRequest {

        private String purchase_id;

        public PurchaseDetailRequest(String purchase_id){
            this.purchase_id=purchase_id;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            Gson gson = new Gson();
            // Gson uses the field name, so the JSON sent is an object with a purchase_id key; a
            // null id makes Gson omit the key, leaving an empty object.
            return NBSJSONObjectInstrumentation.init(NBSGsonInstrumentation.toJson(gson, this));
        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }
    }

    public static class PurchaseDetailResponse implements IAPIResponse {

        private int status;
        private PurchaseEntity result;


        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public PurchaseEntity getResult() {
            return result;
        }

        public void setResult(PurchaseEntity result) {
            this.result = result;
        }

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        /**
         * Parses the reply with Gson into a throwaway instance and copies status and result over;
         * a reply without result leaves result null, so getResult can return null even when
         * isStatusError is false.
         */
        @Override
        public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {
            Gson gson = new Gson();
            PurchaseDetailApi.PurchaseDetailResponse response = (PurchaseDetailApi.PurchaseDetailResponse) NBSGsonInstrumentation.fromJson(gson, jsonObject instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(jsonObject) : jsonObject.toString(), PurchaseDetailApi.PurchaseDetailResponse.class);
            this.status = response.status;
            this.result = response.result;
        }

        @Override
        public boolean isStatusError() {
            if(status!=0)
            {
                return true;
            }
            return false;
        }

    }
}
