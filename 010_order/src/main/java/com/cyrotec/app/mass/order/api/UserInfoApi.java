/*
 * Request and response pairs for three server calls: purchase payer records, shipping addresses
 * and a contacts upload. Most request classes build their JSON body by running themselves through
 * Gson. That makes each field name the key sent on the wire. The Post or Get annotation supplies
 * the path, and the YmtRequest type parameter ties a request to its response class. Each response
 * renders the reply back to text, parses it with Gson into a temporary instance and copies status
 * and payload across. isStatusError is true for any non-zero status.
 */
package com.cyrotec.app.mass.order.api;

import com.google.gson.Gson;
import com.cyrotec.app.internet.api.Get;
import com.cyrotec.app.internet.api.IAPIObject;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.mass.api._DefaultGetRequest;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.pluginConnector.YmtRequest;
import com.cyrotec.app.plugin.common.entity.Geo;
import com.cyrotec.app.plugin.common.entity.ShippingAdressEntity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息API定义合集
 */
public class UserInfoApi {

    /**
     * 采购成交客户-新增编辑请求类.
     */
    @Post(background = false, value = "pub/v10/my/purchase_payer_edit")
    public static class PurchasePayerEditRequest extends YmtRequest<PurchasePayerEditResponse> {

        private int action;//1:新增 2:编辑 3:删除
        private int payer_info_id;//成交客户ID(新增不用传0)
        private String name;//收货人姓名
        private String phone_num;//收货人手机号
        /**
         * Filled in every constructor from UserInfoManager's latitude and longitude at build time.
         * A request built early and sent later therefore carries the position from when it was
         * built.
         */
        private Geo geo;

        /**
         * 编辑
         */
        public PurchasePayerEditRequest(int payer_info_id, String name, String phone_num) {
            // Edit form: an existing payer id with action 2, plus the new name and phone.
            this.payer_info_id = payer_info_id;
            action = 2;
            this.name = name;
            this.phone_num = phone_num;
            geo = new Geo(UserInfoManager.getInstance().getLatitude(), UserInfoManager.getInstance().getLongitude());


        }

        /**
         * 新建
         */
        public PurchasePayerEditRequest(String name, String phone_num) {
            // Create form: id 0 with action 1; the name and phone are the only payload besides
            // geo.
            this.payer_info_id = 0;
            action = 1;
            this.name = name;
            this.phone_num = phone_num;

            geo = new Geo(UserInfoManager.getInstance().getLatitude(), UserInfoManager.getInstance().getLongitude());
        }

        /**
         * 删除
         */
        public PurchasePayerEditRequest(int payer_info_id) {
            // Delete form: name and phone_num stay null, and Gson leaves null fields out by
            // default, so the body has only the action, the id and geo.
            this.payer_info_id = payer_info_id;
            action = 3;
            geo = new Geo(UserInfoManager.getInstance().getLatitude(), UserInfoManager.getInstance().getLongitude());
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            // Gson reflects over the instance fields, including private and inherited ones, so
            // renaming a field here changes the key the server receives. The text is then
            // re-parsed into an org.json JSONObject for toJSONObject's callers.
            Gson gson = new Gson();
            return new JSONObject(gson.toJson(this));
        }

        /**
         * Returns null, so this request supplies no binary body of its own.
         */
        public byte[] getPostBlob() {
            return null;
        }
    }

    /**
     * 采购成交客户-新-增编辑返回类.
     */
    public static class PurchasePayerEditResponse implements IAPIResponse {

        //{"status":0,"errcode":0,"errmsg":"","payer_info_id":6657077}
        //{"status":1,"errcode":0,"errmsg":"Permission denied","payer_info_id":0}

        private int status;
        private int payer_info_id;

        public int getPayer_info_id() {
            return payer_info_id;
        }

