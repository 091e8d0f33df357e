/*
 * Declares the request and response pairs for the market price endpoints, each as a nested static
 * class. Each request class names its endpoint path in a @Post or @Get annotation and ties itself,
 * through MarketRequest's type parameter, to the response class it expects. Its inputs are fields
 * set once in the constructor, and several requests have none. Responses extend YmtResponse and
 * expose results through getters or public fields. Some response types are shared: both market
 * list requests expect MarketListResponse, and both v12 info requests expect MarketInfoResponse.
 */
package com.cyrotec.app.mass.market.api;

import com.google.gson.annotations.SerializedName;
import com.cyrotec.app.internet.api.Get;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.mass.database.entity.Product;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.market.MarketRequest;
import com.cyrotec.app.mass.market.apiEntity.LocationMarketInfoEntity;
import com.cyrotec.app.mass.market.apiEntity.LocationMarketInfoV13Entity;
import com.cyrotec.app.mass.market.apiEntity.LocationMarketListEntity;
import com.cyrotec.app.mass.market.apiEntity.OriginMarketEntity;
import com.cyrotec.app.mass.market.apiEntity.PriceFocusProductEntity;
import com.cyrotec.app.mass.market.apiEntity.ProductListEntity;
import com.cyrotec.app.mass.market.view.BannerView;
import com.cyrotec.app.mass.pluginConnector.YmtResponse;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves only as a namespace and has no members of its own beyond the nested classes.
 */
public class MarketApi {

    @Post("price/v13/market/location_market_info")
    public static class LocationMarketInfoV13Request extends MarketRequest<MarketInfoV13Response> {

        /**
         * Ids are long here, while the v12 LocationMarketInfoRequest below uses int ids and also
         * sends a date.
         */
        private long main_loc_id;
        private long product_id;
        private long breed_id;

        public LocationMarketInfoV13Request(long main_loc_id, long product_id, long breed_id) {
            this.main_loc_id = main_loc_id;
            this.product_id = product_id;
            this.breed_id = breed_id;
        }
    }

    public static class MarketInfoV13Response extends YmtResponse {

        private LocationMarketInfoV13Entity result;

        public LocationMarketInfoV13Entity getResult() {
            return result;
        }
    }

    @Post("price/v13/market/market_list")
    public static class MarketListRequest extends MarketRequest<MarketListResponse> {

        /**
         * Same eight fields as OriginMarketListRequest and the same MarketListResponse, differing
         * only in the endpoint path, so a change to the field set has to be made in both classes.
         */
        private int product_id;
        private boolean positive;
        private String query;
        private int order_by;
        private int index;
        private int length;
        private int location_id;
        private int breed_id;

        public MarketListRequest(int product_id, boolean positive, String query, int order_by, int index, int length, int location_id, int breed_id) {
            this.product_id = product_id;
            this.positive = positive;
            this.query = query;
            this.order_by = order_by;
            this.index = index;
            this.length = length;
            this.location_id = location_id;
            this.breed_id = breed_id;
        }
    }

    public static class MarketListResponse extends YmtResponse {

        private int main_origin_number;
        private int product_id;
        private int breed_id;
        private int location_id;
        /**
         * Starts at -1, so if nothing sets it, isFreeProduct returns true, isFreeUser and
         * isTrialUser return false, and isCanTrial returns true.
         */
        private int payment_type = -1;
        private LocationMarketInfoV13Entity.TendencyEntity trend;
        /**
         * Gson reads the "market_list" key into this field, and the key matches the field name.
         */
        @SerializedName("market_list")
        private List<LocationMarketListEntity> market_list;

        public int getPayment_type() {
            return payment_type;
        }

        /**
         * Codes 0 and 3 both count as free users; with 3 isCanTrial also returns false, while 0
         * still allows a trial.
         */
        public boolean isFreeUser() {
            return (payment_type == 0 || payment_type == 3);
        }

        public boolean isTrialUser() {
            return payment_type == 2;
        }

