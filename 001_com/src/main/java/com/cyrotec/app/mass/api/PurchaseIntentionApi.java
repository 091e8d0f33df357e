/*
 * Defines request and response pairs for purchase-intention order calls: creating, confirming,
 * paying, delivering, cancelling, rating and listing orders. Each request's toJSONObject turns the
 * request's own fields into JSON through Gson and then parses that text into an org.json
 * JSONObject. Each IAPIResponse parses the incoming JSONObject with Gson into a second instance of
 * its own class and copies the fields onto itself. Every IAPIResponse class written out here
 * treats status 0 as success and any other value as an error. Many requests also read the current
 * latitude and longitude from the UserInfoManager singleton when they are constructed.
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
import com.cyrotec.app.plugin.common.entity.Geo;
import com.cyrotec.app.mass.apiEntity.PurchaseIntentionBasicInfoEntity;
import com.cyrotec.app.mass.apiEntity.PurchaseIntentionBuyerSellerInfoEntity;
import com.cyrotec.app.mass.apiEntity.PurchaseIntentionLogisticsInfoEntity;
import com.cyrotec.app.mass.apiEntity.PurchaseIntentionOrderInfoEntity;
import com.cyrotec.app.mass.apiEntity.PurchaseIntentionTraderEntity;
import com.cyrotec.app.mass.apiEntity.PurchaseIntentiontransactionStatusEntity;
import com.cyrotec.app.mass.manager.UserInfoManager;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static nested classes and no state. A request names its matching response class
 * through the YmtRequest type argument, so a request and its reply are kept together.
 */
public class PurchaseIntentionApi {


    /**
     * The only request here with no constructor and marked Serializable. Values arrive through
     * setters before toJSONObject runs. Gson leaves out String fields that are still null, while
     * int fields that were never set go out as 0.
     */
    @Post("jy/v11/purchase_intention/buyer_create")
    public static class BuyerCreatePurchaseIntentionRequest extends YmtRequest<BuyerCreatePurchaseIntentionResponse> implements Serializable {
        /**
         * Gson uses each field name as its JSON key, so renaming any field here changes the key
         * the server receives.
         */
        private String supply_id;
        /**
         * Amount, price and fee values are Strings, so they go out quoted, for example
         * "amount":"12.5", and nothing here checks that they parse as numbers.
         */
        private String amount;//购买数量

        private String unit_price;//单价
        /**
         * Only set through setGeo. Unlike the seller and action requests below, it is not filled
         * from UserInfoManager, so it is omitted from the JSON if never set.
         */
        private Geo geo;
        /**
         * Sent as 0 when setAmount_unit was never called, because an int field cannot be null.
         */
        private int amount_unit;//购买单位
        private String other_fee;//其他费用
        private String total_price;
        /**
         * Also sent as 0 if unset. Nothing here limits it to a percentage range, so any int passes
         * through.
         */
        private int pre_pay_percent;//预付比例
        /**
         * buyer_remark and purchaser_address_id have setters but no getters. Gson still serializes
         * them because it reads fields directly, not through accessors.
         */
        private String buyer_remark;//购买备注
        private String purchaser_address_id;


        /**
         * Builds a new Gson on every call. The instanceof check holds for the object just built,
         * so the NBSGsonInstrumentation.toJson branch produces the JSON string from this request's
         * fields.
         */
        @Override
        public JSONObject toJSONObject() throws JSONException {
            Gson gson = new Gson();
            String jsonString;
            if (gson instanceof Gson) {
                jsonString = NBSGsonInstrumentation.toJson(gson, this);//此处进行方法的替换
            } else {
                jsonString = gson.toJson(this);
            }
            // The string is parsed again into a JSONObject because the interface returns org.json
            // types. A JSONException from that parse propagates to the caller.
            return NBSJSONObjectInstrumentation.init(jsonString); /*此处进行方法的替换*/
        }

        /**
         * Returns null: this request has no raw byte body of its own, only the JSON from
         * toJSONObject.
         */
        @Override
        public byte[] getPostBlob() {
            return null;
        }

        public void setSupply_id(String supply_id) {
            this.supply_id = supply_id;
        }

        public void setGeo(Geo geo) {
            this.geo = geo;
        }

        public String getAmount() {
            return amount;
        }

        public String getUnit_price() {
            return unit_price;
        }

        public void setUnit_price(String unit_price) {
            this.unit_price = unit_price;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setAmount_unit(int amount_unit) {
            this.amount_unit = amount_unit;
        }

        public void setOther_fee(String other_fee) {
            this.other_fee = other_fee;
        }

        public void setTotal_price(String total_price) {
            this.total_price = total_price;
        }

        public void setPre_pay_percent(int pre_pay_percent) {
            this.pre_pay_percent = pre_pay_percent;
        }

        public void setBuyer_remark(String buyer_remark) {
            this.buyer_remark = buyer_remark;
        }

        public void setPurchaser_address_id(String purchaser_address_id) {
            this.purchaser_address_id = purchaser_address_id;
        }

        public int getAmount_unit() {
            return amount_unit;
        }

        public String getSupply_id() {
            return supply_id;
        }

        public String getOther_fee() {
            return other_fee;
        }

        public String getTotal_price() {
            return total_price;
        }

        public int getPre_pay_percent() {
            return pre_pay_percent;
        }

    }

    /**
     * Reply to the buyer-create call: a status code, an order id and a message, filled only by
     * populateUsingJSONObject.
     */
    public static class BuyerCreatePurchaseIntentionResponse implements IAPIResponse {


        /**
         * status : 0
         * order_id : 111111111111
         */

        private int status;

