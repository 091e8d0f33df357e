/*
 * Holds the request and response shapes for listing the user's published products and for
 * refreshing one of them. The list request sends a page offset and size. Its response is parsed
 * with Gson into a list of PublishedProductInfoEntity taken from the key "result". The refresh
 * request sends a supply id, a price range and a note, and its response carries only status and
 * message. Both responses report an error for any nonzero status.
 */
package com.cyrotec.app.mass.api;

import com.google.gson.Gson;
import com.cyrotec.app.internet.api.IAPIObject;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.apiEntity.PublishedProductInfoEntity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PublishedProductsApi {
    public static class RefreshPublishedProductsResponse implements IAPIResponse {
        private int status;
        /**
         * Starts as "", so getMsg returns an empty string rather than null when the response has
         * no "msg" key.
         */
        private String msg = "";

        public int getStatus() {
            return status;
        }

        public String getMsg() {
            return msg;
        }

        /**
         * A null jsonObject is skipped. Keys absent from the object leave status at 0 and msg at
         * "".
         */
        @Override
        public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {
            if (jsonObject != null) {

                if (jsonObject.has("status")) {
                    this.status = jsonObject.optInt("status");
                }

                if (jsonObject.has("msg")) {
                    this.msg = (jsonObject.optString("msg"));
                }
            }
        }

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        @Override
        public boolean isStatusError() {
            return this.status != 0 ? true : false;
        }
    }

    public static class RefreshOnePublishedProductRequest implements IAPIRequest {
        /**
         * The JSON key names come from these static fields, which every instance shares.
         */
        private static String SUPPLY_ID = "supply_id";//供应id
        private static String MIN_PRICE = "min_price";//最低价格
        private static String MAX_PRICE = "max_price";//最高价格
        private static String COMMENT = "comment";//备注

        private String supply_id;//供应id
        private String min_price;//最低价格
        private String max_price;//最高价格
        private String comment;//备注

        /**
         * Builds the body by hand. org.json's put does not store a null value, so an unset field
         * such as comment is left out of the body instead of being sent as null.
         */
        @Override
        public JSONObject toJSONObject() throws JSONException {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(SUPPLY_ID, supply_id);
            jsonObject.put(MIN_PRICE, min_price);
            jsonObject.put(MAX_PRICE, max_price);
            jsonObject.put(COMMENT, comment);
            return jsonObject;
        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }

        public void setSupply_id(String supply_id) {
            this.supply_id = supply_id;
        }

        public void setMin_price(String min_price) {
            this.min_price = min_price;
        }

        public void setMax_price(String max_price) {
            this.max_price = max_price;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }
    }

    public static class GetPublishedProductsResponse implements IAPIResponse {
        private int status;
        private String msg;
        private String general;//热度 描述文字

        public String getGeneral() {
            return general;
        }

        public void setGeneral(String general) {
            this.general = general;
        }

        private ArrayList<PublishedProductInfoEntity> result;

        public int getStatus() {
            return status;
        }

        public String getMsg() {
            return msg;
        }

        public ArrayList<PublishedProductInfoEntity> getPublishedProducts() {
            return result;
        }

        /**
         * Needs a non-null jsonObject, because its toString is called directly. Gson maps
         * "status", "msg" and "result" by field name. general is not copied here, so it holds only
         * what setGeneral stores.
         */
        @Override
        public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {
            GetPublishedProductsResponse response = new Gson().fromJson(jsonObject.toString(), GetPublishedProductsResponse.class);
            this.status = response.status;
            this.msg = response.msg;
            this.result = response.result;
        }

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        @Override
        public boolean isStatusError() {
            return this.status != 0 ? true : false;
        }
    }

    public static class GetPublishedProductsRequest implements IAPIRequest {
        public static final String START = "start";//开始
        public static final String PAGE_SIZE = "page_size";//页面大小
        public Integer start;//offset
        public Integer pageSize;//pageSize

        /**
         * Both Integer fields are boxed from int, so a request built this way always has both
         * keys. Because start is an offset, with a page size of 20 the third page starts at 40.
         */
        public GetPublishedProductsRequest(int start, int pageSize) {
            this.start = start;
            this.pageSize = pageSize;
        }

        /**
         * For start 40 and pageSize 20 the body is {"start":40,"page_size":20}. A field set to
         * null later would drop its key, since put stores no null.
         */
        @Override
        public JSONObject toJSONObject() throws JSONException {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(START, start);
            jsonObject.put(PAGE_SIZE, pageSize);
            return jsonObject;
        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }
    }
}
