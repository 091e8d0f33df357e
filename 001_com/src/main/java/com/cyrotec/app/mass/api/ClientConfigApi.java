/*
 * Pairs a parameterless client-configuration request with a response holding a status and one
 * ClientConfigEntity. The response is filled by Gson and reports an error for any non-zero status.
 */
package com.cyrotec.app.mass.api;

import com.google.gson.Gson;
import com.cyrotec.app.internet.api.IAPIObject;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.apiEntity.ClientConfigEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientConfigApi {
    public static class ClientConfigRequest implements IAPIRequest {

        public ClientConfigRequest() {
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            // Always returns an empty JSON object, because this request carries no parameters.
            return new JSONObject();
        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }
    }

    public static class ClientConfigResponse implements IAPIResponse {
        private int status;
        private ClientConfigEntity result;

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        /**
         * The no-argument constructor leaves status at 0 and result null until
         * populateUsingJSONObject runs; the two-argument constructor builds a filled response
         * directly.
         */
        public ClientConfigResponse() {
        }

        public ClientConfigResponse(int status, ClientConfigEntity result) {
            this.status = status;
            this.result = result;
        }

        @Override
        public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {
            // Gson parses the reply into a new instance whose status and result are copied here. A
            // missing result key leaves result null, while a missing status stays 0 and still
            // reads as success.
            ClientConfigResponse clientConfigResponse = new Gson().fromJson(jsonObject.toString(),
                    ClientConfigResponse.class);
            this.status = clientConfigResponse.status;
            this.result = clientConfigResponse.result;
        }

        @Override
        public boolean isStatusError() {
            if (status != 0) {
                return true;
            }
            return false;
        }

        public int getStatus() {
            return status;
        }

        public ClientConfigEntity getResult() {
            return result;
        }
    }
}