        /**
         * A long, so ids beyond int's 2,147,483,647 fit, such as the twelve-digit example above.
         */
        private long order_id;
        /**
         * Not listed in the example above, but Gson fills it whenever the JSON carries a "msg"
         * key. Otherwise it stays null.
         */
        private String msg;

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        /**
         * Gson cannot fill an existing object, so this parses into a fresh instance and copies
         * status, msg and order_id across. Calling getters before this method returns status 0 and
         * order id 0.
         */
        @Override
        public void populateUsingJSONObject(JSONObject object) throws JSONException {
            Gson gson = new Gson();
            String jsonString;
            // A non-null JSONObject always fails this test, so the else branch gets the text
            // through NBSJSONObjectInstrumentation.toString.
            if (!(object instanceof JSONObject)) {
                jsonString = object.toString();
            } else {
                jsonString = NBSJSONObjectInstrumentation.toString(object);//此处进行方法的替换
            }
            BuyerCreatePurchaseIntentionResponse response;
            if (gson instanceof Gson) {
                response = NBSGsonInstrumentation.fromJson(gson, jsonString, BuyerCreatePurchaseIntentionResponse.class);
            } else {
                response = gson.fromJson(jsonString, BuyerCreatePurchaseIntentionResponse.class);
            }
            // When Gson yields null, this object keeps its earlier values. On a fresh instance
            // that means status 0, so isStatusError reports false.
            if (response != null) {
                this.status = response.status;
                this.msg = response.msg;
                this.order_id = response.order_id;
            }
        }

        public int getStatus() {
            return status;
        }

        public long getOrderId() {
            return order_id;
        }

        public String getMsg() {
            return msg;
        }

        /**
         * True only for status -3. With -3, isStatusError is also true, so callers that test the
         * specific code must do so before or alongside the general error check.
         */
        public boolean isSelfSupplyOrder() {
            return -3 == status;
        }

        /**
         * True only for status -2. For example, status -2 gives true here, false from
         * isSelfSupplyOrder and true from isStatusError.
         */
        public boolean isAmountTooSmallSupplyOrder() {
            return -2 == status;
        }

        /**
         * Any non-zero status counts as an error, including the -2 and -3 codes tested above.
         */
        @Override
        public boolean isStatusError() {
            return this.status != 0;
        }

    }

    /**
     * Seller confirmation. Both ids are longs and go out as JSON numbers, for example
     * SellerConfirmPurchaseIntentionRequest(42, 7) sends "order_id":42 and "bank_account_id":7.
     */
    @Post("jy/v11/purchase_intention/seller_confirm")
    public static class SellerConfirmPurchaseIntentionRequest extends YmtRequest<SellerConfirmPurchaseIntentionResponse> {
        private long order_id;
        private long bank_account_id;

        private Geo geo;

        /**
         * The location is read once here, so a request built now and sent later carries the
         * coordinates from construction time, not from sending time.
         */
        public SellerConfirmPurchaseIntentionRequest(long order_id, long bank_account_id) {
            this.order_id = order_id;
            this.bank_account_id = bank_account_id;
            this.geo = new Geo(UserInfoManager.getInstance().getLatitude(), UserInfoManager.getInstance().getLongitude());
        }

        /**
         * Same serialization path as the other requests: all three fields, including the nested
         * Geo, are written by Gson and then parsed into a JSONObject.
         */
        @Override
        public JSONObject toJSONObject() throws JSONException {
            Gson gson = new Gson();
            String jsonString;
            if (gson instanceof Gson) {
                jsonString = NBSGsonInstrumentation.toJson(gson, this);//此处进行方法的替换
            } else {
                jsonString = gson.toJson(this);
            }
            return NBSJSONObjectInstrumentation.init(jsonString); /*此处进行方法的替换*/
        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }

    }

    /**
     * Reply to the seller confirmation. It carries only a status code.
     */
    public static class SellerConfirmPurchaseIntentionResponse implements IAPIResponse {


        /**
         * status : 0
         */

        private int status;

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        /**
         * Copies only status from the parsed copy. Any other keys in the reply are dropped.
         */
        @Override
        public void populateUsingJSONObject(JSONObject object) throws JSONException {
            Gson gson = new Gson();
            String jsonString;
            if (!(object instanceof JSONObject)) {
                jsonString = object.toString();
            } else {
                jsonString = NBSJSONObjectInstrumentation.toString(object);//此处进行方法的替换
            }
            SellerConfirmPurchaseIntentionResponse response;
            if (gson instanceof Gson) {
                response = NBSGsonInstrumentation.fromJson(gson, jsonString, SellerConfirmPurchaseIntentionResponse.class);
            } else {
                response = gson.fromJson(jsonString, SellerConfirmPurchaseIntentionResponse.class);
            }
            // A null parse result leaves status unchanged, which is 0 on a new instance.
            if (response != null) {
                this.status = response.status;
            }
        }

        public int getStatus() {
            return status;
        }

        /**
         * Reports status -2. These are the same codes the buyer-create reply tests, under
         * different method names.
         */
        public boolean isStatusLowAmount() {
            return status == -2;
        }

        /**
         * Reports status -3. Like -2, it also makes isStatusError true.
         */
        public boolean isStatusTradingBySelf() {
            return status == -3;
        }

        @Override
        public boolean isStatusError() {
            return this.status != 0;
        }
    }

    /**
     * Records the buyer's bank payment details. All six values come through the constructor and
     * have no setters, so the request cannot change after it is built.
     */
    @Post("jy/v11/purchase_intention/buyer_payment_bank_info_commit")
    public static class BuyerPaymentBankInfoCommitRequest extends YmtRequest<BuyerPaymentBankInfoCommitResponse> {