        /**
         * Every value other than 3 passes, including the default -1 and the trial code 2.
         */
        public boolean isCanTrial() {
            return payment_type != 3; // 3:不可参与免费试用
        }

        public boolean isFreeProduct() {
            // True only while payment_type holds -1, its default; any of the user codes 0, 2 or 3
            // makes it false.
            return payment_type == -1;
        }

        public LocationMarketInfoV13Entity.TendencyEntity getTrend() {
            return trend;
        }

        public int getProduct_id() {
            return product_id;
        }

        public int getLocation_id() {
            return location_id;
        }

        public int getBreed_id() {
            return breed_id;
        }

        /**
         * Exposes main_origin_number under a shorter getter name.
         */
        public int getOriginNumber() {
            return main_origin_number;
        }

        public List<LocationMarketListEntity> getMarket_list() {
            return market_list;
        }

    }

    @Post("price/v13/market/trial_days")
    public static class MarketTrailCheckRequest extends MarketRequest<MarketTrailCheckResponse> {

        /**
         * Asks for the trial length of one product, returned in the public trial_days field.
         */
        private long product_id;

        public MarketTrailCheckRequest(long product_id) {
            this.product_id = product_id;
        }
    }

    public static class MarketTrailCheckResponse extends YmtResponse {

        /**
         * A plain public int with no getter, so it reads 0 if it is never set.
         */
        public int trial_days;

    }

    /*
       申请开通免费试用
     */
    @Post("price/v13/market/add_free_trial")
    public static class ApplyTrialRequest extends MarketRequest<YmtResponse> {
        private long customer_id;
        private long product_id;

        public ApplyTrialRequest(long product_id) {
            // Read from the UserInfoManager singleton when the request is built, so a request
            // built before the signed-in customer changes keeps the old id.
            this.customer_id = UserInfoManager.getInstance().getCustomerId();
            this.product_id = product_id;
        }
    }


    /*
       我的关注产品列表
     */
    @Post("price/v13/market/concern_product")
    public static class ConcernProductRequest extends MarketRequest<ConcernProductResponse> {

    }

    public static class ConcernProductResponse extends YmtResponse {

        /**
         * Fields are public and also have getters, so callers may use either.
         */
        public boolean publish_desc_red_circle;
        public String title;
        public List<PriceFocusProductEntity> list;

        public boolean isPublish_desc_red_circle() {
            return publish_desc_red_circle;
        }

        public String getTitle() {
            return title;
        }

        public List<PriceFocusProductEntity> getResult() {
            // Returns the field named list, not a field named result as in most other responses
            // here.
            return list;
        }
    }


    /*
       推荐产地大行情列表
     */
    @Post("price/v13/market/recommend_list")
    public static class MarketRecommendListRequest extends MarketRequest<MarketRecommendListResponse> {

        private int index;
        private int length;

        public MarketRecommendListRequest(int index, int length) {
            this.index = index;
            this.length = length;
        }

    }

    public static class MarketRecommendListResponse extends YmtResponse {

        private List<LocationMarketListEntity> result;

        /**
         * Comes from a nested "page" object rather than the top level, so it needs the parsing
         * override below.
         */
        private boolean has_next;

        public List<LocationMarketListEntity> getResult() {
            return result;
        }

        public boolean hasNext() {
            return has_next;
        }

        @Override
        public void populateUsingJSONObject(JSONObject json) throws JSONException {
            // The superclass fills the common fields first, and only then is the nested page flag
            // read.
            super.populateUsingJSONObject(json);
            // With no "page" key, has_next stays false, so a response without a page block reads
            // as having no next page.
            if (json.has("page")) {
                JSONObject jsonObject = json.optJSONObject("page");
                // optBoolean gives false when the key is absent or not a boolean, so {"page":{}}
                // leaves has_next false.
                has_next = jsonObject.optBoolean("has_next");
            }
        }

    }


    /*
        市场分析举报
     */
    @Post("price/v13/market/judge_hq_desc")
    public static class EvaluteMarketAnalyzeRequest extends MarketRequest<EvaluteMarketAnalyzeResponse> {

