/*
 * Holds the request and response payloads for the supply calls, grouped as static nested classes
 * with no shared state. The older classes implement IAPIRequest or IAPIResponse themselves. They
 * serialize with a new Gson per call, so each field name becomes a JSON key. They parse by letting
 * Gson build a temporary instance and then copying its fields into this one. The classes with a V5
 * suffix, and the call-info request, extend YmtRequest typed by their paired response and carry an
 * endpoint path in @Post. Most V5 requests and the V5 responses declare only fields and
 * constructors.
 */
package com.cyrotec.app.mass.api;

import com.cyrotec.app.internet.api.Post;
import com.google.gson.Gson;
import com.cyrotec.app.entityApi.BaseResponse;
import com.cyrotec.app.internet.api.IAPIObject;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.apiEntity.BreedInfoEntity;
import com.cyrotec.app.mass.apiEntity.CallInfoEntity;
import com.cyrotec.app.mass.apiEntity.LocationEntity;
import com.cyrotec.app.plugin.common.entity.PicNameEntity;
import com.cyrotec.app.mass.apiEntity.ProductPropertyItemEntity;
import com.cyrotec.app.mass.apiEntity.PropertyItemEntity;
import com.cyrotec.app.mass.apiEntity.SupplyDetailEntity;
import com.cyrotec.app.mass.apiEntity.SupplyFilterProductEntity;
import com.cyrotec.app.mass.apiEntity.SupplyHallEntity;
import com.cyrotec.app.mass.apiEntityV5.AssessmentInfo;
import com.cyrotec.app.mass.apiEntityV5.CustomerInfo;
import com.cyrotec.app.mass.apiEntityV5.MySupplyProductDetailEntity;
import com.cyrotec.app.mass.apiEntityV5.MySupplyProductItemEntity;
import com.cyrotec.app.mass.apiEntityV5.SupplyRecommendEntity;
import com.cyrotec.app.mass.pluginConnector.YmtRequest;
import com.cyrotec.app.mass.pluginConnector.YmtResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves only as a namespace for the nested payload classes and keeps no fields of its own.
 */
public class SupplyApi {

    public static class GetSupplyListRequest implements IAPIRequest {

        private long start;

        /**
         * No constructor or setter changes this, so every request sends a page size of 10.
         */
        private int pagesize = 10;

        public GetSupplyListRequest(long start) {

            this.start = start;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {

            // Gson reflects over all non-static, non-transient fields, private ones included, so
            // renaming start or pagesize changes the keys sent.
            Gson gson = new Gson();

            // The Gson string is parsed again into an org.json JSONObject because that is the type
            // the interface returns.
            return new JSONObject(gson.toJson(this));
        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }
    }

    /**
     * Each field name must match a response key, so renaming a field makes Gson leave that field
     * null or 0.
     */
    public static class GetSupplyListResponse implements IAPIResponse {

        private int status;
        private ArrayList<SupplyHallEntity> result;
        private List<BreedInfoEntity> breed_info;
        private List<SupplyFilterProductEntity> product_id_list;

        public int getStatus() {
            return status;
        }

        public List<BreedInfoEntity> getBreed_info() {
            return breed_info;
        }

        /**
         * Exposes the field parsed from the "result" key under a different accessor name.
         */
        public ArrayList<SupplyHallEntity> getSupplyList() {
            return result;
        }

        public List<SupplyFilterProductEntity> getProduct_id_list() {
            return product_id_list;
        }

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        @Override
        public void populateUsingJSONObject(JSONObject jsonObject)
                throws JSONException {

            Gson gson = new Gson();

            // Gson cannot fill an existing object, so it builds a fresh instance that the next
            // lines copy from. A key missing from the JSON arrives as null or 0 and overwrites
            // whatever this object held.
            GetSupplyListResponse response = gson.fromJson(
                    jsonObject.toString(), GetSupplyListResponse.class);

            this.status = response.status;

            this.breed_info = response.breed_info;

            this.result = response.result;

            this.product_id_list = response.product_id_list;


        }

        @Override
        public boolean isStatusError() {
            // Only a status of 0 counts as success; any other value, such as 1 or -1, is reported
            // as an error.
            return this.status != 0;
        }


    }

    public static class SupplySearchRequest implements IAPIRequest {
        private String category_id;