        private long order_id;
        private int bank_id;
        private String buyer_name;
        private String buyer_phone;
        /**
         * A double, so Gson writes it as a JSON number; 1500 goes out as 1500.0.
         */
        private double pay_amount;
        /**
         * Passed through as the caller gives it. No date format is checked or applied here.
         */
        private String pay_date;

        private Geo geo;


        /**
         * The Geo is taken from UserInfoManager at this moment, as in the other constructors that
         * build their own location.
         */
        public BuyerPaymentBankInfoCommitRequest(long order_id, int bank_id, String buyer_name, String buyer_phone, double pay_amount, String pay_date) {
            this.order_id = order_id;
            this.bank_id = bank_id;
            this.buyer_name = buyer_name;
            this.buyer_phone = buyer_phone;
            this.pay_amount = pay_amount;
            this.pay_date = pay_date;
            this.geo = new Geo(UserInfoManager.getInstance().getLatitude(), UserInfoManager.getInstance().getLongitude());
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            Gson gson = new Gson();
            String jsonString;
            if (gson instanceof Gson) {
                jsonString = NBSGsonInstrumentation.toJson(gson, this);//此处进行方法的替换
            } else {
                jsonString = gson.toJson(this);
            }
            return NBSJSONObjectInstrumentation.init(jsonString); /*此处进行方法的替换*/
        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }

    }

    /**
     * Exposes no getter for status. Callers learn the outcome only through isStatusError.
     */
    public static class BuyerPaymentBankInfoCommitResponse implements IAPIResponse {


        /**
         * status : 0
         */

        private int status;

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        /**
         * Same parse-and-copy flow as the other replies, with status as the only field copied.
         */
        @Override
        public void populateUsingJSONObject(JSONObject object) throws JSONException {
            Gson gson = new Gson();
            String jsonString;
            if (!(object instanceof JSONObject)) {
                jsonString = object.toString();
            } else {
                jsonString = NBSJSONObjectInstrumentation.toString(object);//此处进行方法的替换
            }
            BuyerPaymentBankInfoCommitResponse response;
            if (gson instanceof Gson) {
                response = NBSGsonInstrumentation.fromJson(gson, jsonString, BuyerPaymentBankInfoCommitResponse.class);
            } else {
                response = gson.fromJson(jsonString, BuyerPaymentBankInfoCommitResponse.class);
            }
            if (response != null) {
                this.status = response.status;
            }
        }

        @Override
        public boolean isStatusError() {
            return this.status != 0;
        }

    }


    /**
     * Fetches one order's details. order_id is a String here, so it goes out quoted ("1"), whereas
     * SellerConfirm sends its order id as a number.
     */
    @Post("jy/v11/purchase_intention/detail")
    public static class PurchaseIntentionDetailRequest extends YmtRequest<PurchaseIntentionDetailResponse> {
        /**
         * order_id : 1
         * identity : 0
         */

        private String order_id;
        /**
         * An int, so it goes out as a number. RelateTraderRequest and TransactionStatusRequest
         * send an identity as a String.
         */
        private int identity;

        public PurchaseIntentionDetailRequest(String order_id, int identity) {
            this.order_id = order_id;
            this.identity = identity;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            Gson gson = new Gson();
            String jsonString;
            if (gson instanceof Gson) {
                jsonString = NBSGsonInstrumentation.toJson(gson, this);//此处进行方法的替换
            } else {
                jsonString = gson.toJson(this);
            }
            return NBSJSONObjectInstrumentation.init(jsonString); /*此处进行方法的替换*/
        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }


    }

    /**
     * Full state of one order. Gson fills the nested logistics, basic-info and buyer/seller entity
     * objects and the string list while parsing the whole reply.
     */
    public static class PurchaseIntentionDetailResponse implements IAPIResponse {


        private int status;
        private String msg;

        /**
         * current_step and transaction_status stay 0 when the reply leaves them out, and that
         * looks the same as an explicit 0.
         */
        private int current_step;
        private int transaction_status;
        private String order_id;
        private String order_created;
        private PurchaseIntentionLogisticsInfoEntity logistics_info;
        private PurchaseIntentionBasicInfoEntity order_basic_info;
        /**
         * buyer_info and seller_info share one entity type and are filled from separate JSON keys.
         */
        private PurchaseIntentionBuyerSellerInfoEntity buyer_info;
        private PurchaseIntentionBuyerSellerInfoEntity seller_info;
        private String confirm_deadline;
        private String status_text;
        /**
         * The list Gson built is stored as is, and getStatus_actions returns that same reference,
         * so a caller that changes it changes this response.
         */
        private List<String> status_actions;
        private String rebate;

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        /**
         * Copies each of the fourteen fields from the parsed instance. A field added to the class
         * must also be added to this copy list, or it stays at its default.
         */
        @Override
        public void populateUsingJSONObject(JSONObject object) throws JSONException {
            Gson gson = new Gson();
            String jsonString;
            if (!(object instanceof JSONObject)) {
                jsonString = object.toString();
            } else {
                jsonString = NBSJSONObjectInstrumentation.toString(object);//此处进行方法的替换
            }
            PurchaseIntentionDetailResponse response;
            if (gson instanceof Gson) {
                response = NBSGsonInstrumentation.fromJson(gson, jsonString, PurchaseIntentionDetailResponse.class);
            } else {
                response = gson.fromJson(jsonString, PurchaseIntentionDetailResponse.class);
            }
            // Reads the parsed instance directly, with no null check before this line as the
            // buyer-create reply has.
            this.status = response.status;
            this.current_step = response.current_step;
            this.transaction_status = response.transaction_status;
            this.order_id = response.order_id;
            this.order_created = response.order_created;
            this.logistics_info = response.logistics_info;
            this.order_basic_info = response.order_basic_info;
            this.buyer_info = response.buyer_info;
            this.seller_info = response.seller_info;
            this.confirm_deadline = response.confirm_deadline;
            this.status_text = response.status_text;
            this.status_actions = response.status_actions;
            this.msg = response.msg;
            this.rebate = response.rebate;
        }

