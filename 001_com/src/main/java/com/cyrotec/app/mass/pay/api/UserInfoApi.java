/*
 * Declares request/response pairs for the user's shipping addresses, purchase payers and a
 * real-name bank check. Each request class names its endpoint path and HTTP method in a @Get or
 * @Post annotation and extends YmtRequest typed with its response class. The edit requests build
 * their JSON body by running Gson over their own fields, so the field names are the wire keys. The
 * four response classes declared here parse the raw JSONObject by having Gson build a second
 * instance and copying status and payload across. They report an error whenever status is nonzero.
 * The edit requests also copy the current latitude and longitude from UserInfoManager into a geo
 * field when they are constructed.
 */
package com.cyrotec.app.mass.pay.api;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.cyrotec.app.internet.api.Get;
import com.cyrotec.app.internet.api.IAPIObject;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.entity.Geo;
import com.cyrotec.app.plugin.common.entity.ShippingAdressEntity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoApi {
    public static class ShippingAdressListResponse implements IAPIResponse {
        private int status;
        @Nullable
        private ArrayList<ShippingAdressEntity> result;

        @Nullable
        public ArrayList<ShippingAdressEntity> getResult() {
            return result;
        }

        @Override
        public boolean isStatusError() {
            // Zero means success. If the JSON has no status key, Gson leaves the int at 0, so a
            // reply without status counts as success.
            return status != 0;
        }

        @Nullable
        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        @Override
        public void populateUsingJSONObject(JSONObject response) throws JSONException {
            // Gson cannot fill this existing object, so it builds a new instance and the fields
            // are copied over. If Gson yields null, status stays 0 and result stays null.
            ShippingAdressListResponse shippingAdressListResponse = new Gson().fromJson(response.toString(), ShippingAdressListResponse.class);
            if (shippingAdressListResponse != null) {
                status = shippingAdressListResponse.status;
                result = shippingAdressListResponse.result;
            }
        }
    }

    /**
     * Declares no fields of its own, so nothing address-specific is added to the call.
     */
    @Get(background = false, value = "uc/ucenter/address/applistaddr.json")
    public static class ShippingAdressListRequest extends YmtRequest<ShippingAdressListResponse> {


    }

    public static class PurchasePayerListResponse implements IAPIResponse {
        private int status;
        @Nullable
        private ArrayList<ShippingAdressEntity> result;

        @Nullable
        public ArrayList<ShippingAdressEntity> getResult() {
            return result;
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

        @Override
        public void populateUsingJSONObject(JSONObject response) throws JSONException {
            // Parses with the ShippingAdressListResponse class, which has the same status plus
            // address-list shape. Only status and result are copied, so the payer list comes back
            // as ShippingAdressEntity items.
            ShippingAdressListResponse shippingAdressListResponse = new Gson().fromJson(response.toString(), ShippingAdressListResponse.class);
            if (shippingAdressListResponse != null) {
                status = shippingAdressListResponse.status;
                result = shippingAdressListResponse.result;
            }
        }
    }

    @Get(background = false, value = "pub/v10/my/purchase_payer_list")
    public static class PurchasePayerListRequest extends YmtRequest<PurchasePayerListResponse> {

        @Nullable
        @Override
        public byte[] getPostBlob() {
            return null;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            // Gson writes each field under its own name and by default skips null fields. Int
            // fields are always written, 0 included.
            Gson gson = new Gson();
            return new JSONObject(gson.toJson(this));
        }
    }

    public static class ShippingAdressEditResponse implements IAPIResponse {
        private int status;
        private int address_id;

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

        @Override
        public void populateUsingJSONObject(JSONObject response) throws JSONException {
            ShippingAdressEditResponse shippingAdressEditResponse = new Gson().fromJson(response.toString(), ShippingAdressEditResponse.class);
            if (shippingAdressEditResponse != null) {
                status = shippingAdressEditResponse.status;
                address_id = shippingAdressEditResponse.address_id;
            }
        }

    }

    @Post(background = false, value = "uc/ucenter/address/appeditaddr.json")
    public static class ShippingAdressEditRequest extends YmtRequest<ShippingAdressEditResponse> {

        /**
         * These names are the JSON keys sent to the server, so renaming a field changes the
         * request body.
         */
        private int address_id;
        private int action;
        @Nullable
        private String name;
        @Nullable
        private String phone_num;
        private int location_id;
        @Nullable
        private String detailed_location;
        private Geo geo;

        /***
         * 编辑收货地址的action ,1为新增地址，2为更新使用，3为删除使用
         * @param address_id
         * @param action
         */
        public ShippingAdressEditRequest(int address_id, int action) {
            this.address_id = address_id;
            this.action = action;
            // The location is read once, here. A request built early and sent later still carries
            // the coordinates from when it was built.
            geo = new Geo(UserInfoManager.getInstance().getLatitude(), UserInfoManager.getInstance().getLongitude());
        }

        /**
         * Builds an add request. The id is 0 because the address does not exist on the server yet.
         */
        public ShippingAdressEditRequest(String name, String phone_num, int location_id, String detailed_location) {
            this.address_id = 0;
            this.action = 1;
            this.name = name;
            this.phone_num = phone_num;
            this.location_id = location_id;
            this.detailed_location = detailed_location;
            geo = new Geo(UserInfoManager.getInstance().getLatitude(), UserInfoManager.getInstance().getLongitude());

        }

        /**
         * Builds a delete request. name, phone_num and detailed_location stay null, so Gson leaves
         * them out of the body, while location_id is still sent as 0.
         */
        public ShippingAdressEditRequest(int address_id) {
            this.address_id = address_id;
            this.action = 3;
            geo = new Geo(UserInfoManager.getInstance().getLatitude(), UserInfoManager.getInstance().getLongitude());

        }

        /**
         * Builds an update of an existing address_id with a full new set of contact and location
         * values.
         */
        public ShippingAdressEditRequest(int address_id, String name, String phone_num, int location_id, String detailed_location) {
            this.address_id = address_id;
            this.action = 2;
            this.name = name;
            this.phone_num = phone_num;
            this.location_id = location_id;
            this.detailed_location = detailed_location;
            geo = new Geo(UserInfoManager.getInstance().getLatitude(), UserInfoManager.getInstance().getLongitude());

        }

        @Nullable
        @Override
        public byte[] getPostBlob() {
            return null;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            // Serialises this request's fields as the body. Null Strings are dropped, as in the
            // other edit requests.
            Gson gson = new Gson();
            return new JSONObject(gson.toJson(this));
        }
    }

    public static class PurchasePayerEditResponse implements IAPIResponse {
        private int status;
        private int payer_info_id;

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

        @Override
        public void populateUsingJSONObject(JSONObject response) throws JSONException {
            // Uses the same copy-from-a-Gson-instance pattern as the address responses.
            // payer_info_id stays 0 if the key is absent.
            PurchasePayerEditResponse purchasePayerEditResponse = new Gson().fromJson(response.toString(), PurchasePayerEditResponse.class);
            if (purchasePayerEditResponse != null) {
                status = purchasePayerEditResponse.status;
                payer_info_id = purchasePayerEditResponse.payer_info_id;
            }
        }

    }

    @Post(background = false, value = "pub/v10/my/purchase_payer_edit")
    public static class PurchasePayerEditRequest extends YmtRequest<PurchasePayerEditResponse> {

        private int payer_info_id;
        private int action;
        @Nullable
        private String name;
        @Nullable
        private String phone_num;
        private Geo geo;

        /**
         * Builds an add request: payer_info_id is 0 and action is 1, matching the address
         * request's codes.
         */
        public PurchasePayerEditRequest(String name, String phone_num) {
            this.payer_info_id = 0;
            this.action = 1;
            this.name = name;
            this.phone_num = phone_num;
            geo = new Geo(UserInfoManager.getInstance().getLatitude(), UserInfoManager.getInstance().getLongitude());

        }

        /**
         * Builds a delete request for the given id, with action 3. name and phone_num stay null
         * and are left out of the body.
         */
        public PurchasePayerEditRequest(int payer_info_id) {
            this.payer_info_id = payer_info_id;
            this.action = 3;
            geo = new Geo(UserInfoManager.getInstance().getLatitude(), UserInfoManager.getInstance().getLongitude());
        }


        /**
         * Builds an update request, with action 2, that replaces the name and phone number of an
         * existing payer.
         */
        public PurchasePayerEditRequest(int payer_info_id, String name, String phone_num) {
            this.payer_info_id = payer_info_id;
            this.action = 2;
            this.name = name;
            this.phone_num = phone_num;
            geo = new Geo(UserInfoManager.getInstance().getLatitude(), UserInfoManager.getInstance().getLongitude());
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

    /**
     * Unlike the edit requests, this one overrides neither getPostBlob nor toJSONObject, so its
     * body is built by whatever YmtRequest does by default.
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

        public RealNameRequest(String bank_account_name, String bankcard_no, String id_no) {
            this.bank_account_name = bank_account_name;
            this.bankcard_no = bankcard_no;
            this.id_no = id_no;
        }
    }

    /**
     * Adds nothing to the parent class, so the real-name check is parsed exactly like an
     * add-bank-account reply.
     */
    public static class RealNameRequestResponse extends PaymentApi.AddBankAccountResponse {
    }
}
