/*
 * Defines request and response pairs for the business endpoints. These cover a market with its
 * merchants, provider and purchaser lists, joining as a provider or purchaser, a user's business
 * record and counts, and a merchant's details and buy list. The POST request classes turn
 * themselves into JSON with Gson, either from their own paging and filter fields or from one
 * wrapped entity whose fields become the whole body. Each response class gets the reply as a
 * JSONObject, lets Gson build a throwaway instance of the same class from it, copies that
 * instance's fields into this one, and treats any status other than 0 as an error. Callers should
 * read getters or public fields only after populateUsingJSONObject has run; before that, ints are
 * 0 and references are null.
 */
package com.cyrotec.app.mass.api;

import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.Get;
import com.cyrotec.app.internet.api.YmtRequest;
import com.google.gson.Gson;
import com.cyrotec.app.internet.api.IAPIObject;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.apiEntity.BusinessProviderInfoEntity;
import com.cyrotec.app.mass.apiEntity.BusinessProviderJoinAgentEntity;
import com.cyrotec.app.mass.apiEntity.BusinessProviderJoinEntity;
import com.cyrotec.app.mass.apiEntity.BusinessProviderJoinOtherEntity;
import com.cyrotec.app.mass.apiEntity.BusinessPurchaserInfoEntity;
import com.cyrotec.app.mass.apiEntity.BusinessPurchaserJoinEntity;
import com.cyrotec.app.mass.apiEntity.BusinessUserNumberEntity;
import com.cyrotec.app.plugin.common.entity.Geo;
import com.cyrotec.app.mass.apiEntity.MarketBasicInfoEntity;
import com.cyrotec.app.mass.apiEntity.MarketMerchantEntity;
import com.cyrotec.app.mass.apiEntity.MerchantBuyListEntity;
import com.cyrotec.app.mass.apiEntity.ProvisionProductEntity;
import com.cyrotec.app.mass.manager.UserInfoManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//业务相关api接口
public class BusinessApi {
    //职业市场获取“市场信息以及该市场的商家列表/采购商列表”API
    @Post("jy/v11/business/farming_market_detail")
    public static class GetFarmingMarketDetailRequest extends YmtRequest<GetFarmingMarketDetailResponse> {

        /**
         * Gson names JSON keys after the Java fields, so this is sent as market_id, and renaming
         * any of these five fields changes the request body.
         */
        private int market_id;//目标市场
        private long provision_product_id;//目标供给产品ID - 此产品名称
        private long provision_category_id;//目标供给产品ID - 同类
        /**
         * Per the existing comments, start is the position to begin from and pagesize the row
         * count; for example, start 20 with pagesize 10 asks for the rows at positions 20 through
         * 29.
         */
        private int start;//从此位置开始取
        private int pagesize;//取此页大小

        /**
         * Stores the five values without checks, so zero or negative numbers reach the server as
         * given.
         */
        public GetFarmingMarketDetailRequest(int market_id, long provision_product_id,
                long provision_category_id, int start, int pagesize) {
            this.market_id = market_id;
            this.provision_product_id = provision_product_id;
            this.provision_category_id = provision_category_id;
            this.start = start;
            this.pagesize = pagesize;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            // Gson serializes this request object, private fields included, and new JSONObject
            // re-parses that text. For (12, 5, 3, 0, 20) the body holds market_id 12,
            // provision_product_id 5, provision_category_id 3, start 0 and pagesize 20, along with
            // any fields Gson finds in the superclass.
            return new JSONObject(new Gson().toJson(this));
        }

        /**
         * Returns null, so no raw byte payload goes with this request; its content is described by
         * toJSONObject.
         */
        @Override
        public byte[] getPostBlob() {
            return null;
        }

    }

    /**
     * Holds one market's basic info and its merchant list, parsed from the farming_market_detail
     * reply.
     */
    public static class GetFarmingMarketDetailResponse implements IAPIResponse {

        /**
         * 业务状态码，正常为0
         */
        private int status;
        /**
         * 该市场下的商家
         */
        private ArrayList<MarketMerchantEntity> merchants;
        /**
         * 市场信息
         */
        private MarketBasicInfoEntity market_info;