        /**
         * Only status decides the error result. msg and status_text are left for the caller to
         * show.
         */
        @Override
        public boolean isStatusError() {
            return this.status != 0;
        }

        public String getMsg() {
            return msg;
        }

        public String getRebate() {
            return rebate;
        }

        public int getStatus() {
            return status;
        }

        public int getCurrent_step() {
            return current_step;
        }

        public int getTransaction_status() {
            return transaction_status;
        }

        public String getOrder_id() {
            return order_id;
        }

        public String getOrder_created() {
            return order_created;
        }

        public PurchaseIntentionLogisticsInfoEntity getLogistics_info() {
            return logistics_info;
        }

        public PurchaseIntentionBasicInfoEntity getOrder_basic_info() {
            return order_basic_info;
        }

        public PurchaseIntentionBuyerSellerInfoEntity getBuyer_info() {
            return buyer_info;
        }

        public PurchaseIntentionBuyerSellerInfoEntity getSeller_info() {
            return seller_info;
        }

        public String getConfirm_deadline() {
            return confirm_deadline;
        }

        public String getStatus_text() {
            return status_text;
        }

        /**
         * The same list object held by this response, not a copy.
         */
        public List<String> getStatus_actions() {
            return status_actions;
        }

    }

    /**
     * start 查询的起始位置
     * page_size 每页显示的数量
     */
    @Post(value = "orderv3_read/order_list", useHttps = true)
    public static class OrderListRequest extends YmtRequest<OrderListResponse> {


        /**
         * Uses a different path form and sets useHttps = true. start and page_size page the list,
         * so start 20 with page_size 10 asks for up to ten entries from position 20. identity and
         * type are passed through unchecked.
         */
        private int identity;
        private int type;
        private int start;
        private int page_size;


        /**
         * All four values are fixed here and there are no setters, so another page needs a new
         * request object.
         */
        public OrderListRequest(int identity, int type, int start, int page_size) {
            this.identity = identity;
            this.type = type;
            this.start = start;
            this.page_size = page_size;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            Gson gson = new Gson();
            String jsonString;
            if (gson instanceof Gson) {
                jsonString = NBSGsonInstrumentation.toJson(gson, this);//此处进行方法的替换
            } else {
                jsonString = gson.toJson(this);
            }
            return NBSJSONObjectInstrumentation.init(jsonString); /*此处进行方法的替换*/
        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }

    }

    /**
     * Fields are public and have no getters, so callers read status and result directly after
     * populateUsingJSONObject.
     */
    public static class OrderListResponse implements IAPIResponse {


        public int status;
        /**
         * Null when the reply has no "result" key. Otherwise it is the list Gson built, one entity
         * per order.
         */
        public List<PurchaseIntentionOrderInfoEntity> result;

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        /**
         * Copies status and result from the parsed copy, with no null check on it.
         */
        @Override
        public void populateUsingJSONObject(JSONObject object) throws JSONException {
            Gson gson = new Gson();
            String jsonString;
            if (!(object instanceof JSONObject)) {
                jsonString = object.toString();
            } else {
                jsonString = NBSJSONObjectInstrumentation.toString(object);//此处进行方法的替换
            }
            OrderListResponse response;
            if (gson instanceof Gson) {
                response = NBSGsonInstrumentation.fromJson(gson, jsonString, OrderListResponse.class);
            } else {
                response = gson.fromJson(jsonString, OrderListResponse.class);
            }
            this.status = response.status;
            this.result = response.result;
        }

        @Override
        public boolean isStatusError() {
            return this.status != 0;
        }

    }

    /**
     * Links a trader to an order. Unlike the action requests below, the caller supplies the Geo,
     * and identity is a String here.
     */
    @Post("jy/v11/purchase_intention/relate_trader")
    public static class RelateTraderRequest extends YmtRequest<RelateTraderResponse> {

        /**
         * geo : {"latitude":"","longitude":""}
         * order_id : 1
         * identity : 0
         * trader : {"name":"","phone":""}
         */

        private Geo geo;
        private String order_id;
        private String identity;
        private PurchaseIntentionTraderEntity trader;

        /**
         * All four values, including the nested trader entity, come from the caller, and Gson
         * writes the trader as a nested JSON object.
         */
        public RelateTraderRequest(Geo geo, String order_id, String identity, PurchaseIntentionTraderEntity trader) {
            this.geo = geo;
            this.order_id = order_id;
            this.identity = identity;
            this.trader = trader;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            Gson gson = new Gson();
            String jsonString;
            if (gson instanceof Gson) {
                jsonString = NBSGsonInstrumentation.toJson(gson, this);//此处进行方法的替换
            } else {
                jsonString = gson.toJson(this);
            }
            return NBSJSONObjectInstrumentation.init(jsonString); /*此处进行方法的替换*/
        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }

    }

    /**
     * Reply carrying only a public status field.
     */
    public static class RelateTraderResponse implements IAPIResponse {


        /**
         * status : 0
         */

        public int status;

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        /**
         * Only status is copied, and the reply has no other payload.
         */
        @Override
        public void populateUsingJSONObject(JSONObject object) throws JSONException {
            Gson gson = new Gson();
            String jsonString;
            if (!(object instanceof JSONObject)) {
                jsonString = object.toString();
            } else {
                jsonString = NBSJSONObjectInstrumentation.toString(object);//此处进行方法的替换
            }
            RelateTraderResponse response;
            if (gson instanceof Gson) {
                response = NBSGsonInstrumentation.fromJson(gson, jsonString, RelateTraderResponse.class);
            } else {
                response = gson.fromJson(jsonString, RelateTraderResponse.class);
            }
            this.status = response.status;
        }