        public void populateUsingJSONObject(org.json.JSONObject result) throws JSONException {
            // Fields missing from the reply keep Gson's default of 0. The null check guards the
            // copy in case Gson yields no object.
            PurchasePayerEditResponse response = new Gson().fromJson(result.toString(), PurchasePayerEditResponse.class);
            if (response != null) {
                status = response.status;
                payer_info_id = response.payer_info_id;
            }
        }

        public IAPIObject commonResponseData() {
            return null;
        }

        @Override
        public boolean isStatusError() {
            // With the sample replies above: status 0 gives false and payer_info_id 6657077;
            // "Permission denied" with status 1 gives true and payer_info_id 0.
            return status != 0;//保存失败
        }
    }

    /**
     * 采购成交客户-获取列表.
     */
    @Get(background = false, value = "pub/v10/my/purchase_payer_list")
    public static class PurchasePayerListRequest extends YmtRequest<PurchasePayerListResponse> {


        /**
         * Declares no fields, so the JSON holds only fields Gson finds on YmtRequest, or is an
         * empty object if there are none.
         */
        @Override
        public JSONObject toJSONObject() throws JSONException {
            Gson gson = new Gson();
            return new JSONObject(gson.toJson(this));
        }

        public byte[] getPostBlob() {
            return null;
        }
    }

    /**
     * 采购成交客户-列表返回类.
     */
    public static class PurchasePayerListResponse implements IAPIResponse {

        private int status;
        private ArrayList<ShippingAdressEntity> result;

        public ArrayList<ShippingAdressEntity> getResult() {
            return result;
        }

        public void populateUsingJSONObject(org.json.JSONObject result) throws JSONException {
            // Parsed through ShippingAdressListResponse, which declares the same status and result
            // fields, so the same JSON shape fills this class.
            ShippingAdressListResponse response = new Gson().fromJson(result.toString(), ShippingAdressListResponse.class);
            if (response != null) {
                status = response.status;
                // Shares the parsed list rather than copying it; result stays null if the reply
                // had no result key.
                this.result = response.result;
            }
        }

        public IAPIObject commonResponseData() {
            return null;
        }

        @Override
        public boolean isStatusError() {
            return status != 0;//保存失败
        }
    }

    /**
     * 收货地址-新增编辑请求类.
     */
    @Post(background = false, value = "uc/ucenter/address/appeditaddr.json")
    public static class ShippingAdressEditRequest extends YmtRequest<ShippingAdressEditResponse> {

        private int action;//1:新增 2:编辑 3:删除
        private int address_id;//地址ID(新增不用传0)
        private String name;//收货人姓名
        private String phone_num;//收货人手机号
        private int location_id;//地址行政ID
        private String detailed_location;//地址详细信息
        private Geo geo;

        /**
         * 编辑
         */
        public ShippingAdressEditRequest(int address_id, String name, String phone_num, int location_id, String detailed_location) {
            // Edit form: action 2 with an existing address id and every address field set.
            this.address_id = address_id;
            action = 2;
            this.name = name;
            this.phone_num = phone_num;
            this.location_id = location_id;
            this.detailed_location = detailed_location;
            geo = new Geo(UserInfoManager.getInstance().getLatitude(), UserInfoManager.getInstance().getLongitude());


        }

        /**
         * 新建
         */
        public ShippingAdressEditRequest(String name, String phone_num, int location_id, String detailed_location) {
            // Create form: address_id 0 and action 1, with the full address supplied.
            this.address_id = 0;
            action = 1;
            this.name = name;
            this.phone_num = phone_num;
            this.location_id = location_id;
            this.detailed_location = detailed_location;

            geo = new Geo(UserInfoManager.getInstance().getLatitude(), UserInfoManager.getInstance().getLongitude());
        }

        /**
         * 删除
         */
        public ShippingAdressEditRequest(int address_id) {
            // Delete form: the string fields stay null and are omitted by Gson, but location_id is
            // a primitive and is still sent as 0.
            this.address_id = address_id;
            action = 3;
            geo = new Geo(UserInfoManager.getInstance().getLatitude(), UserInfoManager.getInstance().getLongitude());
        }

