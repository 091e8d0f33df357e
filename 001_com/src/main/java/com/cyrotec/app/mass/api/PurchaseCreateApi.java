/*
 * Groups the request and response types for publishing a purchase (buy) request and for asking how
 * many sellers match it before publishing. Requests turn themselves into org.json JSONObjects by
 * serializing with Gson and parsing the resulting string back. Responses fill themselves from the
 * server's JSONObject and report failure whenever status is non-zero. The two V5 requests both
 * serialize a caller-supplied PublishPurchaseEntity, first nulling fields that endpoint should not
 * receive. The V5 responses parse the whole reply with Gson into a temporary instance and copy its
 * fields over.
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
import com.cyrotec.app.mass.apiEntity.PropertyEntity;
import com.cyrotec.app.mass.apiEntityV5.PublishPurchaseEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseCreateApi {

    /**
     * Flat request model whose private fields become the JSON keys as written, so renaming a field
     * changes what is sent.
     */
    public static class PublishPurchaseRequest implements IAPIRequest {

        /**
         * Stored as an int so it serializes as 0 or 1; the boolean setter maps true to 1 and false
         * to 0.
         */
        private int new_product_flag = 0; //默认为0
        private long product_id;
        private String product_name;
        private String mobile ;// 求购联系人手机号
        private String contact ;// 求购联系人

        private int market_id;
        private long breed_id;
        private String end_date;
        private String qty;
        private int location_id;
        private String start_date;
        private String requirement;// 求购其他要求
        private int unit;
        /**
         * Left null until getProperties or setProperties assigns a list; Gson omits null fields by
         * default, so until then the properties key is absent from the JSON.
         */
        private List<PropertyEntity> properties;

        @Override
        public JSONObject toJSONObject() throws JSONException {
            Gson gson = new Gson();

            // Serializes every non-transient field with Gson, then parses the string back into a
            // JSONObject; primitive fields such as market_id or unit are always present, with
            // value 0 if never set.
            return NBSJSONObjectInstrumentation.init(NBSGsonInstrumentation.toJson(gson, this, PublishPurchaseRequest.class));

        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }


        public Long getProduct_id() {
            return product_id;
        }

        /**
         * Creates and stores an empty list on first call, so callers can add to the returned list
         * directly and the additions are sent.
         */
        public List<PropertyEntity> getProperties() {
            if(properties==null){
                properties = new ArrayList<>();
            }

            return properties;
        }

        public void setProperties(List<PropertyEntity> properties) {
            this.properties = properties;
        }

        /**
         * Unboxes the argument, so a null Long throws NullPointerException.
         */
        public void setProduct_id(Long product_id) {
            this.product_id = product_id;
        }

        public void setProduct_id(long product_id) {
            this.product_id = product_id;
        }

        public long getBreed_id() {
            return breed_id;
        }

        public void setBreed_id(long breed_id) {
            this.breed_id = breed_id;
        }

        public String getRequirement() {
            return requirement;
        }

        public void setRequirement(String requirement) {
            this.requirement = requirement;
        }

        /**
         * Boxes the int field, so the result is never null and reads 0 when unset.
         */
        public Integer getLocation_id() {
            return location_id;
        }

        /**
         * Unboxing a null Integer here throws NullPointerException.
         */
        public void setLocation_id(Integer location_id) {
            this.location_id = location_id;
        }

        public void setLocation_id(int location_id) {
            this.location_id = location_id;
        }

        public int getMarket_id() {
            return market_id;
        }

        public void setMarket_id(int market_id) {
            this.market_id = market_id;
        }

        public String getStart_date() {
            return start_date;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }

        public String getEnd_date() {
            return end_date;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getContact() {
            return contact;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public String getProduct_name() {
            return product_name;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public int getNew_product_flag() {
            return new_product_flag;
        }

        /**
         * True only for exactly 1, so a value of 2 set through the int setter reads as false here
         * while still being sent as 2.
         */
        public boolean isNew_product_flag(){
            return new_product_flag ==1;
        }


        public void setNew_product_flag(boolean new_product_flag) {
            if(new_product_flag){
                this.new_product_flag = 1;
            }else{
                this.new_product_flag = 0;
            }
        }

        public void setNew_product_flag(int new_product_flag) {
            this.new_product_flag = new_product_flag;
        }

        public String getQty() {
            return qty;
        }

        public void setQty(String qty) {
            this.qty = qty;
        }

        public int getUnit() {
            return unit;
        }

        public void setUnit(int unit) {
            this.unit = unit;
        }
    }

    /**
     * Keeps the raw result object instead of mapping it to a typed entity.
     */
    public static class PublishPurchaseResponse implements IAPIResponse {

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
         * Only keys present in the reply overwrite fields, so a missing status leaves the earlier
         * value (0 on a fresh instance), which counts as success; getJSONObject throws
         * JSONException if result is present but not an object.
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

        /**
         * Any non-zero status is an error; for example, status 1 or -1 both return true.
         */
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
            return NBSJSONObjectInstrumentation.init(NBSGsonInstrumentation.toJson(gson, this, PublishPurchaseResponse.class));
        }

    }


    @Post(value = "jy/v12/purchase/publish_purchase", background = false)
    public static class PublishPurchaseV5Request extends YmtRequest<PublishPurchaseV5Response> {

        private PublishPurchaseEntity entity;

        public PublishPurchaseV5Request(PublishPurchaseEntity entity){
            this.entity=entity;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            Gson gson = new Gson();
            // Clears locationShowStr on the caller's entity so Gson drops it from the JSON; the
            // entity keeps the null after this call.
            entity.locationShowStr =null;
            return NBSJSONObjectInstrumentation.init(NBSGsonInstrumentation.toJson(gson, entity));
        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }

    }

    public static class PublishPurchaseV5Response implements IAPIResponse {


        private int status;

        private String purchase_id;
        private String purchase_spec;
        private String purchase_share_img;
        private int notify_count;


        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        /**
         * Gson.fromJson builds a new object, so the reply is turned back into a string, parsed
         * into a new instance, and its fields copied onto this one; keys missing from the reply
         * reset the matching fields to 0 or null.
         */
        @Override
        public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {
            Gson gson = new Gson();
            PublishPurchaseV5Response publishPurchaseV5Response = (PublishPurchaseV5Response) NBSGsonInstrumentation.fromJson(gson, jsonObject instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(jsonObject) : jsonObject.toString(), PublishPurchaseV5Response.class);
            this.status = publishPurchaseV5Response.status;
            this.purchase_id = publishPurchaseV5Response.purchase_id;
            this.notify_count = publishPurchaseV5Response.notify_count;
            this.purchase_spec = publishPurchaseV5Response.purchase_spec;
            this.purchase_share_img = publishPurchaseV5Response.purchase_share_img;

        }

        @Override
        public boolean isStatusError() {
            if (status != 0) {
                return true;
            }
            return false;
        }

        public String getPurchase_id() {
            return purchase_id;
        }

        public String getPurchase_spec() {
            return purchase_spec;
        }


        public String getPurchase_share_img() {
            return purchase_share_img;
        }

    }





    @Post("jy/v12/purchase/publish_purchase_get_seller")
    public static class PublishPurchaseGetSellerV5Request extends YmtRequest<PublishPurchaseGetSellerV5Response> {

        private PublishPurchaseEntity entity;

        public PublishPurchaseGetSellerV5Request(PublishPurchaseEntity entity){
            this.entity=entity;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            Gson gson = new Gson();
            // Strips the image, extra and location label fields before this seller lookup; the
            // nulls stay on the entity, so a PublishPurchaseV5Request built later from the same
            // object will not send purchase_img or purchase_extra either.
            entity.purchase_img = null;
            entity.purchase_extra =null;
            entity.locationShowStr =null;
            return NBSJSONObjectInstrumentation.init(NBSGsonInstrumentation.toJson(gson, entity));
        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }

    }

    public static class PublishPurchaseGetSellerV5Response implements IAPIResponse {


        private int status;

        private int seller_amount;
        private String msg;
        private String user_msg;
        private int show_type;
        private String redirect_url;


        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        /**
         * Same copy-from-a-parsed-instance approach as PublishPurchaseV5Response, here covering
         * the seller count and the message, display type and redirect fields.
         */
        @Override
        public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {
            Gson gson = new Gson();
            PublishPurchaseGetSellerV5Response publishPurchaseV5Response = (PublishPurchaseGetSellerV5Response) NBSGsonInstrumentation.fromJson(gson, jsonObject instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(jsonObject) : jsonObject.toString(), PublishPurchaseGetSellerV5Response.class);
            this.status = publishPurchaseV5Response.status;
            this.seller_amount = publishPurchaseV5Response.seller_amount;
            this.msg = publishPurchaseV5Response.msg;
            this.user_msg = publishPurchaseV5Response.user_msg;
            this.show_type = publishPurchaseV5Response.show_type;
            this.redirect_url = publishPurchaseV5Response.redirect_url;
        }

        @Override
        public boolean isStatusError() {
            if (status != 0) {
                return true;
            }
            return false;
        }



        public int getSeller_amount() {
            return seller_amount;
        }

        public String getMsg() {
            return msg;
        }

        public String getUser_msg() {
            return user_msg;
        }

        public int getShow_type() {
            return show_type;
        }

        public String getRedirect_url() {
            return redirect_url;
        }
    }



}