        @Override
        public boolean isStatusError() {
            return this.status != 0;
        }

    }

    /**
     * Sends delivery details. logistics_info is the same entity type the detail reply returns, so
     * an object read from a detail reply fits here directly.
     */
    @Post("jy/v11/purchase_intention/seller_deliver_info")
    public static class SellerDeliverInfoRequest extends YmtRequest<SellerDeliverInfoResponse> {


        private PurchaseIntentionLogisticsInfoEntity logistics_info;
        private Geo geo;
        private String order_id;

        /**
         * The caller supplies the Geo instead of it being read from UserInfoManager.
         */
        public SellerDeliverInfoRequest(PurchaseIntentionLogisticsInfoEntity logistics_info, Geo geo, String order_id) {
            this.logistics_info = logistics_info;
            this.geo = geo;
            this.order_id = order_id;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            Gson gson = new Gson();
            String jsonString;
            if (gson instanceof Gson) {
                jsonString = NBSGsonInstrumentation.toJson(gson, this);//此处进行方法的替换
            } else {
                jsonString = gson.toJson(this);
            }
            return NBSJSONObjectInstrumentation.init(jsonString); /*此处进行方法的替换*/
        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }

    }

    /**
     * Status-only reply, parsed and checked the same way as the others.
     */
    public static class SellerDeliverInfoResponse implements IAPIResponse {


        /**
         * status : 0
         */

        public int status;

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        @Override
        public void populateUsingJSONObject(JSONObject object) throws JSONException {
            Gson gson = new Gson();
            String jsonString;
            if (!(object instanceof JSONObject)) {
                jsonString = object.toString();
            } else {
                jsonString = NBSJSONObjectInstrumentation.toString(object);//此处进行方法的替换
            }
            SellerDeliverInfoResponse response;
            if (gson instanceof Gson) {
                response = NBSGsonInstrumentation.fromJson(gson, jsonString, SellerDeliverInfoResponse.class);
            } else {
                response = gson.fromJson(jsonString, SellerDeliverInfoResponse.class);
            }
            this.status = response.status;
        }

        @Override
        public boolean isStatusError() {
            return this.status != 0;
        }

    }
    /**
     * Records the buyer's chosen payment way for an order, with the location read from
     * UserInfoManager.
     */
    @Post("jy/v11/purchase_intention/buyer_select_payment_way")
    public static class BuyerSelectPaymentWayRequest extends YmtRequest<BuyerSelectPaymentWayResponse> {

        private String order_id;
        private int bank_id;
        private int pos_id;
        private Geo geo;

        public BuyerSelectPaymentWayRequest(String order_id, int bank_id) {
            this.order_id = order_id;
            this.bank_id = bank_id;
            // pos_id has no setter or constructor argument, so it always goes out as 0.
            this.pos_id = 0;
            this.geo = new Geo(UserInfoManager.getInstance().getLatitude(), UserInfoManager.getInstance().getLongitude());
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            Gson gson = new Gson();
            String jsonString;
            if (gson instanceof Gson) {
                jsonString = NBSGsonInstrumentation.toJson(gson, this);//此处进行方法的替换
            } else {
                jsonString = gson.toJson(this);
            }
            return NBSJSONObjectInstrumentation.init(jsonString); /*此处进行方法的替换*/
        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }

    }

    /**
     * Status-only reply to the payment-way choice.
     */
    public static class BuyerSelectPaymentWayResponse implements IAPIResponse {


        /**
         * status : 0
         */

        public int status;

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        /**
         * Copies only status, so any other keys the server returns are dropped.
         */
        @Override
        public void populateUsingJSONObject(JSONObject object) throws JSONException {
            Gson gson = new Gson();
            String jsonString;
            if (!(object instanceof JSONObject)) {
                jsonString = object.toString();
            } else {
                jsonString = NBSJSONObjectInstrumentation.toString(object);//此处进行方法的替换
            }
            BuyerSelectPaymentWayResponse response;
            if (gson instanceof Gson) {
                response = NBSGsonInstrumentation.fromJson(gson, jsonString, BuyerSelectPaymentWayResponse.class);
            } else {
                response = gson.fromJson(jsonString, BuyerSelectPaymentWayResponse.class);
            }
            this.status = response.status;
        }

        @Override
        public boolean isStatusError() {
            return this.status != 0;
        }

    }
    /**
     * One of seven order-action requests that hold only order_id and a Geo read from
     * UserInfoManager. They differ only in path and paired response class.
     */
    @Post("jy/v11/purchase_intention/seller_order_action_cancel")
    public static class SellerOrderActionCancelRequest extends YmtRequest<SellerOrderActionCancelResponse> {

        private String order_id;
        private Geo geo;

        /**
         * Geo is captured when the request is built, so build it close to sending it if the
         * location matters.
         */
        public SellerOrderActionCancelRequest(String order_id) {
            this.order_id = order_id;
            this.geo = new Geo(UserInfoManager.getInstance().getLatitude(), UserInfoManager.getInstance().getLongitude());
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            Gson gson = new Gson();
            String jsonString;
            if (gson instanceof Gson) {
                jsonString = NBSGsonInstrumentation.toJson(gson, this);//此处进行方法的替换
            } else {
                jsonString = gson.toJson(this);
            }
            return NBSJSONObjectInstrumentation.init(jsonString); /*此处进行方法的替换*/
        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }

    }