        /**
         * 指定操作类型
         */
        public ShippingAdressEditRequest(int address_id, int action) {
            // Caller picks the action code directly; as with delete, only the id, action and geo
            // carry values, and location_id goes out as 0.
            this.address_id = address_id;
            this.action = action;
            geo = new Geo(UserInfoManager.getInstance().getLatitude(), UserInfoManager.getInstance().getLongitude());
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            Gson gson = new Gson();
            // Field names such as detailed_location and location_id become the JSON keys, so they
            // must match what the endpoint expects.
            return new JSONObject(gson.toJson(this));
        }

        public byte[] getPostBlob() {
            return null;
        }
    }

    /**
     * 收货地址-新增编辑返回类.
     */
    public static class ShippingAdressEditResponse implements IAPIResponse {

        //{"status":0,"errcode":0,"errmsg":"","address_id":6657077}

        private int status;
        private int address_id;

        public int getAddress_id() {
            return address_id;
        }

        public void populateUsingJSONObject(org.json.JSONObject result) throws JSONException {
            // Parses into a temporary ShippingAdressEditResponse and copies status and address_id;
            // with the sample reply above this yields status 0 and address_id 6657077.
            ShippingAdressEditResponse response = new Gson().fromJson(result.toString(), ShippingAdressEditResponse.class);
            if (response != null) {
                status = response.status;
                address_id = response.address_id;
            }
        }

        public IAPIObject commonResponseData() {
            return null;
        }

        @Override
        public boolean isStatusError() {
            return status != 0;//保存失败
        }
    }

    /**
     * 收货地址-获取列表.
     */
    @Get(background = false, value = "uc/ucenter/address/applistaddr.json")
    public static class ShippingAdressListRequest extends _DefaultGetRequest<ShippingAdressListResponse> {

    }

    /**
     * 收货地址-列表返回类.
     */
    public static class ShippingAdressListResponse implements IAPIResponse {

        private int status;
        private ArrayList<ShippingAdressEntity> result;

        public ArrayList<ShippingAdressEntity> getResult() {
            return result;
        }

        public void populateUsingJSONObject(org.json.JSONObject result) throws JSONException {
            // Same round trip as the payer list: render to text, parse into a temporary instance,
            // then take over its status and list.
            ShippingAdressListResponse response = new Gson().fromJson(result.toString(), ShippingAdressListResponse.class);
            if (response != null) {
                status = response.status;
                this.result = response.result;
            }
        }

        public IAPIObject commonResponseData() {
            return null;
        }

        @Override
        public boolean isStatusError() {
            return status != 0;//保存失败
        }
    }

    /**
     * Gives only the path, so background takes whatever default the Post annotation defines,
     * unlike the other posts here, which set it to false.
     */
    @Post("pub/v10/my/upload_contact")
    public static class UploadContactsRequest extends YmtRequest<UploadContactsResponse> {

        private String contacts;
        private int encode_type;

        /**
         * Both values are stored and sent unchanged; this class does no encoding of contacts
         * itself.
         */
        public UploadContactsRequest(String contacts, int encode_type) {
            this.contacts = contacts;
            this.encode_type = encode_type;
        }

        public byte[] getPostBlob() {
            return null;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            Gson gson = new Gson();
            return new JSONObject(gson.toJson(this));
        }

    }

    public static class UploadContactsResponse implements IAPIResponse {
        public int status;

        public void populateUsingJSONObject(JSONObject result) throws JSONException {
            // Unlike the other responses, the parsed instance is read without a null check.
            UploadContactsResponse response = new Gson().
                    fromJson(result.toString(), UploadContactsResponse.class);
            status = response.status;
        }

        public IAPIObject commonResponseData() {
            return null;
        }

        @Override
        public boolean isStatusError() {
            // Any non-zero status, including one left unset by a reply without the key, counts as
            // 0 only if absent, so absence reads as success.
            return status != 0;
        }
    }
}
