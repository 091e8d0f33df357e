/*
 * Request and response types for user account calls: push registration, real-name verification,
 * identity type, follow and unfollow, sharing, A/B switches, chat checks, shipping addresses,
 * purchase payers, refunds and contacts. Each request holds the fields it sends and names its
 * answer type as the YmtRequest type argument. Several constructors read the current user's role
 * or location from UserInfoManager when the request is built, so the value sent is the one at
 * construction. The address and payer edit requests build their body with Gson, and the address
 * and payer responses parse answers by hand and treat any status other than 0 as an error.
 */
package com.cyrotec.app.mass.api;

import android.text.TextUtils;
import com.cyrotec.app.internet.api.IAPIObject;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.apiEntity.ShippingAdressEntity;
import com.cyrotec.app.mass.apiEntity.UserInfoEntity;
import com.cyrotec.app.mass.apiEntityV5.ProductIdEntity;
import com.cyrotec.app.mass.apiEntityV5.ShareEntity;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.YmtPluginPrefrences;
import com.cyrotec.app.plugin.common.entity.Geo;
import java.util.HashSet;
import java.util.List;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.cyrotec.app.internet.api.Get;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.apiEntity.GetRealNameVerify;
import com.cyrotec.app.mass.apiEntity.MarketAccountInfoEntity;
import com.cyrotec.app.push.entity.YmtConversation;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoApi {
    @Post(value = "uc/common/user/UploadRegistrationId")
    public static class BindPushRegIdRequest extends YmtRequest<BindPushRegIdResponse> {
        /**
         * The field names differ from the parameters: regId is stored as registration_id.
         */
        private String registration_id;
        private String type;

        public BindPushRegIdRequest(String regId, String type) {
            this.registration_id = regId;
            this.type = type;
        }
    }

    public static class BindPushRegIdResponse extends YmtResponse {
    }

    @Post(value = "npp-ras-web/realname/appgetverify", background = false)
    public static class GetRealNameVerifyRequest extends YmtRequest<GetRealNameVerifyResponse> {

        public GetRealNameVerifyRequest() {
        }
    }

    public static class GetRealNameVerifyResponse extends YmtResponse {
        public GetRealNameVerify data;

        /**
         * The identity verification status, 0 when the answer carries none.
         */
        public int getId_verify_status_code() {
            return data == null ? 0 : data.id_verify_status_code;
        }

        /**
         * This getter and the next two return null instead of 0 when data is absent.
         */
        public String getId_card_number() {
            return data == null ? null : data.id_card_number;
        }

        public String getReal_name() {
            return data == null ? null : data.real_name;
        }

        public String getId_verify_status_info() {
            return data == null ? null : data.id_verify_status_info;
        }
    }

    /**
     * Submits the real name, the ID number and the three ID card photos (uploaded file names) for
     * verification; the path is appgetverify's, without "get".
     */
    @Post(value = "npp-ras-web/realname/appverify", background = false)
    public static class RealNameVerifyRequest extends YmtRequest<RealNameVerifyResponse> {
        /**
         * There is no constructor with arguments; fields the setters never set stay null.
         */
        private String real_name;
        private String id_card_number;
        private String id_card_front_photo;
        private String id_card_back_photo;
        private String id_card_in_hand_photo;

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public void setId_card_number(String id_card_number) {
            this.id_card_number = id_card_number;
        }

        public void setId_card_front_photo(String id_card_front_photo) {
            this.id_card_front_photo = id_card_front_photo;
        }

        public void setId_card_back_photo(String id_card_back_photo) {
            this.id_card_back_photo = id_card_back_photo;
        }

        public void setId_card_in_hand_photo(String id_card_in_hand_photo) {
            this.id_card_in_hand_photo = id_card_in_hand_photo;
        }
    }

    public static class RealNameVerifyResponse extends YmtResponse {
    }

    @Post(value = "uc/ucenter/userinfo/identitytypeset.json")
    public static class SetUerBehaviorAndTypeRequest extends YmtRequest<SetUserBehaviorAndTypeResponse> {
        int curr_identity_type;

        /**
         * The value given here is stored as curr_identity_type, a field GetUserBehaviorResponse
         * also reads back.
         */
        public SetUerBehaviorAndTypeRequest(int type) {
            this.curr_identity_type = type;
        }
    }

    public static class SetUserBehaviorAndTypeResponse extends YmtResponse {

    }


    @Post(value = "ebiz-supply/novice/publish_guide")
    public static class UserNewSellerRequest extends YmtRequest<UserNewSellerResponse> {
        public String stChannel;

        /**
         * The no-argument form leaves stChannel null.
         */
        public UserNewSellerRequest() {
        }

        public UserNewSellerRequest(String stChannel) {
            this.stChannel = stChannel;
        }
    }

    public static class UserNewSellerResponse extends YmtResponse {
        public SellerInit data;
    }


    /**
     * Sends no fields; the three ids come back through the parsing override below.
     */
    @Post(value = "supply_search/p/v1/caixiaomi")
    public static class SecretaryABRequest extends YmtRequest<SecretaryABResponse> {
    }

    public static class SecretaryABResponse extends YmtResponse {
        public long maihuoxiaomi_id;
        public long caixiaomi_id;
        public long show_caixiaomi;//进入买家详情页时，从原来的实时通讯变成 : 0:分享码片和菜小秘规则不变， 1:菜小秘规则变成前十五秒内回复信息的都发分享码片+投诉菜小秘， 2:都不变


        /**
         * Copies status and the three ids from a Gson-parsed instance; other fields of the answer
         * are not kept.
         */
        @Override
        public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {
            Gson gson = new Gson();
            SecretaryABResponse response = gson.fromJson(jsonObject.toString(),
                    SecretaryABResponse.class);
            this.status = response.status;
            this.caixiaomi_id = response.caixiaomi_id;
            this.maihuoxiaomi_id = response.maihuoxiaomi_id;
            this.show_caixiaomi = response.show_caixiaomi;
        }
    }


    @Post("/chat-business/chat/user/type/check")
    public static class UserTypeCheckRequest extends YmtRequest<UserTypeCheckResponse> {
    }

    public static class UserTypeCheckResponse extends YmtResponse {
        @Nullable
        public UserTypeCheck data;
    }

    /**
     * Shared by UserTypeCheckResponse, which holds it as data, and UserTypeSupplyCheckResponse,
     * which holds it as result.
     */
    public class UserTypeCheck {
        public String userType;
        public long timeLimit;//超过该时间戳 后续都不再展示该浮标入口
    }

    @Get("/app-channel-core/banner/userType")
    public static class UserTypeSupplyCheckRequest extends YmtRequest<UserTypeSupplyCheckResponse> {
    }

    public static class UserTypeSupplyCheckResponse extends YmtResponse {
        @Nullable
        public UserTypeCheck result;

    }

    @Post(value = "/chat-core/im/initMarketDialog")
    public static class GetMarketConversionRequest extends YmtRequest<GetMarketConversionResponse> {
        public ArrayList<Integer> dialog_type = new ArrayList<>();

        /**
         * dialog_type is a list, but a new request holds just the one type passed here; type 3
         * gives [3].
         */
        public GetMarketConversionRequest(int type) {
            dialog_type.add(type);
        }
    }

    public static class GetMarketConversionResponse extends YmtResponse {
        @Nullable
        public MarketAccountInfoEntity result;
    }

    /**
     * Posts to the same path as MainNativeChatABRequest with the same type field, and its answer
     * type is also MainNativeChatABResponse.
     */
    @Post(value = "/crm-util/api/ab/switch")
    public static class CommonABRequest extends YmtRequest<MainNativeChatABResponse> {
        String type;

        public CommonABRequest(String type) {
            this.type = type;
        }
    }

    /**
     * Holds only a nullable NativeChatData result, without the peer_uid that
     * MainNativeChatABResponse adds.
     */
    public static class CommonABABResponse extends YmtResponse {
        public @Nullable
        NativeChatData result;
    }


    @Post(value = "/crm-util/api/ab/switch")
    public static class MainNativeChatABRequest extends YmtRequest<MainNativeChatABResponse> {
        String type;

        public MainNativeChatABRequest(String type) {
            this.type = type;
        }
    }

    public static class MainNativeChatABResponse extends YmtResponse {
        public long peer_uid;
        public @Nullable
        NativeChatData result;
    }

    @Get("/chat-business/im/unanswered/messages")
    public static class GetUnAnsweredMessagesRequest extends YmtRequest<GetUnAnsweredMessagesResponse> {
    }

    public static class GetUnAnsweredMessagesResponse extends YmtResponse {
        @Nullable
        public ArrayList<YmtConversation> result;
    }

    /**
     * Sends the share type and target; the answer adds nothing beyond YmtResponse.
     */
    @Post("uc/score/appmall/shared.json")
    public static class AppShareGetScoreRequest extends YmtRequest<AppShareGetScoreResponse> {
        public int share_type;
        public int share_target;

        public AppShareGetScoreRequest(int share_type, int share_target) {
            this.share_type = share_type;
            this.share_target = share_target;
        }
    }

    public static class AppShareGetScoreResponse extends YmtResponse {
    }
    /**
     * share_param is never null after the three constructors that take a param, since null becomes
     * ""; the no-argument form leaves every field but the two ints null.
     */
    @Post(value = "uc/ucenter/index/appshare.json")
    public static class AppShareRequest extends YmtRequest<AppShareResponse> {
        public int share_type;//分享类型
        public int share_target;           //分享目的地
        @Nullable
        public String share_param;

        @Nullable
        public String share_url;
        @Nullable
        public String share_scene;//分享来源
        @Nullable
        public String role;

        @Nullable
        public String channel;//分享标签

        /**
         * Sets only type, target and param; share_url, share_scene, role and channel stay null.
         */
        public AppShareRequest(int share_type, int share_target, String param) {
            this.share_type = share_type;
            this.share_target = share_target;
            this.share_param = param == null ? "" : param;
        }

        public AppShareRequest(int share_type, int share_target, String param, String share_url, String share_scene) {
            this.share_type = share_type;
            this.share_target = share_target;
            this.share_param = param == null ? "" : param;
            this.share_url = share_url;
            this.share_scene = share_scene;
            // Role comes from the portrait role in YmtPluginPrefrences, falling back to
            // UserInfoManager's role when that is null or empty; portrait "" with user role
            // "seller" gives "seller".
            String portraitRole = YmtPluginPrefrences.getInstance().getPortraitRole();
            this.role = portraitRole == null || TextUtils.isEmpty(portraitRole) ? UserInfoManager.getInstance().getUserRole() : portraitRole;
        }

        /**
         * Same as the five-argument form plus channel; channel comes before share_scene in the
         * parameters.
         */
        public AppShareRequest(int share_type, int share_target, String param, String share_url, String channel, String share_scene) {
            this.share_type = share_type;
            this.share_target = share_target;
            this.share_param = param == null ? "" : param;
            this.share_url = share_url;
            this.channel = channel;
            this.share_scene = share_scene;
            String portraitRole = YmtPluginPrefrences.getInstance().getPortraitRole();
            this.role = portraitRole == null || TextUtils.isEmpty(portraitRole) ? UserInfoManager.getInstance().getUserRole() : portraitRole;
        }

        public AppShareRequest() {
        }
    }

    public static class AppShareResponse extends YmtResponse {
        @Nullable
        public ShareEntity share;
    }

    @Post(value = "uc/collect/appinfo/Checkcollect.json", background = false)
    public static class CheckCollectSupplyShopRequest extends YmtRequest<CheckCollectSupplyShopResponse> {

        /**
         * A long here, while CollectSupplyShopRequest's key is an int.
         */
        long key;//供货ID
        String type = "gzuser";//关注object类型

        @Nullable
        String value;//供货ID对应的customer_id

        public CheckCollectSupplyShopRequest(long key, @Nullable String value) {
            this.key = key;
            this.value = value;
        }
    }

    public static class CheckCollectSupplyShopResponse extends YmtResponse {
        @Nullable
        public CollectResultEntity result;

        public static class CollectResultEntity {
            public int follow;
        }
    }

    @Post("uc/ucenter/userinfo/checkonline")
    public static class CheckUserOnlineRequest extends YmtRequest<CheckUserOnlineResponse> {
        public ArrayList<Long> check_customer_ids;

        /**
         * Keeps the caller's list object rather than a copy.
         */
        public CheckUserOnlineRequest(ArrayList<Long> ids) {
            this.check_customer_ids = ids;
        }
    }

    public static class CheckUserOnlineResponse extends YmtResponse {
        @Nullable
        public HashSet<Long> result;// 在线列表
    }

    /**
     * 收藏店铺
     */
    @Post(value = "uc/collect/appinfo/create.json", background = false)
    public static class CollectSupplyShopRequest extends YmtRequest<CollectSupplyShopResponse> {
        /**
         * The fields are package-private; key is an int here, while the check and remove requests
         * use long.
         */
        String type;
        int key;//供货ID
        String value;//供货ID对应的customer_id

        /**
         * Fixes type to gzuser; the three-argument form takes type from the caller.
         */
        public CollectSupplyShopRequest(int key, String value) {
            this.type = "gzuser";//关注object类型
            this.key = key;
            this.value = value;
        }

        public CollectSupplyShopRequest(int key, String value, String type) {
            this.key = key;
            this.value = value;
            this.type = type;
        }
    }

    public static class CollectSupplyShopResponse extends YmtResponse {
    }

    /**
     * 获取用户行为类型
     */
    @Post("uc/ucenter/userinfo/identitytypeget.json")
    public static class GetUserBehaviorRequest extends YmtRequest<GetUserBehaviorResponse> {


    }

    /**
     * Holds identity_type and curr_identity_type, read through the two getters; curr_identity_type
     * has the name SetUerBehaviorAndTypeRequest sends.
     */
    public static class GetUserBehaviorResponse extends YmtResponse {
        int identity_type;
        int curr_identity_type;

        public int getCurr_identity_type() {
            return curr_identity_type;
        }

        public int getIdentity_type() {
            return identity_type;

        }
    }

    /**
     * 采购成交客户-新增编辑请求类.
     */
    @Post(background = false, value = "pub/v10/my/purchase_payer_edit")
    public static class PurchasePayerEditRequest extends YmtRequest<PurchasePayerEditResponse> {

        /**
         * Each constructor fixes action and reads the current latitude and longitude from
         * UserInfoManager into geo; new PurchasePayerEditRequest("A", "B") gives action 1 and
         * payer_info_id 0.
         */
        private int action;//1:新增 2:编辑 3:删除
        private int payer_info_id;//成交客户ID(新增不用传0)
        private String name;//收货人姓名
        private String phone_num;//收货人手机号
        private Geo geo;

        /**
         * 编辑
         */
        public PurchasePayerEditRequest(int payer_info_id, String name, String phone_num) {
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
            // The delete form leaves name and phone_num null, and Gson's default output omits null
            // fields, so neither appears in the body.
            this.payer_info_id = payer_info_id;
            action = 3;
            geo = new Geo(UserInfoManager.getInstance().getLatitude(), UserInfoManager.getInstance().getLongitude());
        }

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
     * 采购成交客户-新-增编辑返回类.
     */
    public static class PurchasePayerEditResponse implements IAPIResponse {

        //{"status":0,"errcode":0,"errmsg":"","payer_info_id":6657077}
        //{"status":1,"errcode":0,"errmsg":"Permission denied","payer_info_id":0}

        private int status;
        /**
         * Set only by populateUsingJSONObject; 0 when the answer lacks it or parsing gave null.
         */
        private int payer_info_id;

        public int getPayer_info_id() {
            return payer_info_id;
        }

        /**
         * Copies status and payer_info_id only when Gson returns an instance; with the sample
         * status 1 answer above, isStatusError is true and payer_info_id stays 0.
         */
        public void populateUsingJSONObject(org.json.JSONObject result) throws JSONException {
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
            return status != 0;//保存失败
        }
    }

    /**
     * 采购成交客户-获取列表.
     */
    @Get(background = false, value = "pub/v10/my/purchase_payer_list")
    public static class PurchasePayerListRequest extends YmtRequest<PurchasePayerListResponse> {


        /**
         * The request declares no fields, so the Gson body has none of its own.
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

        /**
         * Parses the answer as a ShippingAdressListResponse, which has the same status and result
         * fields, and copies both.
         */
        public void populateUsingJSONObject(org.json.JSONObject result) throws JSONException {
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
     * 取关店铺
     */
    @Post(value = "uc/collect/appinfo/remove.json", background = false)
    public static class RemoveCollectSupplyShopRequest extends YmtRequest<RemoveCollectSupplyShopResponse> {

        String type;//关注object类型
        long key;//供货ID
        String value;//供货ID对应的customer_id
        /**
         * The int key widens to the long field; this form fixes type to gzuser.
         */
        public RemoveCollectSupplyShopRequest(int key, String value) {
            this.type = "gzuser";//关注object类型
            this.key = key;
            this.value = value;
        }

        public RemoveCollectSupplyShopRequest(long key, String value, String type) {
            this.key = key;
            this.value = value;
            this.type = type;
        }


    }

    @Post("uc/collect/appgzproduct/set.json")
    public static class SetUserOperateInfoRequest extends YmtRequest<SetUserOperateInfoResponse> {
        /**
         * type is fixed to gzproduct; the list passed in is kept, not copied.
         */
        String type = "gzproduct";
        List<ProductIdEntity> value;

        public SetUserOperateInfoRequest(List<ProductIdEntity> v) {
            this.value = v;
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
        /**
         * geo is filled in each of the four constructors from UserInfoManager's current latitude
         * and longitude, whatever the action.
         */
        private Geo geo;

        /**
         * 编辑
         */
        public ShippingAdressEditRequest(int address_id, String name, String phone_num, int location_id, String detailed_location) {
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
            this.address_id = address_id;
            action = 3;
            geo = new Geo(UserInfoManager.getInstance().getLatitude(), UserInfoManager.getInstance().getLongitude());
        }

        /**
         * 指定操作类型
         */
        public ShippingAdressEditRequest(int address_id, int action) {
            // Takes action as given and leaves name, phone and location unset; (42, 3) builds the
            // same fields as the delete form with 42.
            this.address_id = address_id;
            this.action = action;
            geo = new Geo(UserInfoManager.getInstance().getLatitude(), UserInfoManager.getInstance().getLongitude());
        }

        /**
         * Gson writes the declared fields; the delete and explicit-action forms leave name,
         * phone_num and detailed_location null, which Gson omits, while location_id is sent as 0.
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
     * 收货地址-新增编辑返回类.
     */
    public static class ShippingAdressEditResponse implements IAPIResponse {

        //{"status":0,"errcode":0,"errmsg":"","address_id":6657077}

        private int status;
        private int address_id;

        public int getAddress_id() {
            return address_id;
        }

        /**
         * Copies status and address_id only when Gson returns an instance; otherwise both keep
         * their default of 0.
         */
        public void populateUsingJSONObject(org.json.JSONObject result) throws JSONException {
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

        /**
         * Gson builds a whole response and its status and list are copied over; result is null
         * when the answer has no list.
         */
        public void populateUsingJSONObject(org.json.JSONObject result) throws JSONException {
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

    @Get("uc/ucenter/index/appshow.json")
    public static class UserInfoRequest extends YmtRequest<UserInfoResponse> {
        /**
         * Computed when the request is built: "sellerpage" when the role equals "seller",
         * otherwise "mainpage", so "buyer" gives "mainpage"; a null role throws
         * NullPointerException here.
         */
        String page_sence = UserInfoManager.getInstance().getUserRole().equals("seller") ? "sellerpage" : "mainpage";
    }

    public static class UserInfoResponse implements IAPIResponse {
        /**
         * status is public, while result is reached through getResult, which may return null.
         */
        public int status;

        @Nullable
        private UserInfoEntity result;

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
        public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {
            Gson gson = new Gson();
            UserInfoResponse response = gson.fromJson(jsonObject.toString(), UserInfoResponse.class);
            status = response.status;
            result = response.result;
        }

        @Nullable
        public UserInfoEntity getResult() {
            return result;
        }
    }

    /**
     * The user identity types the startup config carries (user_identities_type).
     */
    public static class GetUserIdentitiesResponse extends YmtResponse {
        @Nullable
        public List<com.cyrotec.app.mass.apiEntityV5.UserIdentity> result;

        public List<com.cyrotec.app.mass.apiEntityV5.UserIdentity> getResult() {
            return result;
        }
    }

    public static class RemoveCollectSupplyShopResponse extends YmtResponse {
    }

    public static class SetUserOperateInfoResponse extends YmtResponse {
    }

    /**
     * The user's refund balance (我的退款).
     */
    @Post("uc/ucenter/userinfo/my_refund.json")
    public static class MyRefundRequest extends YmtRequest<MyRefundResponse> {
    }

    /**
     * Uses MyRefundEntity, as ApplyPickUpResponse does, so both answers are read the same way.
     */
    public static class MyRefundResponse extends YmtResponse {
        @Nullable
        public com.cyrotec.app.mass.apiEntity.MyRefundEntity result;
    }

    /**
     * Asks to pick up (提现) an amount to the refund bank account; answers with the new balance.
     */
    @Post("uc/ucenter/userinfo/apply_pick_up.json")
    public static class ApplyPickUpRequest extends YmtRequest<ApplyPickUpResponse> {
        /**
         * The amount is a double; nothing here rounds it before it is stored.
         */
        public double pickup_amount;
        public String refund_bank_id;

        public ApplyPickUpRequest(double pickup_amount, String refund_bank_id) {
            this.pickup_amount = pickup_amount;
            this.refund_bank_id = refund_bank_id;
        }
    }

    public static class ApplyPickUpResponse extends YmtResponse {
        @Nullable
        public com.cyrotec.app.mass.apiEntity.MyRefundEntity result;
    }

    /**
     * One page of the user's cash-back rows of a type (CashBackListItem.REFUND …).
     */
    @Post("uc/ucenter/userinfo/cash_back_list.json")
    public static class CashBackListRequest extends YmtRequest<CashBackListResponse> {
        public int start;
        public int pagesize;
        public int type;

        /**
         * start, pagesize and type are stored as given, with no range check.
         */
        public CashBackListRequest(int start, int pagesize, int type) {
            this.start = start;
            this.pagesize = pagesize;
            this.type = type;
        }
    }

    public static class CashBackListResponse extends YmtResponse {
        @Nullable
        public List<com.cyrotec.app.mass.apiEntity.CashBackListItem> result;

        public List<com.cyrotec.app.mass.apiEntity.CashBackListItem> getResult() {
            return result;
        }
    }

    /**
     * 通讯录联系人，按页取（ContactListFragment）
     */
    @Post("uc/ucenter/userinfo/message_contact.json")
    public static class MessageContactRequest extends YmtRequest<MessageContactResponse> {
        /**
         * Pages by page number, where CashBackListRequest sends start.
         */
        public int page;
        public int pagesize;

        public MessageContactRequest(int page, int pagesize) {
            this.page = page;
            this.pagesize = pagesize;
        }
    }

    public static class MessageContactResponse extends YmtResponse {
        @Nullable
        public List<com.cyrotec.app.mass.apiEntityV5.MessageContactEntity> result;
        public com.cyrotec.app.mass.apiEntity.CallInfoEntity call_info;

        public List<com.cyrotec.app.mass.apiEntityV5.MessageContactEntity> getResult() {
            return result;
        }

        public com.cyrotec.app.mass.apiEntity.CallInfoEntity getCall_info() {
            return call_info;
        }
    }
}