    /**
     * Adds nothing to _DefaultResponse, so parsing and status checks here are whatever that class
     * provides.
     */
    public static class SellerOrderActionCancelResponse extends _DefaultResponse {

    }
    /**
     * Same shape as the cancel request, sent to the seller delete path.
     */
    @Post("jy/v11/purchase_intention/seller_order_action_delete")
    public static class SellerOrderActionDeleteRequest extends YmtRequest<SellerOrderActionDeleteResponse> {

        private String order_id;
        private Geo geo;

        public SellerOrderActionDeleteRequest(String order_id) {
            this.order_id = order_id;
            this.geo = new Geo(UserInfoManager.getInstance().getLatitude(), UserInfoManager.getInstance().getLongitude());
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            Gson gson = new Gson();
            String jsonString;
            if (gson instanceof Gson) {
                jsonString = NBSGsonInstrumentation.toJson(gson, this);//此处进行方法的替换
            } else {
                jsonString = gson.toJson(this);
            }
            return NBSJSONObjectInstrumentation.init(jsonString); /*此处进行方法的替换*/
        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }

    }

    /**
     * Empty subclass of _DefaultResponse; it exists so the generic type on the delete request
     * names its own reply class.
     */
    public static class SellerOrderActionDeleteResponse extends _DefaultResponse {

    }
    /**
     * Same order_id-plus-Geo shape, for the seller decline action.
     */
    @Post("jy/v11/purchase_intention/seller_order_action_decline")
    public static class SellerOrderActionDeclineRequest extends YmtRequest<SellerOrderActionDeclineResponse> {

        private String order_id;
        private Geo geo;

        public SellerOrderActionDeclineRequest(String order_id) {
            this.order_id = order_id;
            this.geo = new Geo(UserInfoManager.getInstance().getLatitude(), UserInfoManager.getInstance().getLongitude());
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            Gson gson = new Gson();
            String jsonString;
            if (gson instanceof Gson) {
                jsonString = NBSGsonInstrumentation.toJson(gson, this);//此处进行方法的替换
            } else {
                jsonString = gson.toJson(this);
            }
            return NBSJSONObjectInstrumentation.init(jsonString); /*此处进行方法的替换*/
        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }

    }

    /**
     * Reply for decline, with no members beyond _DefaultResponse.
     */
    public static class SellerOrderActionDeclineResponse extends _DefaultResponse {

    }

    /**
     * Buyer-side counterpart of the seller delete request, sending the same two fields to a buyer
     * path.
     */
    @Post("jy/v11/purchase_intention/buyer_order_action_delete")
    public static class BuyerOrderActionDeleteRequest extends YmtRequest<BuyerOrderActionDeleteResponse> {

        private String order_id;
        private Geo geo;

        public BuyerOrderActionDeleteRequest(String order_id) {
            this.order_id = order_id;
            this.geo = new Geo(UserInfoManager.getInstance().getLatitude(), UserInfoManager.getInstance().getLongitude());
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            Gson gson = new Gson();
            String jsonString;
            if (gson instanceof Gson) {
                jsonString = NBSGsonInstrumentation.toJson(gson, this);//此处进行方法的替换
            } else {
                jsonString = gson.toJson(this);
            }
            return NBSJSONObjectInstrumentation.init(jsonString); /*此处进行方法的替换*/
        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }

    }

    /**
     * Reply for buyer delete, inheriting everything from _DefaultResponse.
     */
    public static class BuyerOrderActionDeleteResponse extends _DefaultResponse {

    }
    /**
     * Buyer confirms receipt. It has the same two fields, with the location taken at construction.
     */
    @Post("jy/v11/purchase_intention/buyer_order_action_confirm_received")
    public static class BuyerOrderActionConfirmReceivedRequest extends YmtRequest<BuyerOrderActionConfirmReceivedResponse> {

        private String order_id;
        private Geo geo;

        public BuyerOrderActionConfirmReceivedRequest(String order_id) {
            this.order_id = order_id;
            this.geo = new Geo(UserInfoManager.getInstance().getLatitude(), UserInfoManager.getInstance().getLongitude());
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            Gson gson = new Gson();
            String jsonString;
            if (gson instanceof Gson) {
                jsonString = NBSGsonInstrumentation.toJson(gson, this);//此处进行方法的替换
            } else {
                jsonString = gson.toJson(this);
            }
            return NBSJSONObjectInstrumentation.init(jsonString); /*此处进行方法的替换*/
        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }

    }

    /**
     * Reply for confirm-received, with no members of its own.
     */
    public static class BuyerOrderActionConfirmReceivedResponse extends _DefaultResponse {

    }
    /**
     * Buyer reminder action on payment. Its body has the same order_id and Geo.
     */
    @Post("jy/v11/purchase_intention/buyer_order_action_remind_ymt_pay")
    public static class BuyerOrderActionRemindYmtPayRequest extends YmtRequest<BuyerOrderActionRemindYmtPayResponse> {

        private String order_id;
        private Geo geo;

        public BuyerOrderActionRemindYmtPayRequest(String order_id) {
            this.order_id = order_id;
            this.geo = new Geo(UserInfoManager.getInstance().getLatitude(), UserInfoManager.getInstance().getLongitude());
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            Gson gson = new Gson();
            String jsonString;
            if (gson instanceof Gson) {
                jsonString = NBSGsonInstrumentation.toJson(gson, this);//此处进行方法的替换
            } else {
                jsonString = gson.toJson(this);
            }
            return NBSJSONObjectInstrumentation.init(jsonString); /*此处进行方法的替换*/
        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }

    }