        private LocationEntity location;

        private String product_id;

        private String[] breed_id;

        private long start;

        private int pagesize = 10;

        /**
         * Stays 0 when the five-argument constructor is used, and Gson still sends that 0 because
         * primitives are never omitted.
         */
        private int retrieve_pids;


        public SupplySearchRequest(long start, String category_id,
                                   String product_id, String[] breed_id, LocationEntity location) {

            this.start = start;

            this.category_id = category_id;

            this.product_id = product_id;

            this.breed_id = breed_id;

            this.location = location;

            // convert4Request runs on the same instance stored in location, so the caller's object
            // changes too, before toJSONObject serializes it. A null location skips the call, and
            // Gson leaves null fields out of the output by default.
            if (location != null)
                location.convert4Request();
        }

        /**
         * Same as the five-argument constructor, but it also sets retrieve_pids, which the other
         * leaves at 0.
         */
        public SupplySearchRequest(long start, String category_id,
                                   String product_id, String[] breed_id, LocationEntity location, int retrieve_pids) {

            this.start = start;

            this.category_id = category_id;

            this.product_id = product_id;

            this.breed_id = breed_id;

            this.location = location;

            this.retrieve_pids = retrieve_pids;

            if (location != null)
                location.convert4Request();
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {

            Gson gson = new Gson();

            return new JSONObject(gson.toJson(this));
        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }
    }

    public static class SupplyDelRequest implements IAPIRequest {

        /**
         * A String here, so the id goes out as a JSON string, while SupplyDetailRequest sends its
         * id as a number.
         */
        private String supply_id;

        public SupplyDelRequest(String supply_id) {

            this.supply_id = supply_id;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {

            Gson gson = new Gson();

            return new JSONObject(gson.toJson(this));
        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }
    }

    public static class SupplyDelResponse implements IAPIResponse {

        private int status;
        private String msg;

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        @Override
        public void populateUsingJSONObject(JSONObject jsonObject)
                throws JSONException {

            Gson gson = new Gson();

            // Only msg and status exist, so these two copies rebuild the whole response.
            SupplyDelResponse response = gson.fromJson(jsonObject.toString(),
                    SupplyDelResponse.class);

            this.msg = response.msg;

            this.status = response.status;

        }

        @Override
        public boolean isStatusError() {
            // Returns false whatever status holds, so a caller checking the outcome has to read
            // getStatus and getMsg itself.
            return false;
        }

        public int getStatus() {
            return status;
        }

        public String getMsg() {
            return msg;
        }

    }

    public static class SupplyDetailRequest implements IAPIRequest {

        /**
         * Has no constructor argument, so it stays 0 and is sent as 0 unless setSupply_id is
         * called before toJSONObject.
         */
        private long supply_id;

        public long getSupply_id() {
            return supply_id;
        }

        public void setSupply_id(long supply_id) {
            this.supply_id = supply_id;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {

            Gson gson = new Gson();

            return new JSONObject(gson.toJson(this));
        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }
    }

    public static class SupplyDetailResponse extends BaseResponse implements
            IAPIResponse {

        private SupplyDetailEntity result;

        public SupplyDetailEntity getResult() {
            return result;
        }

        public void setResult(SupplyDetailEntity result) {
            this.result = result;
        }

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        @Override
        public void populateUsingJSONObject(JSONObject jsonObject)
                throws JSONException {

            Gson gson = new Gson();

            // Gson also fills the fields inherited from BaseResponse, which is why flags and
            // status can be copied from the parsed instance.
            SupplyDetailResponse response = gson.fromJson(
                    jsonObject.toString(), SupplyDetailResponse.class);

            this.result = response.result;

            this.flags = response.flags;

            this.status = response.status;

        }

        @Override
        public boolean isStatusError() {
            return this.status != 0;
        }
    }

    @Post("comm/call/info/v2kick.json")
    public static class CallInfoRequest extends YmtRequest<CallInfoResponse> {

        /**
         * Only arg is public, but Gson serializes all four fields whatever their access.
         */
        public String arg;


        private int source;

        private long to_customer_id;

        private int handle_type;

