/*
 * Groups request and response pairs for a payer list, shipping address and payer editing,
 * real-name bank verification and business auth status. Each request class names its endpoint
 * through a Get or Post annotation and is typed with the response class it expects. The edit
 * requests build their JSON body by letting Gson serialize their own fields, so the field names
 * are the keys sent. Each hand-written response re-parses the received JSONObject with Gson,
 * copies status and data into itself, and treats any nonzero status as an error. The address and
 * payer edit requests choose an action code by constructor and stamp the current coordinates from
 * UserInfoManager.
 */
package com.cyrotec.app.sdk.pay.ymtinternal.api;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.cyrotec.app.internet.api.Get;
import com.cyrotec.app.internet.api.IAPIObject;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.entity.Geo;
import com.cyrotec.app.plugin.common.entity.ShippingAdressEntity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoApi {

    /**
     * Declares no fields of its own, and getPostBlob returns null rather than a raw byte body.
     */
    @Get(value = "pub/v10/my/purchase_payer_list", background = false)
    public static class PurchasePayerListRequest extends YmtRequest<PurchasePayerListResponse> {
        @Nullable
        @Override
        public byte[] getPostBlob() {
            return null;
        }
        @Override
        public JSONObject toJSONObject() throws JSONException {
            // Gson serializes non-static, non-transient fields by name, so renaming a field here
            // or in a subclass changes the key sent.
            Gson gson = new Gson();
            return new JSONObject(gson.toJson(this));
        }
    }

    public static class PurchasePayerListResponse implements IAPIResponse {

        private int status;
        @Nullable
        private ArrayList<ShippingAdressEntity> result;

        /**
         * Parses through ShippingAdressListResponse, so the payer list depends on that class's
         * field names for status and result.
         */
        @Override
        public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {
            // The payload has the same shape as the shipping address list
            ShippingAdressListResponse realObject = new Gson().fromJson(jsonObject.toString(), ShippingAdressListResponse.class);
            // If Gson yields null, the fields keep their defaults of status 0 and result null, so
            // isStatusError reports false and getResult returns null.
            if (realObject != null) {
                this.status = realObject.status;
                this.result = realObject.result;
            }
        }

        @Override
        public boolean isStatusError() {
            // A payload with no status key leaves status at 0, which counts as success. Any
            // nonzero value, such as 1 or -1, is an error.
            return status != 0;
        }

        @Override
        @Nullable
        public IAPIObject commonResponseData() {
            return null;
        }

        /**
         * Can be null when the payload lacks a result array, even when isStatusError is false.
         */
        @Nullable
        public ArrayList<ShippingAdressEntity> getResult() {
            return result;
        }
    }

    /**
     * Also serves as the parse target for PurchasePayerListResponse, so a field change here
     * affects both responses.
     */
    public static class ShippingAdressListResponse implements IAPIResponse {

        private int status;
        @Nullable
        private ArrayList<ShippingAdressEntity> result;

        @Override
        public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {
            // Round-trips through a string so Gson can map keys onto the private fields of a
            // throwaway instance, which are then copied into this one.
            ShippingAdressListResponse realObject = new Gson().fromJson(jsonObject.toString(), ShippingAdressListResponse.class);
            if (realObject != null) {
                this.status = realObject.status;
                this.result = realObject.result;
            }
        }

        @Override
        public boolean isStatusError() {
            return status != 0;
        }

        @Override
        @Nullable
        public IAPIObject commonResponseData() {
            return null;
        }

        @Nullable
        public ArrayList<ShippingAdressEntity> getResult() {
            return result;
        }
    }

    /**
     * The action code is set by constructor. The name-and-phone form sends 1 with address_id 0,
     * the id-plus-details form sends 2, the id-only form sends 3, and the two-int form sends
     * whatever the caller passes.
     */
    @Post(value = "uc/ucenter/address/appeditaddr.json", background = false)
    public static class ShippingAdressEditRequest extends YmtRequest<ShippingAdressEditResponse> {

        private int address_id;
        private int action;
        @Nullable
        private String name;
        @Nullable
        private String phone_num;
        private int location_id;
        @Nullable
        private String detailed_location;
        /**
         * Filled at construction from UserInfoManager, so the coordinates are those current when
         * the request is built, not when it is sent.
         */
        private Geo geo;

        /**
         * The add_id argument goes into location_id, not address_id. address_id is fixed at 0 for
         * this form.
         */
        public ShippingAdressEditRequest(String name, String phone, int add_id, String detailed) {
            this.address_id = 0;
            this.action = 1;
            this.name = name;
            this.phone_num = phone;
            this.location_id = add_id;
            this.detailed_location = detailed;
            this.geo = new Geo(UserInfoManager.getInstance().getLatitude(),UserInfoManager.getInstance().getLongitude());
        }

        public ShippingAdressEditRequest(int id, String name, String phone, int add_id, String detailed) {
            this.address_id = id;
            this.action = 2;
            this.name = name;
            this.phone_num = phone;
            this.location_id = add_id;
            this.detailed_location = detailed;
            this.geo = new Geo(UserInfoManager.getInstance().getLatitude(),UserInfoManager.getInstance().getLongitude());
        }

        /**
         * Leaves name, phone_num and detailed_location null and location_id 0. Gson by default
         * omits null fields, so only address_id, action, location_id and geo are sent.
         */
        public ShippingAdressEditRequest(int id) {
            this.address_id = id;
            this.action = 3;
            this.geo = new Geo(UserInfoManager.getInstance().getLatitude(),UserInfoManager.getInstance().getLongitude());
        }

        /**
         * The action value is stored without any range check.
         */
        public ShippingAdressEditRequest(int id, int action) {
            this.address_id = id;
            this.action = action;
            this.geo = new Geo(UserInfoManager.getInstance().getLatitude(),UserInfoManager.getInstance().getLongitude());
        }

        @Nullable
        @Override
        public byte[] getPostBlob() {
            return null;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            Gson gson = new Gson();
            return new JSONObject(gson.toJson(this));
        }
    }

    public static class ShippingAdressEditResponse implements IAPIResponse {

        private int status;
        private int address_id;

        @Override
        public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {
            // If parsing yields null, status and address_id stay 0.
            ShippingAdressEditResponse realObject = new Gson().fromJson(jsonObject.toString(), ShippingAdressEditResponse.class);
            if (realObject != null) {
                this.status = realObject.status;
                this.address_id = realObject.address_id;
            }
        }

        /**
         * Returns the id the server reported, or 0 when the payload lacked it.
         */
        public int getAddress_id() {
            return address_id;
        }

        @Override
        public boolean isStatusError() {
            return status != 0;
        }

        @Nullable
        @Override
        public IAPIObject commonResponseData() {
            return null;
        }
    }

    /**
     * Follows the same action scheme as the address edit: 1 with payer_info_id 0 for a new entry,
     * 2 with a given id plus name and phone, and 3 with only the id.
     */
    @Post(value = "pub/v10/my/purchase_payer_edit", background = false)
    public static class PurchasePayerEditRequest extends YmtRequest<PurchasePayerEditResponse> {

        private int payer_info_id;
        private int action;
        @Nullable
        private String name;
        @Nullable
        private String phone_num;
        private Geo geo;

        public PurchasePayerEditRequest(String name, String phone) {
            this.payer_info_id = 0;
            this.action = 1;
            this.name = name;
            this.phone_num = phone;
            this.geo = new Geo(UserInfoManager.getInstance().getLatitude(),UserInfoManager.getInstance().getLongitude());
        }

        public PurchasePayerEditRequest(int id, String name, String phone) {
            this.payer_info_id = id;
            this.action = 2;
            this.name = name;
            this.phone_num = phone;
            this.geo = new Geo(UserInfoManager.getInstance().getLatitude(),UserInfoManager.getInstance().getLongitude());
        }

        /**
         * name and phone_num stay null and are omitted from Gson's output, so only payer_info_id,
         * action and geo are sent.
         */
        public PurchasePayerEditRequest(int id) {
            this.payer_info_id = id;
            this.action = 3;
            this.geo = new Geo(UserInfoManager.getInstance().getLatitude(),UserInfoManager.getInstance().getLongitude());
        }

        @Nullable
        @Override
        public byte[] getPostBlob() {
            return null;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            Gson gson = new Gson();
            return new JSONObject(gson.toJson(this));
        }
    }

    public static class PurchasePayerEditResponse implements IAPIResponse {

        private int status;
        private int payer_info_id;

        @Override
        public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {
            // Same string round-trip as the other responses. A null parse leaves status and
            // payer_info_id at 0.
            PurchasePayerEditResponse realObject = new Gson().fromJson(jsonObject.toString(), PurchasePayerEditResponse.class);
            if (realObject != null) {
                this.status = realObject.status;
                this.payer_info_id = realObject.payer_info_id;
            }
        }

        public int getPayer_info_id() {
            return payer_info_id;
        }

        @Override
        public boolean isStatusError() {
            return status != 0;
        }

        @Nullable
        @Override
        public IAPIObject commonResponseData() {
            return null;
        }
    }


    /**
     * Overrides neither getPostBlob nor toJSONObject and sets no background flag, so body building
     * and threading come from YmtRequest and the annotation's defaults.
     */
    @Post("npp-ras-web/realname/app_bank_verify")
    public static class RealNameRequest extends YmtRequest<RealNameRequestResponse> {

        /**
         * 账户名
         */
        private String bank_account_name;
        /**
         * 银行卡号
         */
        private String bankcard_no;

        /**
         * 身份证号
         */
        private String id_no;

        /**
         * Stores the three values as given, without validation or trimming.
         */
        public RealNameRequest(String bank_account_name, String bankcard_no, String id_no) {
            this.bank_account_name = bank_account_name;
            this.bankcard_no = bankcard_no;
            this.id_no = id_no;
        }
    }

    /**
     * Inherits all parsing and accessors from PaymentApi.AddBankAccountResponse.
     */
    public static class RealNameRequestResponse extends PaymentApi.AddBankAccountResponse {
    }

    /**
     * Adds no request fields. It only defines four integer constants, 1 through 4, for comparison
     * with auth_status.
     */
    @Post("uc/identity/auth/appget_status.json")
    public static class GetBusinessAuthInfoRequest extends YmtRequest<GetBusinessAuthInfoResponse> {
        public static final int AUTH_UNUP = 1;
        public static final int AUTH_REVIEW = 2;
        public static final int AUTH_PASS = 3;
        public static final int AUTH_UNPASS = 4;
    }

    /**
     * Unlike the responses above, it relies on YmtResponse's own handling rather than a
     * populateUsingJSONObject override.
     */
    public static class GetBusinessAuthInfoResponse extends YmtResponse {

        @Nullable
        private String auth_help;
        @Nullable
        private String auth_msg;
        private int auth_status;

        @Nullable
        public String getAuth_help() {
            return auth_help;
        }

        @Nullable
        public String getAuth_msg() {
            return auth_msg;
        }

        /**
         * Compare the result against the AUTH_ constants on GetBusinessAuthInfoRequest.
         */
        public int getAuth_status() {
            return auth_status;
        }
    }
}