    /**
     * Reply for the reminder, relying wholly on _DefaultResponse.
     */
    public static class BuyerOrderActionRemindYmtPayResponse extends _DefaultResponse {

    }
    /**
     * Buyer abandon action, the last of the order_id-plus-Geo requests.
     */
    @Post("jy/v11/purchase_intention/buyer_order_action_abandon")
    public static class BuyerOrderActionAbandonRequest extends YmtRequest<BuyerOrderActionAbandonResponse> {

        private String order_id;
        private Geo geo;

        public BuyerOrderActionAbandonRequest(String order_id) {
            this.order_id = order_id;
            this.geo = new Geo(UserInfoManager.getInstance().getLatitude(), UserInfoManager.getInstance().getLongitude());
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            Gson gson = new Gson();
            String jsonString;
            if (gson instanceof Gson) {
                jsonString = NBSGsonInstrumentation.toJson(gson, this);//此处进行方法的替换
            } else {
                jsonString = gson.toJson(this);
            }
            return NBSJSONObjectInstrumentation.init(jsonString); /*此处进行方法的替换*/
        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }

    }

    /**
     * Reply for abandon, again an empty _DefaultResponse subclass.
     */
    public static class BuyerOrderActionAbandonResponse extends _DefaultResponse {

    }
    public static class RateOpponentRequest implements IAPIRequest {

        /**
         * geo : {"latitude":"","longitude":""}
         * order_id : 1
         * identity : 0
         * rating : 5
         * comment : okok
         */

        private Geo geo;
        private String order_id;
        private int identity;
        /**
         * Any int is sent as given; nothing here checks a rating range.
         */
        private int rating;
        private String comment;

        /**
         * The caller supplies the Geo, along with the order, the identity, the rating and the
         * comment text.
         */
        public RateOpponentRequest(Geo geo, String order_id, int identity, int rating, String comment) {
            this.geo = geo;
            this.order_id = order_id;
            this.identity = identity;
            this.rating = rating;
            this.comment = comment;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            Gson gson = new Gson();
            String jsonString;
            if (gson instanceof Gson) {
                jsonString = NBSGsonInstrumentation.toJson(gson, this);//此处进行方法的替换
            } else {
                jsonString = gson.toJson(this);
            }
            return NBSJSONObjectInstrumentation.init(jsonString); /*此处进行方法的替换*/
        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }

    }

    /**
     * Status-only reply whose name matches RateOpponentRequest.
     */
    public static class RateOpponentResponse implements IAPIResponse {


        /**
         * status : 0
         */

        public int status;

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        /**
         * Same parse-and-copy flow. A reply without "status" leaves 0, which counts as success.
         */
        @Override
        public void populateUsingJSONObject(JSONObject object) throws JSONException {
            Gson gson = new Gson();
            String jsonString;
            if (!(object instanceof JSONObject)) {
                jsonString = object.toString();
            } else {
                jsonString = NBSJSONObjectInstrumentation.toString(object);//此处进行方法的替换
            }
            RateOpponentResponse response;
            if (gson instanceof Gson) {
                response = NBSGsonInstrumentation.fromJson(gson, jsonString, RateOpponentResponse.class);
            } else {
                response = gson.fromJson(jsonString, RateOpponentResponse.class);
            }
            this.status = response.status;
        }

        @Override
        public boolean isStatusError() {
            return this.status != 0;
        }

    }
    /**
     * Asks for an order's transaction status history, using order_id and identity, both as
     * Strings.
     */
    @Post("jy/v11/purchase_intention/transaction_status")
    public static class TransactionStatusRequest extends YmtRequest<TransactionStatusResponse> {


        /**
         * order_id : 1
         * identity : 0
         */

        private String order_id;
        /**
         * The field initializer runs before the constructor body, which always overwrites it. A
         * null argument therefore replaces the empty default, and Gson then leaves identity out.
         */
        private String identity = "";

        public TransactionStatusRequest(String order_id, String identity) {
            this.order_id = order_id;
            this.identity = identity;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            Gson gson = new Gson();
            String jsonString;
            if (gson instanceof Gson) {
                jsonString = NBSGsonInstrumentation.toJson(gson, this);//此处进行方法的替换
            } else {
                jsonString = gson.toJson(this);
            }
            return NBSJSONObjectInstrumentation.init(jsonString); /*此处进行方法的替换*/
        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }

    }

    /**
     * Public fields hold the status and a list of status entities filled by Gson.
     */
    public static class TransactionStatusResponse implements IAPIResponse {

        public int status;
        /**
         * Null when the reply has no "result". Callers should check it before iterating.
         */
        public List<PurchaseIntentiontransactionStatusEntity> result;

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        /**
         * Copies status and result, with no null check on the parsed copy.
         */
        @Override
        public void populateUsingJSONObject(JSONObject object) throws JSONException {
            Gson gson = new Gson();
            String jsonString;
            if (!(object instanceof JSONObject)) {
                jsonString = object.toString();
            } else {
                jsonString = NBSJSONObjectInstrumentation.toString(object);//此处进行方法的替换
            }
            TransactionStatusResponse response;
            if (gson instanceof Gson) {
                response = NBSGsonInstrumentation.fromJson(gson, jsonString, TransactionStatusResponse.class);
            } else {
                response = gson.fromJson(jsonString, TransactionStatusResponse.class);
            }
            this.status = response.status;
            this.result = response.result;
        }

        @Override
        public boolean isStatusError() {
            return this.status != 0;
        }

    }

    /**
     * Fetches the trader linked to an order. Both fields are Strings and set only in the
     * constructor.
     */
    @Post("jy/v11/purchase_intention/review_ymt_trader")
    public static class ReViewYMTTraderRequest extends YmtRequest<ReViewYMTTraderResponse> {

        private String order_id;
        private String identity;