        /**
         * The parameter order is source, arg, to_customer_id, handle_type, which differs from the
         * field order. Callers must match the constructor and not the field list.
         */
        public CallInfoRequest(int source, String arg, long to_customer_id, int handle_type) {
            this.source = source;
            this.to_customer_id = to_customer_id;
            this.arg = arg;
            this.handle_type = handle_type;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {

            Gson gson = new Gson();

            return new JSONObject(gson.toJson(this));
        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }

    }

    public static class CallInfoResponse implements IAPIResponse {

        private int status;


        public CallInfoResponse() {
        }

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        @Override
        public void populateUsingJSONObject(JSONObject jsonObject)
                throws JSONException {

            Gson gson = new Gson();

            CallInfoResponse response = gson.fromJson(jsonObject.toString(),
                    CallInfoResponse.class);

            this.status = response.status;

        }

        @Override
        public boolean isStatusError() {
            return status != 0;
        }

    }

    /**
     * Declares only public fields, each named after the key it stands for, and overrides nothing
     * from YmtRequest.
     */
    @Post(value = "jy/v11/supply/edit_supply",background = false)
    public static class SupplyEditRequestV5 extends YmtRequest<SupplyEditResponseV5> {

        public String additional;
        public long supply_id;
        public int location_id;
        public int start_date;
        public int price_type;
        public int price_unit;
        /**
         * Price is the only floating-point field; the price type and unit are integer codes.
         */
        public double product_price;
        public int in_stock;
        public List<PropertyItemEntity> properties;
        public List<PicNameEntity> product_img;
        public List<String> product_video;

    }

    /**
     * Has an empty body, so everything this response exposes comes from YmtResponse.
     */
    public static class SupplyEditResponseV5 extends YmtResponse {

    }

    @Post(value = "supply_mgr/v12/supply/edit_price",background = false)
    public static class SupplyEditPriceRequestV5 extends YmtRequest<SupplyEditPriceResponseV5> {

        public long supply_id;
        public int price_type;
        public int price_unit;
        public double product_price;

    }

    public static class SupplyEditPriceResponseV5 extends YmtResponse {

    }

    @Post(value = "jy/v12/supply/detail_supply",background = false)
    public static class SupplyDetailRequestV5 extends YmtRequest<SupplyDetailResponseV5> {
        public SupplyDetailRequestV5(long supply_id) {
            this.supply_id = supply_id;
            // Uses -1 when no list position is given. For example, new SupplyDetailRequestV5(42)
            // sets supply_id to 42 and pos_in_list to -1.
            this.pos_in_list = -1;
        }

        public SupplyDetailRequestV5(long supply_id, int pos_in_list) {
            this.supply_id = supply_id;
            this.pos_in_list = pos_in_list;
        }

        public long supply_id;
        public int pos_in_list;

    }

    public static class SupplyDetailResponseV5 extends YmtResponse {

        public MySupplyProductDetailEntity detail;
        public CallInfoEntity call_info;
    }

    @Post(value = "jy/v11/supply/refresh_supply",background = false)
    public static class RefreshSupplyListRequestV5 extends YmtRequest<RefreshSupplyListResponseV5> {

        public RefreshSupplyListRequestV5(long supply_id) {
            this.supply_id = supply_id;
        }

        public long supply_id;

    }

    public static class RefreshSupplyListResponseV5 extends YmtResponse {

    }


    @Post(value = "supply_mgr/v11/supply/list_supply",background = false)
    public static class GetSupplyListRequestV5 extends YmtRequest<GetSupplyListRequestV5ResponseV5> {

        /**
         * Leaves product_id and breed_id at 0, and the int on_sale is widened into the long field.
         * For example, (1, 20, 10) sets on_sale 1, start 20 and page_size 10.
         */
        public GetSupplyListRequestV5(int on_sale, int start, int page_size) {
            this.on_sale = on_sale;
            this.start = start;
            this.page_size = page_size;
        }

        // first page of on-sale supplies for the given product and breed
        public GetSupplyListRequestV5(int product_id, int breed_id) {
            this.on_sale = 1;
            this.start = 0;
            // Uses a fixed page size of 100 here, whereas the three-argument constructor takes the
            // page size from the caller.
            this.page_size = 100;
            this.product_id = product_id;
            this.breed_id = breed_id;
        }

        public long on_sale;
        public int start;
        public int page_size;
        public int product_id;
        public int breed_id;

    }