        private long id;
        /**
         * An int rather than a boolean, and no range is checked here.
         */
        private int useful;

        public EvaluteMarketAnalyzeRequest(long id, int useful) {
            this.id = id;
            this.useful = useful;
        }
    }

    public static class EvaluteMarketAnalyzeResponse extends YmtResponse {

        public EvaluteMarketAnalyzeResponse() {
            // Only calls the superclass constructor; the response adds no fields.
            super();
        }
    }

    /*
        获取行情列表
     */
    @Post("price/v12/market/location_market_info")
    public static class LocationMarketInfoRequest extends MarketRequest<MarketInfoResponse> {

        private int main_loc_id;

        private int product_id;

        /**
         * The unit of date is not fixed anywhere in this code; callers pass it through unchanged.
         */
        private long date;

        private int breed_id;

        public LocationMarketInfoRequest(int main_loc_id, int product_id, long date, int breed_id) {
            this.main_loc_id = main_loc_id;
            this.product_id = product_id;
            this.date = date;
            this.breed_id = breed_id;
        }
    }

    public static class MarketInfoResponse extends YmtResponse {

        private LocationMarketInfoEntity result;

        public LocationMarketInfoEntity getResult() {
            return result;
        }

    }

    /*
        产地行情列表
     */
    @Post("price/v13/market/location_market_list")
    public static class OriginMarketListRequest extends MarketRequest<MarketListResponse> {

        /**
         * Same fields as MarketListRequest. This request posts to location_market_list and is also
         * answered by MarketListResponse.
         */
        private int product_id;
        private boolean positive;
        private String query;
        private int order_by;
        private int index;
        private int length;
        private int location_id;
        private int breed_id;

        public OriginMarketListRequest(int product_id, boolean positive, String query, int order_by, int index, int length, int location_id, int breed_id) {
            this.product_id = product_id;
            this.positive = positive;
            this.query = query;
            this.order_by = order_by;
            this.index = index;
            this.length = length;
            this.location_id = location_id;
            this.breed_id = breed_id;
        }
    }


    /*
        获取市场\行情列表
     */
    @Post("price/v12/market/market_info")
    public static class MarketInfoRequest extends MarketRequest<MarketInfoResponse> {

        /**
         * Selects by market_id rather than by location, yet shares MarketInfoResponse with
         * LocationMarketInfoRequest, so both callers read a LocationMarketInfoEntity.
         */
        private int market_id;

        private long date;

        private int product_id;

        private int breed_id;

        public MarketInfoRequest(int market_id, long date, int product_id, int breed_id) {
            this.market_id = market_id;
            this.date = date;
            this.product_id = product_id;
            this.breed_id = breed_id;
        }
    }

    /*
        申请入驻市场
     */
    @Post("price/v12/market/submit_apply")
    public static class MarketCustomerApplyRequest extends MarketRequest<MarketCustomerApplyResponse> {

        /**
         * Unlike most requests here, these fields are public and can be changed after
         * construction.
         */
        public String contact;

        public long product_id;

        public String market_time;

        public String reason;

        public MarketCustomerApplyRequest(String contact, long product_id, String market_time, String reason) {
            this.contact = contact;
            this.product_id = product_id;
            this.market_time = market_time;
            this.reason = reason;
        }
    }

    public static class MarketCustomerApplyResponse extends YmtResponse {

    }

    /*
        检测是否被邀请入驻
     */
    @Get("price/v12/market/check")
    public static class MarketCustomerCheckRequest extends MarketRequest<MarketCustomerCheckResponse> {

    }

    public static class MarketCustomerCheckResponse extends YmtResponse {

        /**
         * Kept as a raw int; no state codes are interpreted in this class.
         */
        public int apply_state;
        public String reminder;
        public String target_url;

    }
    /**
     * 获取行情的父子产品列表
     */
    @Post("price/v12/market/breed_filter")
    public static class BreedFilterRequest extends MarketRequest<BreedFilterResponse> {
        int product_id;