        public ReViewYMTTraderRequest(String order_id, String identity) {
            this.order_id = order_id;
            this.identity = identity;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            Gson gson = new Gson();
            String jsonString;
            if (gson instanceof Gson) {
                jsonString = NBSGsonInstrumentation.toJson(gson, this);//此处进行方法的替换
            } else {
                jsonString = gson.toJson(this);
            }
            return NBSJSONObjectInstrumentation.init(jsonString); /*此处进行方法的替换*/
        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }

    }

    /**
     * result has the same entity type RelateTraderRequest sends, so one class describes the trader
     * in both directions.
     */
    public static class ReViewYMTTraderResponse implements IAPIResponse {

        /**
         * status : 0
         */

        public int status;
        public PurchaseIntentionTraderEntity result;


        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        /**
         * Copies status and the trader entity, with the entity taken as Gson built it.
         */
        @Override
        public void populateUsingJSONObject(JSONObject object) throws JSONException {
            Gson gson = new Gson();
            String jsonString;
            if (!(object instanceof JSONObject)) {
                jsonString = object.toString();
            } else {
                jsonString = NBSJSONObjectInstrumentation.toString(object);//此处进行方法的替换
            }
            ReViewYMTTraderResponse response;
            if (gson instanceof Gson) {
                response = NBSGsonInstrumentation.fromJson(gson, jsonString, ReViewYMTTraderResponse.class);
            } else {
                response = gson.fromJson(jsonString, ReViewYMTTraderResponse.class);
            }
            this.status = response.status;
            this.result = response.result;
        }

        @Override
        public boolean isStatusError() {
            return this.status != 0;
        }

    }

    public static class ReViewRateRequest implements IAPIRequest {

        /**
         * order_id : 1
         * identity : 0
         * type : rate_opponent/rate_commodity
         */

        private String order_id;
        private int identity;
        private String type;

        /**
         * identity is an int here but a String in several other requests, so the JSON type differs
         * by request.
         */
        public ReViewRateRequest(String order_id, int identity, String type) {
            this.order_id = order_id;
            this.identity = identity;
            this.type = type;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            Gson gson = new Gson();
            String jsonString;
            if (gson instanceof Gson) {
                jsonString = NBSGsonInstrumentation.toJson(gson, this);//此处进行方法的替换
            } else {
                jsonString = gson.toJson(this);
            }
            return NBSJSONObjectInstrumentation.init(jsonString); /*此处进行方法的替换*/
        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }

    }

    /**
     * Reply holding the stored rating and comment alongside status, all as public fields.
     */
    public static class ReViewRateResponse implements IAPIResponse {


        /**
         * status : 0
         * rating : 1
         * comment : 22153
         */

        public int status;
        public int rating;
        public String comment;

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        /**
         * Copies status, rating and comment. rating stays 0 and comment stays null when absent.
         */
        @Override
        public void populateUsingJSONObject(JSONObject object) throws JSONException {
            Gson gson = new Gson();
            String jsonString;
            if (!(object instanceof JSONObject)) {
                jsonString = object.toString();
            } else {
                jsonString = NBSJSONObjectInstrumentation.toString(object);//此处进行方法的替换
            }
            ReViewRateResponse response;
            if (gson instanceof Gson) {
                response = NBSGsonInstrumentation.fromJson(gson, jsonString, ReViewRateResponse.class);
            } else {
                response = gson.fromJson(jsonString, ReViewRateResponse.class);
            }
            this.status = response.status;
            this.rating = response.rating;
            this.comment = response.comment;
        }

        @Override
        public boolean isStatusError() {
            return this.status != 0;
        }

    }

    /**
     * Rebinds a bank account to an order. bank_account_id is a String here, so "7" goes out
     * quoted, while SellerConfirm sends the same key as the number 7.
     */
    @Post("jy/v11/purchase_intention/rebind_bank")
    public static class RebindBankRequest extends YmtRequest<RebindBankResponse> {
        private String order_id;
        private String bank_account_id;
        private Geo geo;
        /**
         * Takes the location from UserInfoManager at construction, like the other requests built
         * from ids alone.
         */
        public  RebindBankRequest(String order_id,String bank_account_id){
            this.order_id = order_id;
            this.bank_account_id = bank_account_id;
            this.geo = new Geo(UserInfoManager.getInstance().getLatitude(),UserInfoManager.getInstance().getLongitude());
        }
        @Override
        public JSONObject toJSONObject() throws JSONException {
            Gson gson = new Gson();
            String jsonString;
            if (gson instanceof Gson) {
                jsonString = NBSGsonInstrumentation.toJson(gson, this);//此处进行方法的替换
            } else {
                jsonString = gson.toJson(this);
            }
            return NBSJSONObjectInstrumentation.init(jsonString); /*此处进行方法的替换*/
        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }
    }
    /**
     * Status-only reply to the rebind call.
     */
    public static class RebindBankResponse implements IAPIResponse{

        /**
         * status : 0
         */

        public int status;

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        /**
         * Parses into a second instance and keeps only its status.
         */
        @Override
        public void populateUsingJSONObject(JSONObject object) throws JSONException {
            Gson gson = new Gson();
            String jsonString;
            if (!(object instanceof JSONObject)) {
                jsonString = object.toString();
            } else {
                jsonString = NBSJSONObjectInstrumentation.toString(object);//此处进行方法的替换
            }
            RebindBankResponse response;
            if (gson instanceof Gson) {
                response = NBSGsonInstrumentation.fromJson(gson, jsonString, RebindBankResponse.class);
            } else {
                response = gson.fromJson(jsonString, RebindBankResponse.class);
            }
            this.status = response.status;
        }

        /**
         * Same rule as every other reply here: any status other than 0 is an error.
         */
        @Override
        public boolean isStatusError() {
            return status != 0;
        }
    }
}
