/*
 * Declares two detail lookups, one for an order and one for a bid, each as a request annotated
 * with its endpoint path and tied to a matching response type. OrderDetailRequest builds its body
 * by hand, while BidDetailRequest lets Gson serialize its field. Both responses parse the reply
 * JSON into a fresh instance of their own class with Gson. They copy status and result onto
 * themselves and treat any nonzero status as an error.
 */
package com.cyrotec.app.mass.api;

import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.cyrotec.app.internet.api.IAPIObject;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.apiEntity.OldVersionBidEntity;
import com.cyrotec.app.mass.apiEntity.OldVersionOrderDetailEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class OldVersionApi {

    /**
     * This endpoint sets useHttps = true, while the bid detail request below gives only its path.
     */
    @Post(value = "orderv3_read/order_detail", useHttps = true)
    public static class OrderDetailRequest extends YmtRequest<OrderDetailResponse> {

        public String order_id;

        public OrderDetailRequest(String orderId) {
            order_id = orderId;

        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            // The body has the single key order_id; org.json's put removes the key when the value
            // is null, so a null id sends {}.
            JSONObject object = new JSONObject();
            object.put("order_id", order_id);
            return object;
        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }
    }


    public static class OrderDetailResponse implements IAPIResponse {

        public int status;

        public OldVersionOrderDetailEntity result;

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        @Override
        public void populateUsingJSONObject(JSONObject object) throws JSONException {
            String json;
            if (!(object instanceof JSONObject)) {
                json = object.toString();
            } else {
                json = NBSJSONObjectInstrumentation.toString(object);
            }
            Gson gson = new Gson();
            // Gson fills a new OrderDetailResponse, and its status and result are copied here only
            // when it is non-null, otherwise the old values stay.
            OldVersionApi.OrderDetailResponse response = (OldVersionApi.OrderDetailResponse) (!(gson instanceof Gson) ?
                    gson.fromJson(json, OldVersionApi.OrderDetailResponse.class) : NBSGsonInstrumentation.fromJson(gson, json, OldVersionApi.OrderDetailResponse.class));

            if (response != null) {
                status = response.status;
                result = response.result;
            }

        }

        public int getStatus() {
            return status;
        }

        public OldVersionOrderDetailEntity getResult() {
            return result;
        }

        @Override
        public boolean isStatusError() {

            // Any nonzero status is an error; a missing status field parses as 0, which counts as
            // success.
            return status != 0;
        }
    }

    @Post("jy/v11/bid/detail")
    public static class BidDetailRequest extends YmtRequest<BidDetailResponse> {
        private String bid_id;

        /**
         * Gson skips null fields by default, so a null bid_id yields an empty body {}, while "b1"
         * yields {"bid_id":"b1"}.
         */
        public BidDetailRequest(String bid_id){
            this.bid_id = bid_id;
        }


        @Override
        public JSONObject toJSONObject() throws JSONException {
            Gson gson = new Gson();
            String json = !(gson instanceof Gson) ? gson.toJson(this) : NBSGsonInstrumentation.toJson(gson, this);
            return NBSJSONObjectInstrumentation.init(json);
        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }
    }

    public static class BidDetailResponse implements IAPIResponse {

        private int status;

        public int getStatus() {
            return status;
        }

        /**
         * Lets callers overwrite the parsed status, which directly changes what isStatusError
         * returns.
         */
        public void setStatus(int status) {
            this.status = status;
        }

        private OldVersionBidEntity result;

        public OldVersionBidEntity getResult() {
            return result;
        }

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        @Override
        public void populateUsingJSONObject(JSONObject object) throws JSONException {
            String json;
            if (!(object instanceof JSONObject)) {
                json = object.toString();
            } else {
                json = NBSJSONObjectInstrumentation.toString(object);
            }
            Gson gson = new Gson();
            BidDetailResponse response = (BidDetailResponse) (!(gson instanceof Gson) ?
                    gson.fromJson(json, BidDetailResponse.class) : NBSGsonInstrumentation.fromJson(gson, json, BidDetailResponse.class));

            // Fields are copied straight from the parsed instance with no null test, so the parse
            // must produce an object for this to succeed.
            status = response.status;
            result = response.result;
        }

        @Override
        public boolean isStatusError() {

            return status != 0;
        }
    }
}