        /**
         * There is no shared response part to expose, so callers always get null.
         */
        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        /**
         * Gson cannot fill an existing object, so it builds a new instance from the JSON text and
         * each field is copied over by hand. A field added to the class but not copied here keeps
         * its default. Keys missing from the reply leave status at 0 and the references null.
         */
        @Override
        public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {
            GetFarmingMarketDetailResponse getFarmingMarketDetailResponse = new Gson()
                    .fromJson(jsonObject.toString(), GetFarmingMarketDetailResponse.class);

            this.status = getFarmingMarketDetailResponse.status;
            this.market_info = getFarmingMarketDetailResponse.market_info;
            this.merchants = getFarmingMarketDetailResponse.merchants;
        }

        @Override
        public boolean isStatusError() {
            // Any non-zero status counts as an error. A reply without a status key leaves the
            // field at 0, so it is treated as success.
            if (status != 0) {
                return true;
            }
            return false;
        }

        public int getStatus() {
            return status;
        }

        public MarketBasicInfoEntity getMarketInfo() {
            return market_info;
        }

        /**
         * Returns null when the reply had no merchants key, so iterate only after a null check.
         */
        public ArrayList<MarketMerchantEntity> getMerchants() {
            return merchants;
        }
    }


    @Post("jy/v11/business/provider_join_special")
    public static class BusinessProviderJoinSpecialRequest extends YmtRequest<_DefaultResponse> {

        /**
         * Only this entity is serialized; the request adds no fields of its own, and the body is
         * the entity's fields at top level, not wrapped under another key.
         */
        private BusinessProviderJoinOtherEntity entity;

        public BusinessProviderJoinSpecialRequest(BusinessProviderJoinOtherEntity entity) {
            this.entity = entity;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            // If entity is null, Gson writes the text null, which new JSONObject rejects with a
            // JSONException, so the entity must be set before the request is sent.
            return new JSONObject(new Gson().toJson(entity));
        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }
    }

    //供给直销数据接口
    @Post("jy/v11/business/provider_join_other")
    public static class BusinessProviderJoinOtherRequest extends YmtRequest<_DefaultResponse> {

        private BusinessProviderJoinOtherEntity entity;

        public BusinessProviderJoinOtherRequest(BusinessProviderJoinOtherEntity entity) {
            this.entity = entity;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            // Builds the same body as the special and coop requests, which wrap the same entity
            // type; only the endpoint path differs.
            return new JSONObject(new Gson().toJson(entity));
        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }
    }

    //供给类api
    @Post("jy/v11/business/provider_join_coop")
    public static class BusinessProviderJoinCoopRequest extends YmtRequest<_DefaultResponse> {

        private BusinessProviderJoinOtherEntity entity;

        public BusinessProviderJoinCoopRequest(BusinessProviderJoinOtherEntity entity) {
            this.entity = entity;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            return new JSONObject(new Gson().toJson(entity));
        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }
    }


    //供给代卖数据接口
    @Post("jy/v11/business/provider_join_agent")
    public static class BusinessProviderJoinAgentRequest extends YmtRequest<_DefaultResponse> {

        /**
         * Wraps a different entity type from the three requests above, so the body carries that
         * entity's fields instead.
         */
        private BusinessProviderJoinAgentEntity entity;

        public BusinessProviderJoinAgentRequest(BusinessProviderJoinAgentEntity entity) {
            this.entity = entity;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            return new JSONObject(new Gson().toJson(entity));
        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }
    }

    //供给商列表拉取请求
    @Post("jy/v11/business/provider_list")
    public static class BusinessProviderRequest extends YmtRequest<BusinessProviderResponse> {

        /**
         * The constructor takes start before pagesize; for example, (0, 20, 2, 88, 7) asks for the
         * first 20 providers of type 2 for product 88 at location 7.
         */
        public BusinessProviderRequest(int start, int pagesize, int provider_type_id,
                long product_id, int location_id) {

            this.pagesize = pagesize;
            this.start = start;
            this.provider_type_id = provider_type_id;
            this.product_id = product_id;
            this.location_id = location_id;

        }

        /**
         * Gson reads fields, not getters, so these public fields declared after the constructor
         * are serialized as pagesize, start, provider_type_id, product_id and location_id.
         */
        public int pagesize;
        public int start;
        public int provider_type_id;
        public long product_id;
        public int location_id;