    public static class GetSupplyListRequestV5ResponseV5 extends YmtResponse {

        public List<MySupplyProductItemEntity> list;
        /**
         * Three separate int counters, each filled from the key that matches its name.
         */
        public int on_sale_1, on_sale_2, on_sale_3;

    }

    @Post(value = "supply_mgr/v11/supply/delete_supply",background = false)
    public static class SupplyDelRequestV5 extends YmtRequest<SupplyDelResponseV5> {

        public SupplyDelRequestV5(long supply_id) {
            this.supply_id = supply_id;
        }

        public long supply_id;

    }

    public static class SupplyDelResponseV5 extends YmtResponse {


    }

    @Post(value = "supply_mgr/v11/supply/open_supply",background = false)
    public static class SupplyOpenRequestV5 extends YmtRequest<SupplyOpenResponseV5> {

        public SupplyOpenRequestV5(long supply_id) {
            this.supply_id = supply_id;
        }

        public long supply_id;

    }

    public static class SupplyOpenResponseV5 extends YmtResponse {


    }

    @Post(value = "supply_mgr/v11/supply/close_supply",background = false)
    public static class SupplyCloseRequestV5 extends YmtRequest<SupplyCloseResponseV5> {

        public SupplyCloseRequestV5(long supply_id) {
            this.supply_id = supply_id;
        }

        public long supply_id;

    }

    public static class SupplyCloseResponseV5 extends YmtResponse {


    }

    /**
     * Has no fields or constructor, so any data it sends comes from YmtRequest.
     */
    @Post(value = "jy/v11/supply/statistics",background = false)
    public static class SupplyStatisticsRequestV5 extends YmtRequest<SupplyStatisticsResponseV5> {

    }

    public static class SupplyStatisticsResponseV5 extends YmtResponse {

        public int view_num;
        public int contact_num;
        public String url;

    }


    @Post(value = "jy/v11/supply/publish_supply",background = false)
    public static class PublishSupplyRequestV5 extends YmtRequest<PublishSupplyResponseV5> {

        public String additional;
        public long product_id;
        public long breed_id;
        public long location_id;
        public String product_name;
        public String breed_name;
        public List<ProductPropertyItemEntity> supply_items;
        public List<PicNameEntity> product_img;


    }

    public static class PublishSupplyResponseV5 extends YmtResponse {

        /**
         * Holds a list of ids rather than one, so a publish may return several.
         */
        public List<Long> supply_id;

    }

    public static class AssessmentsRequest extends YmtRequest {
        int customer_id;
        int page_size;
        int start;

        /**
         * The order is customer id, page size, start, which puts the page size before the offset,
         * unlike GetSupplyListRequestV5(on_sale, start, page_size). For example, (7, 20, 0) means
         * customer 7, 20 per page, from 0; swapping the last two gives a page size of 0 starting
         * at 20.
         */
        public AssessmentsRequest(int customer_id, int page_size, int start) {
            this.customer_id = customer_id;
            this.page_size = page_size;
            this.start = start;
        }
    }

    public static class AssessmentsResponse extends YmtResponse {
        int assessment_num;
        List<AssessmentInfo> assessments;

        public int getAssessment_num() {
            return assessment_num;
        }

        public List<AssessmentInfo> getAssessments() {
            return assessments;
        }
    }

    public static class ShopInfoRequest extends YmtRequest {
        int customer_id;
        int page_size;
        int start;

        /**
         * Takes the same argument order as AssessmentsRequest, with the page size before start.
         */
        public ShopInfoRequest(int customer_id, int page_size, int start) {
            this.customer_id = customer_id;
            this.page_size = page_size;
            this.start = start;
        }
    }

    /**
     * Fields are package-private and have no setters, so outside this package they can only be
     * read through the getters.
     */
    public static class ShopInfoResponse extends YmtResponse {
        CallInfoEntity call_info;
        CustomerInfo customer_info;
        List<SupplyRecommendEntity> supplies;

        int supply_num;

        public int getSupply_num() {
            return supply_num;
        }


        public CallInfoEntity getCall_info() {
            return call_info;
        }

        public CustomerInfo getCustomer_info() {
            return customer_info;
        }

        public List<SupplyRecommendEntity> getSupplies() {
            return supplies;
        }
    }


}