        /**
         * The field has no access modifier, so code in the same package can read or change it
         * after construction.
         */
        public BreedFilterRequest(int product_id) {
            this.product_id = product_id;
        }
    }

    public static class BreedFilterResponse extends YmtResponse {

        /**
         * Reuses the local database Product entity as the element type.
         */
        public List<Product> result;
    }

    /**
     * 获取行情纠错标签
     */
    @Post("price/v12/market/error_tab")
    public static class MarketJiuCuoTagConfigRequest extends MarketRequest<MarketJiuCuoTagConfigResponse> {

        /**
         * Sends no parameters; the empty constructor only makes the no-argument form explicit.
         */
        public MarketJiuCuoTagConfigRequest() {

        }
    }

    public static class MarketJiuCuoTagConfigResponse extends YmtResponse {
        /**
         * Tags arrive as plain strings.
         */
        public List<String> result;

    }

    /**
     * 行情纠错
     */
    @Post("price/v12/market/submit_error")
    public static class MarketJiuCuoRequest extends MarketRequest<MarketJiuCuoResponse> {
        private String error_tab;

        private String additonal_message;

        private String screen_img;

        private String source_url;

        /**
         * Typed Object, so any value can be attached, and its shape is left to the caller.
         */
        private Object source_info;


        /**
         * The parameters put source_info before source_url, the reverse of the field order, so
         * positional callers must follow this signature.
         */
        public MarketJiuCuoRequest(String error_tab, String additonal_message, String screen_img, Object source_info, String source_url) {
            this.error_tab = error_tab;
            this.additonal_message = additonal_message;
            this.screen_img = screen_img;
            this.source_info = source_info;
            this.source_url = source_url;
        }
    }

    public static class MarketJiuCuoResponse extends YmtResponse {

    }

    /**
     * 获取行情的banner信息
     */
    @Post("price/v12/market/banner")
    public static class MarketBannerRequest extends MarketRequest<MarketBannerResponse> {
    }

    public static class MarketBannerResponse extends YmtResponse {

        /**
         * Reuses BannerView's nested BannerEntity as the element type.
         */
        public List<BannerView.BannerEntity> result;

    }

    /*
        产地行情列表(分页)
     */
    @Post("price/v12/market/location_market_list")
    public static class LocationMarketListRequest extends MarketRequest<LocationMarketListResponse> {

        /**
         * The v12 list is selected only by product, with no location, breed or query filter,
         * unlike the v13 list requests.
         */
        private int product_id;
        private int index;
        private int length;

        public LocationMarketListRequest(int product_id, int index, int length) {
            this.product_id = product_id;
            this.index = index;
            this.length = length;
        }
    }

    public static class LocationMarketListResponse extends YmtResponse {

        /**
         * Main and other origin counts are reported separately, together with an apply_url, while
         * MarketListResponse holds only the main count.
         */
        private int main_origin_number;
        private int other_origin_number;
        private String apply_url;
        private List<OriginMarketEntity> market_list;

        public int getMain_origin_number() {
            return main_origin_number;
        }

        public int getOther_origin_number() {
            return other_origin_number;
        }

        public String getApply_url() {
            return apply_url;
        }

        public List<OriginMarketEntity> getMarket_list() {
            return market_list;
        }
    }

    /**
     * 行情品类下的产品列表
     */
    @Post("price/v12/market/products")
    public static class MarketProductRequest extends MarketRequest<MarketProductResponse> {
        /**
         * Package-private like BreedFilterRequest's field, and keyed by category rather than by
         * product.
         */
        long category_id;

        public MarketProductRequest(long category_id) {
            this.category_id = category_id;
        }
    }

    public static class MarketProductResponse extends YmtResponse {

        /**
         * Read through getResult, since the field itself is private.
         */
        private List<ProductListEntity> result;

        public List<ProductListEntity> getResult() {
            return result;
        }
    }
}