        @Override
        public JSONObject toJSONObject() throws JSONException {
            return new JSONObject(new Gson().toJson(this));
        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }
    }

    //供给商列表拉取结果
    public static class BusinessProviderResponse implements IAPIResponse {

        /**
         * total is read from the reply independently of result, so it need not equal
         * result.size().
         */
        public int total;
        public List<BusinessProviderInfoEntity> result;
        public int status;

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        @Override
        public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {
            // Follows the same copy-from-a-temporary pattern; result stays null when the reply has
            // no result key.
            BusinessProviderResponse businessProviderResponse = new Gson()
                    .fromJson(jsonObject.toString(), BusinessProviderResponse.class);

            this.total = businessProviderResponse.total;
            this.result = businessProviderResponse.result;
            this.status = businessProviderResponse.status;
        }

        @Override
        public boolean isStatusError() {
            if (status != 0) {
                return true;
            }
            return false;
        }
    }

    //采购对接数据接口
    @Post("jy/v11/business/purchaser_market_join")
    public static class BusinessPuchaserMarketJoinRequest extends YmtRequest<_DefaultResponse> {

        /**
         * The body is the purchaser entity's fields alone, sent to purchaser_market_join.
         */
        private BusinessPurchaserJoinEntity entity;

        public BusinessPuchaserMarketJoinRequest(BusinessPurchaserJoinEntity entity) {
            this.entity = entity;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            return new JSONObject(new Gson().toJson(entity));
        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }

    }

    //采购对接数据接口
    @Post("jy/v11/business/purchaser_join")
    public static class BusinessPurchaserJoinRequest extends YmtRequest<_DefaultResponse> {

        /**
         * Wraps the same entity type as BusinessPuchaserMarketJoinRequest and builds the same
         * body; only the endpoint path differs.
         */
        private BusinessPurchaserJoinEntity entity;

        public BusinessPurchaserJoinRequest(BusinessPurchaserJoinEntity entity) {
            this.entity = entity;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            return new JSONObject(new Gson().toJson(entity));
        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }

    }

    //采购拉取数据接口
    @Post("jy/v11/business/purchaser_list")
    public static class BusinessPurchaserRequest extends YmtRequest<BusinessPurchaserResponse> {

        /**
         * Uses the same argument order as the provider list request: start first, then pagesize.
         */
        public BusinessPurchaserRequest(int start, int pagesize, int purchaser_type_id,
                long product_id, int location_id) {

            this.pagesize = pagesize;
            this.start = start;
            this.purchaser_type_id = purchaser_type_id;
            this.product_id = product_id;
            this.location_id = location_id;
            // The user's latitude and longitude are read from UserInfoManager when the request is
            // built, not when it is sent. A request kept and reused therefore carries the position
            // from its construction time.
            this.geo = new Geo(UserInfoManager.getInstance().getLat(),
                    (UserInfoManager.getInstance().getLng()));
        }

        public int pagesize;
        public int start;
        public int purchaser_type_id;
        public long product_id;
        public int location_id;
        /**
         * Gson writes this as a nested JSON object under the key geo, holding whatever fields Geo
         * declares.
         */
        public Geo geo;

        @Override
        public JSONObject toJSONObject() throws JSONException {
            return new JSONObject(new Gson().toJson(this));
        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }
    }

    /**
     * Besides the purchaser list and total, carries the market name and id for the user's own
     * location; that id arrives as a String here, unlike the int ids used in requests.
     */
    public static class BusinessPurchaserResponse implements IAPIResponse {

        public int total;
        public ArrayList<BusinessPurchaserInfoEntity> result;
        public int status;
        public String my_location_market_name;
        public String my_location_market_id;

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        @Override
        public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {
            // Five fields are copied from the Gson-built instance; a reply missing either location
            // key leaves that String null.
            BusinessPurchaserResponse businessPurchaserResponse = new Gson()
                    .fromJson(jsonObject.toString(), BusinessPurchaserResponse.class);

            this.total = businessPurchaserResponse.total;
            this.result = businessPurchaserResponse.result;
            this.status = businessPurchaserResponse.status;
            this.my_location_market_name = businessPurchaserResponse.my_location_market_name;
            this.my_location_market_id = businessPurchaserResponse.my_location_market_id;
        }

        @Override
        public boolean isStatusError() {
            if (status != 0) {
                return true;
            }
            return false;
        }

    }

    //供求供应类拉去数据接口
    public static class BusinessUserNumberRequest extends _DefaultGetRequest {

    }

    public static class BusinessUserNumberResponse implements IAPIResponse {

        /**
         * "status", "msg", "user_msg",
         * "provision_provider_num": [
         * {
         * "provision_category_id",
         * "num"
         * }
         * ],
         * "provision_purchaser_num": [
         * {
         * "purchaser_category_id",
         * "num"
         * }
         * ]
         */

        private int status;
        /**
         * msg and user_msg are only copied through for callers; isStatusError looks at status
         * alone.
         */
        private String msg;
        private String user_msg;
        /**
         * Gson fills each list from the JSON array under the same key; an absent key leaves the
         * list null, not empty.
         */
        private List<BusinessUserNumberEntity> provision_purchaser_num;
        private List<BusinessUserNumberEntity> provision_provider_num;

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        @Override
        public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {
            // The parsed instance supplies all five fields. provision_provider_num and
            // provision_purchaser_num are assigned in the opposite order to their declarations,
            // which does not matter because each goes to its own field.
            BusinessUserNumberResponse businessUserNumberBeanResponse = new Gson()
                    .fromJson(jsonObject.toString(), BusinessUserNumberResponse.class);
            this.status = businessUserNumberBeanResponse.status;
            this.msg = businessUserNumberBeanResponse.msg;
            this.user_msg = businessUserNumberBeanResponse.user_msg;
            this.provision_provider_num = businessUserNumberBeanResponse.provision_provider_num;
            this.provision_purchaser_num = businessUserNumberBeanResponse.provision_purchaser_num;
        }

        public int getStatus() {
            return status;
        }

        public String getMsg() {
            return msg;
        }

        public String getUser_msg() {
            return user_msg;
        }

        public List<BusinessUserNumberEntity> getProvision_purchaser_num() {
            return provision_purchaser_num;
        }

        public List<BusinessUserNumberEntity> getProvision_provider_num() {
            return provision_provider_num;
        }

        @Override
        public boolean isStatusError() {
            if (status != 0) {
                return true;
            }
            return false;
        }

    }


    //供求供应类拉取数据接口
    @Get("jy/v11/business/user_get")
    public static class BusinessUserGetRequest extends _DefaultGetRequest<BusinessUserGetResponse> {

    }

    /**
     * Holds the user's type plus a purchaser record and a provider record, parsed from the
     * user_get reply.
     */
    public static class BusinessUserGetResponse implements IAPIResponse {

        /**
         * return { "status", "msg", "error_msg", "user_type",
         * "purchaser_business" :{ ... },
         * "provider_business" :{ ... } }
         */

        private int status;
        private String msg;
        private String error_msg;
        private int user_type;

        /**
         * Either record stays null when its key is absent from the reply, so check each before
         * use.
         */
        private BusinessPurchaserJoinEntity purchaser_business;
        private BusinessProviderJoinEntity provider_business;

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        @Override
        public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {
            // The same Gson round trip as the other responses; error_msg here plays the part
            // user_msg plays in BusinessUserNumberResponse, and both are copied but not checked.
            BusinessUserGetResponse businessUserBeanResponse = new Gson()
                    .fromJson(jsonObject.toString(), BusinessUserGetResponse.class);
            this.status = businessUserBeanResponse.status;
            this.msg = businessUserBeanResponse.msg;
            this.error_msg = businessUserBeanResponse.error_msg;
            this.user_type = businessUserBeanResponse.user_type;
            this.purchaser_business = businessUserBeanResponse.purchaser_business;
            this.provider_business = businessUserBeanResponse.provider_business;
        }

        public int getStatus() {
            return status;
        }

        public String getMsg() {
            return msg;
        }

        public String getError_msg() {
            return error_msg;
        }

        public int getUser_type() {
            return user_type;
        }

        public BusinessPurchaserJoinEntity getPurchaser_business() {
            return purchaser_business;
        }

        public BusinessProviderJoinEntity getProvider_business() {
            return provider_business;
        }

        @Override
        public boolean isStatusError() {
            if (status != 0) {
                return true;
            }
            return false;
        }

    }

    @Post("jy/v11/business/merchant_detail")
    public static class MerchantDetailRequest extends YmtRequest<MerchantDetailResponse> {

        /**
         * Stores the id as given; the body holds only merchant_id, plus any fields Gson finds in
         * the superclass.
         */
        public MerchantDetailRequest(String merchant_id) {
            this.merchant_id = merchant_id;
        }

        /**
         * A null merchant_id is left out of the JSON body entirely, because a plain new Gson()
         * skips null fields.
         */
        private String merchant_id;

        @Override
        public JSONObject toJSONObject() throws JSONException {
            return new JSONObject(new Gson().toJson(this));
        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }
    }

    /**
     * A flat merchant record in which ids and user_type are Strings while status and customer_type
     * are ints.
     */
    public static class MerchantDetailResponse implements IAPIResponse {

        private int status;
        private String market_id;
        private String market_name;
        private String merchant_id;
        private String merchant_name;
        private String merchant_photo_url;
        private String user_type;
        private String stall_pos;
        private List<ProvisionProductEntity> provision_product_ids;
        private String customer_id;
        private int customer_type;

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        @Override
        public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {
            // Eleven fields are copied from the parsed instance; a field added above without a
            // matching line here is never set.
            MerchantDetailResponse merchantResponse = new Gson()
                    .fromJson(jsonObject.toString(), MerchantDetailResponse.class);
            this.status = merchantResponse.status;
            this.market_id = merchantResponse.market_id;
            this.market_name = merchantResponse.market_name;
            this.merchant_id = merchantResponse.merchant_id;
            this.merchant_name = merchantResponse.merchant_name;
            this.merchant_photo_url = merchantResponse.merchant_photo_url;
            this.user_type = merchantResponse.user_type;
            this.stall_pos = merchantResponse.stall_pos;
            this.provision_product_ids = merchantResponse.provision_product_ids;
            this.customer_id = merchantResponse.customer_id;
            this.customer_type = merchantResponse.customer_type;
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

        public String getMarket_id() {
            return market_id;
        }

        public String getMarket_name() {
            return market_name;
        }

        public String getMerchant_id() {
            return merchant_id;
        }

        public String getMerchant_name() {
            return merchant_name;
        }

        public String getMerchant_photo_url() {
            return merchant_photo_url;
        }

        public String getUser_type() {
            return user_type;
        }

        public String getStall_pos() {
            return stall_pos;
        }

        public List<ProvisionProductEntity> getProvision_product_ids() {
            return provision_product_ids;
        }

        public String getCustomer_id() {
            return customer_id;
        }

        public int getCustomer_type() {
            return customer_type;
        }
    }

    @Post("jy/v11/business/merchant_buy_list")
    public static class MerchantBuyListRequest extends YmtRequest<MerchantBuyListResponse> {

        /**
         * The arguments come in the order start, pagesize, merchant_id. The body carries pagesize,
         * start and merchant_id, and leaves merchant_id out when it is null.
         */
        public MerchantBuyListRequest(int start, int pagesize, String merchant_id) {
            this.pagesize = pagesize;
            this.start = start;
            this.merchant_id = merchant_id;
        }

        public int pagesize;
        public int start;
        public String merchant_id;

        @Override
        public JSONObject toJSONObject() throws JSONException {
            return new JSONObject(new Gson().toJson(this));
        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }
    }

    public static class MerchantBuyListResponse implements IAPIResponse {

        /**
         * Only status and the result list are read from the reply; a reply without result leaves
         * the list null.
         */
        public int status;
        public List<MerchantBuyListEntity> result;

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        @Override
        public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {
            MerchantBuyListResponse merchantResponse = new Gson()
                    .fromJson(jsonObject.toString(), MerchantBuyListResponse.class);
            this.status = merchantResponse.status;
            this.result = merchantResponse.result;
        }

        @Override
        public boolean isStatusError() {
            if (status != 0) {
                return true;
            }
            return false;
        }

    }
}
