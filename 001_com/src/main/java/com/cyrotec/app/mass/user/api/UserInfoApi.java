/*
 * Defines request and response pairs for user-account calls, including profile identity,
 * followers, intro-video deletion, public-account verification, business auth, trade level,
 * real-name checks and account changes confirmed by OCR. Each request names its endpoint in a
 * @Post annotation and its response type through the generic parameter of YmtRequest or
 * UserAuthRequest. Callers build a request and pass it to the networking layer, which returns the
 * matching response. Three account requests build a data entity plus a SHA-1 access_token from the
 * customer id, a query-style parameter string and the user's token salt. Two classes implement
 * Parcelable so Android components can pass them to each other.
 */
package com.cyrotec.app.mass.user.api;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.user.UserAuthRequest;
import com.cyrotec.app.mass.user.apiEntity.AccountChangeEntity;
import com.cyrotec.app.mass.user.apiEntity.AuthUserInfoEntity;
import com.cyrotec.app.mass.user.apiEntity.BusinessTypeConfigEntity;
import com.cyrotec.app.mass.user.apiEntity.FaceDelBankCardEntity;
import com.cyrotec.app.mass.user.apiEntity.FollowCustomerInfoEntity;
import com.cyrotec.app.mass.user.apiEntity.MyTradeLevelItemEntity;
import com.cyrotec.app.mass.user.apiEntity.MyTradeLevelTodosEntity;
import com.cyrotec.app.mass.user.apiEntity.PswResetByOcrEntity;
import com.cyrotec.app.mass.user.apiEntity.PublicNumAddInfoEntity;
import com.cyrotec.app.mass.user.apiEntity.PublicNumVerifyInfoEntity;
import com.cyrotec.app.mass.user.apiEntity.TitleRightBtnEntity;
import com.cyrotec.app.mass.user.apiEntity.UserAuthDesc;
import com.cyrotec.app.plugin.common.api.PublishVideoUploadApi;
import com.cyrotec.app.plugin.common.entity.VideoPicUploadEntity;
import com.cyrotec.app.plugin.common.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves only as a namespace with no state of its own; every nested class is static, so each can
 * be created without an outer instance.
 */
public class UserInfoApi {

    /**
     * 获取用户身份标识
     */

    @Post(value = "uc/ucenter/userinfo/appget_uinfos.json")
    public static class GetUserIdentifyRequest extends UserAuthRequest<GetUserIdentifyResponse> {

    }

    public static class GetUserIdentifyResponse extends YmtResponse {
        public int user_type; //状态，1卖家，2采购商，3服务商
        /**
         * Starts at -1 rather than the default 0 that every other int field here gets.
         */
        public int location_id = -1; //地区id
        @Nullable
        public String portrait; //头像地址
        @Nullable
        public String user_name; //用户昵称
        @Nullable
        public String main_product; //主营产品
        @Nullable
        public String location_name; //地区名
        @Nullable
        public String introduce; //个人介绍
        public int introduce_status; //状态，1:待审核；2:审核通过；3:审核失败
        @Nullable
        public String introduce_reason; //审核失败原因
        @Nullable
        public String in_a_word ;	//一句话签名
        @Nullable
        public List<VideoPicUploadEntity> video_img; 	//视频
        @Nullable
        public String business_type;	//用户认证之前选择的经营类型，与用户认证中的business_type相对应。例：supply_industry
        @Nullable
        public List<BusinessTypeConfigEntity> business_type_conf ;	//经营类型的配置信息
        @Nullable
        public String business_title;		//经营名称
        @Nullable
        public List<Map<String,String>> business_scope;		//经营范围 [{"name":"供应"},{"name":"采购"}]
        @Nullable
        public List<Integer> user_tags;		//用户标签
        public int is_business;		//是否为商户，交易商注册用户
        public int identity_perfect;    // 身份标识完善度 0,1
        @Nullable
        public String uinfo_complete_msg; // 完善介绍提示

        @Override
        public void populateUsingJSONObject(JSONObject jsonObject) throws org.json.JSONException {
            // The profile fields sit under a nested data key rather than at the top level, so only
            // that child object is handed to the base parser; if the key is missing, optJSONObject
            // yields null and the result depends on the base class.
            super.populateUsingJSONObject(jsonObject.optJSONObject("data"));
        }
    }

    /**
     * Declares no fields of its own; it is the response type of both SetUserIdentifyRequest and
     * SetUserNickNameRequest.
     */
    public static class SetUserIdentifyResponse extends YmtResponse {

    }

    /**
     * 修改用户身份标识
     */
    @Post(value = "uc/ucenter/userinfo/appset_uinfos.json")
    public static class SetUserIdentifyRequest extends UserAuthRequest<SetUserIdentifyResponse> {

        /**
         * These fields get values only from the constructor; there are no setters.
         */
        public int user_type; //状态，1卖家，2采购商，3服务商
        public int location_id; //地区id
        public String portrait; //头像地址
        public String user_name; //用户昵称
        public String main_product; //主营产品
        public String introduce; //个人介绍
        public String in_a_word ;	//一句话签名
        public List<VideoPicUploadEntity> video_img; 	//视频

        /**
         * 个人身份标识提交接口 构造方法
         */
        public SetUserIdentifyRequest(String user_name, int user_type, String portrait, String main_product, int location_id, List<VideoPicUploadEntity> video_img, String introduce,String in_a_word) {
            // The constructor takes user_name before user_type, unlike the field order above, so
            // callers must follow the parameter list rather than the field list.
            this.user_name = user_name;
            this.user_type = user_type;
            this.portrait = portrait;
            this.main_product = main_product;
            this.location_id = location_id;
            this.video_img = video_img;
            this.introduce = introduce;
            this.in_a_word = in_a_word;
        }
    }

    /**
     * Sets only the nickname and the identity type, through the same user-info endpoint.
     */
    @Post(value = "uc/ucenter/userinfo/appset_uinfos.json")
    public static class SetUserNickNameRequest extends UserAuthRequest<SetUserIdentifyResponse> {
        public String user_name; //用户昵称
        public int user_type; //身份类型

        public SetUserNickNameRequest(String user_name, int user_type) {
            this.user_name = user_name;
            this.user_type = user_type;
        }
    }

    /**
     * 仅关注我
     */
    public static class FollowMeListResponse extends YmtResponse {

        public int total;

        public int not_followed_fans_num;//待关注的粉丝数量

        @Nullable
        public List<FollowCustomerInfoEntity> result;

    }

    @Post(value = "uc/collect/appinfo/follow_me_list.json")
    public static class FollowMeListRequest extends UserAuthRequest<FollowMeListResponse> {

        /**
         * Paging values are fixed at construction and have no setters, so each further page needs
         * a new request object.
         */
        public int start;

        public int pagesize;

        public FollowMeListRequest(int start, int pagesize){
            this.start = start;
            this.pagesize = pagesize;
        }
    }

    /**
     * Declares no fields and extends YmtRequest rather than UserAuthRequest, with plain
     * YmtResponse as its result.
     */
    @Post(value = "/uc/collect/appinfo/follow_fans.json")
    public static class FollowAllRequest extends YmtRequest<YmtResponse>{

    }

    // 删除简历视频
    @Post(value = "uc/ucenter/userinfo/del_introduce_video.json", background = false)
    public static class DeleteUserIntroduceVideoRequest extends YmtRequest<PublishVideoUploadApi.VideoDelResponse> {

        /**
         * These fields are private and reachable only through the setters. Any left unset stay
         * null, and Gson drops null fields by default, so they are absent from the JSON built in
         * toJSONObject.
         */
        @Nullable
        private String related_id;
        @Nullable
        private String v_url;
        @Nullable
        private String data_type;

        /**
         * Always returns null, leaving toJSONObject as the only body-building method declared in
         * this class.
         */
        @Nullable
        @Override
        public byte[] getPostBlob() {
            return null;
        }

        /**
         * Despite its name, this setter fills related_id, and related_id is the key that appears
         * in the JSON.
         */
        public void setSupply_id(String related_id) {
            this.related_id = related_id;
        }

        public void setData_type(String data_type) {
            this.data_type = data_type;
        }

        public void setV_url(String v_url) {
            this.v_url = v_url;
        }

        /**
         * Builds the body by having Gson reflect over this object's fields into a string, which is
         * then reparsed as an org.json object. Renaming a field therefore renames the key sent.
         * Example: with only related_id "5" and v_url "u" set, the fields declared here contribute
         * {"related_id":"5","v_url":"u"}.
         */
        @Override
        public JSONObject toJSONObject() throws JSONException {
            String json = new Gson().toJson(this);
            return new JSONObject(json);
        }
    }

    /**
     * 公众号相关
     */

    /**
     * 添加/修改公众号信息
     */
    public static class PublishEditPublicNumInfoResponse extends YmtResponse {

    }

    @Post(value = "uc/ucenter/verify/app_add.json")
    public static class PublishEditPublicNumInfoRequest extends UserAuthRequest<PublishEditPublicNumInfoResponse> {
        public String type;

        public PublicNumAddInfoEntity verify_content;

        /**
         * Both the type string and the PublicNumAddInfoEntity are set only here; the request has
         * no other way to change them.
         */
        public PublishEditPublicNumInfoRequest(String type, PublicNumAddInfoEntity verify_content) {
            this.type = type;
            this.verify_content = verify_content;
        }
    }

    /**
     * 获取公众号审核状态
     */
    public static class PublicNumVerifyStatusResponse extends YmtResponse {

        /**
         * All three response parts are nullable, so callers must check each one before reading
         * nested values.
         */
        @Nullable
        public AuthUserInfoEntity user_info;

        @Nullable
        public List<String> business_type;


        @Nullable
        public PublicNumVerifyInfoEntity verify_info;

    }

    @Post(value = "uc/ucenter/verify/app_verify_status")
    public static class PublicNumVerifyStatusRequest extends UserAuthRequest<PublicNumVerifyStatusResponse> {
        public String type;//认证类型

        public PublicNumVerifyStatusRequest(String type) {
            this.type = type;
        }
    }

    /**
     * Declares no parameters. Its response type is shared with BusinessAuthRequest, so both calls
     * produce the same auth-status shape.
     */
    @Post(value = "uc/identity/auth/appget_status.json")
    public static class GetBusinessAuthInfoRequest extends UserAuthRequest<GetBusinessAuthInfoResponse> {

    }

    /**
     * Fields are private and exposed through getters only, so outside code can read a result but
     * not change it. The only code in this class that assigns them is the Parcel constructor.
     */
    public static class GetBusinessAuthInfoResponse extends YmtResponse implements Parcelable {
        @Nullable
        private String auth_msg;
        private int auth_status;
        @Nullable
        private String auth_help;
        @Nullable
        private List<UserAuthDesc> auth_result;
        //认证说明（拒绝原因）
        @Nullable
        private String auth_reason;
        @Nullable
        private Map<String, String> refuse_reason;
        //拒绝原因类型
        private int refuse_type;

        /**
         * Public no-argument constructor kept next to the Parcel one; without it, only the
         * protected Parcel constructor would exist.
         */
        public GetBusinessAuthInfoResponse() {
        }

        @Nullable
        public String getAuth_msg() {
            return auth_msg;
        }

        public int getAuth_status() {
            return auth_status;
        }

        @Nullable
        public String getAuth_help() {
            return auth_help;
        }

        @Nullable
        public List<UserAuthDesc> getAuth_result() {
            return auth_result;
        }

        @Nullable
        public String getAuth_reason() {
            return auth_reason;
        }

        @Nullable
        public Map<String, String> getRefuse_reason() {
            return refuse_reason;
        }

        public int getRefuse_type() {
            return refuse_type;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order is the wire format. The Parcel constructor must read the same seven
            // values, in the same order and with matching types, or every later field is read from
            // the wrong position.
            dest.writeString(this.auth_msg);
            dest.writeInt(this.auth_status);
            dest.writeString(this.auth_help);
            dest.writeList(this.auth_result);
            dest.writeString(this.auth_reason);
            dest.writeMap(this.refuse_reason);
            dest.writeInt(this.refuse_type);
        }

        protected GetBusinessAuthInfoResponse(Parcel in) {
            this.auth_msg = in.readString();
            this.auth_status = in.readInt();
            this.auth_help = in.readString();
            // A fresh list is created first because readList appends into the list it is given; as
            // a result, auth_result is never null after unparceling.
            this.auth_result = new ArrayList<UserAuthDesc>();
            in.readList(this.auth_result, getClass().getClassLoader());
            this.auth_reason = in.readString();
            // readHashMap returns a raw HashMap, so the String-to-String typing of refuse_reason
            // is unchecked at this point.
            this.refuse_reason = in.readHashMap(getClass().getClassLoader());
            this.refuse_type = in.readInt();
        }

        /**
         * Android looks up this static field by the name CREATOR to rebuild instances from a
         * Parcel and to allocate typed arrays.
         */
        public static final Creator<GetBusinessAuthInfoResponse> CREATOR = new Creator<GetBusinessAuthInfoResponse>() {
            @Override
            public GetBusinessAuthInfoResponse createFromParcel(Parcel source) {
                return new GetBusinessAuthInfoResponse(source);
            }

            @Override
            public GetBusinessAuthInfoResponse[] newArray(int size) {
                return new GetBusinessAuthInfoResponse[size];
            }
        };
    }

    @Post(value = "uc/identity/auth/app_business_auth.json")
    public static class BusinessAuthRequest extends UserAuthRequest<GetBusinessAuthInfoResponse> implements Parcelable {

        /**
         * Every document field is a nullable String, and only type is a primitive; all are public
         * and set directly by the caller after the no-argument constructor.
         */
        public int type;
        @Nullable
        public String business_license;
        @Nullable
        public String legal_person_idcard;
        @Nullable
        public String contact_person_idcard;
        @Nullable
        public String authorization;
        @Nullable
        public String company_account;
        @Nullable
        public String chain_contract;

        public BusinessAuthRequest() {
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The same ordering rule applies here: one int, then six strings, mirrored exactly by
            // the Parcel constructor below.
            dest.writeInt(this.type);
            dest.writeString(this.business_license);
            dest.writeString(this.legal_person_idcard);
            dest.writeString(this.contact_person_idcard);
            dest.writeString(this.authorization);
            dest.writeString(this.company_account);
            dest.writeString(this.chain_contract);
        }

        protected BusinessAuthRequest(Parcel in) {
            this.type = in.readInt();
            this.business_license = in.readString();
            this.legal_person_idcard = in.readString();
            this.contact_person_idcard = in.readString();
            this.authorization = in.readString();
            this.company_account = in.readString();
            this.chain_contract = in.readString();
        }

        public static final Creator<BusinessAuthRequest> CREATOR = new Creator<BusinessAuthRequest>() {
            @Override
            public BusinessAuthRequest createFromParcel(Parcel source) {
                return new BusinessAuthRequest(source);
            }

            @Override
            public BusinessAuthRequest[] newArray(int size) {
                return new BusinessAuthRequest[size];
            }
        };
    }

    public static class TradeLevelResponse extends YmtResponse {
        //当前的交易等级
        public int trade_level;
        //自己的等级所获得的积分
        public int score;
        //项目描述
        @Nullable
        public String desc;
        //"下一等级可获得的权益"/"抱歉，暂无可提升的等级"
        @Nullable
        public String next_rights_text;
        //上一等级的描述
        @Nullable
        public String tips;
        //关键要素
        @Nullable
        public ArrayList<MyTradeLevelItemEntity> key_elements;
        // 规则说明
        @Nullable
        public KeyValueUrl rule_info;
        //每个任务的描述，待完成，已完成，去完成
        @Nullable
        public ArrayList<MyTradeLevelTodosEntity> todo_list;
        //类似于：刚刚达到L1，当前等级低于全国平均水平
        @Nullable
        public String todo_text;
        @Nullable
        public TitleRightBtnEntity right_button;
    }

    /**
     * Implements Serializable, so any field added here must also be serializable; both current
     * fields are Strings and may be null.
     */
    public static class KeyValueUrl implements Serializable {
        @Nullable
        public String text;
        @Nullable
        public String target_url;
    }

    @Post(value = "supply_mgr/v13/supply/trade_level")
    public static class TradeLevelRequest extends YmtRequest<TradeLevelResponse> {
        /**
         * The constructor argument is called customer_id, but it is stored under the field name
         * trade_customer_id.
         */
        private long trade_customer_id;

        public TradeLevelRequest(long customer_id) {
            this.trade_customer_id = customer_id;
        }
    }

    public static class AdvanceUserAuthResponse extends YmtResponse {
        public int verify_id;
    }

    @Post(value = "npp-ras-web/person_auth/add_video_realname")
    public static class AdvanceUserAuthRequest extends YmtRequest<AdvanceUserAuthResponse> {

//       带有回调地址的业务场景同步验证
        private String video;
        private String video_preview;
        private String call_back;

        public AdvanceUserAuthRequest(String video, String video_preview, String call_back) {
            this.video = video;
            this.video_preview = video_preview;
            this.call_back = call_back;
        }
    }

    public static class RealNameRequestResponse extends YmtResponse {
    }

    @Post(value = "npp-ras-web/realname/app_bank_verify")
    public static class RealNameRequest extends YmtRequest<RealNameRequestResponse> {

        /**
         * All three values are required by the constructor and have no setters.
         */
        private String bank_account_name;

        private String bankcard_no;

        private String id_no;

        public RealNameRequest(String bank_account_name, String bankcard_no,String id_no) {
            this.bank_account_name = bank_account_name;
            this.bankcard_no = bankcard_no;
            this.id_no = id_no;
        }
    }

    public static class FaceDelBankCardResponse extends YmtResponse {
    }

    // 结算解绑银行卡
    @Post(value = "ymtpay_bankcard/unbind_ocr")
    public static class FaceDelBankCardRequest extends YmtRequest<FaceDelBankCardResponse> {

        /**
         * data carries the payload entity, and access_token carries a signature computed over the
         * same pay_no.
         */
        public FaceDelBankCardEntity data;

        public String access_token;

        public FaceDelBankCardRequest(String pay_no, String customer_id) {
            FaceDelBankCardEntity faceDelBankCardEntity = new FaceDelBankCardEntity();
            faceDelBankCardEntity.pay_no = pay_no;
            data = faceDelBankCardEntity;

            // The signed text is "0", then customer_id, then "pay_no=" plus pay_no, then the token
            // salt, with no separators between the pieces. Example: customer_id "42" and pay_no
            // "P1" give "042pay_no=P1" followed by the salt, which StringUtil.sha_1 then hashes.
            String params = "pay_no=" + pay_no;
            access_token = StringUtil.sha_1("0" + customer_id + params + BaseYMTApp.getInstance().getUserInfoProvider().getTokenSalt());

        }
    }

    public static class AccountChangeResponse extends YmtResponse {
    }

    // 更换登录手机号
    @Post(value = "ymtpay_account/change_login_mobile_ocr")
    public static class AccountChangeRequest extends YmtRequest<AccountChangeResponse> {

        public AccountChangeEntity data;

        public String access_token;

        public AccountChangeRequest(long new_customer_id, String old_mobile, String pay_no, String customer_id) {
            AccountChangeEntity face = new AccountChangeEntity();
            face.new_customer_id =new_customer_id;
            face.old_mobile = old_mobile;
            face.pay_no = pay_no;

            data = face;

            // Parameters are joined in the fixed order new_customer_id, old_mobile, pay_no, with &
            // between them. Example: 7, "m" and "p" give
            // "new_customer_id=7&old_mobile=m&pay_no=p", and with customer_id "42" the hashed text
            // is "042new_customer_id=7&old_mobile=m&pay_no=p" plus the salt.
            String params = "new_customer_id=" + new_customer_id +"&old_mobile="+old_mobile+ "&pay_no=" + pay_no;
            // The salt is read when the request is built, so the signature uses whatever salt the
            // user info provider holds at that moment.
            access_token = StringUtil.sha_1("0" + customer_id + params + BaseYMTApp.getInstance().getUserInfoProvider().getTokenSalt());

        }
    }

    public static class PswResetByOcrResponse extends YmtResponse {
    }

    /**
     *  重置密码
     */
    @Post(value = "ymtpay_account/reset_password_ocr", useHttps = true, xEncode = 3)
    public static class PswResetByOcrRequest extends YmtRequest<PswResetByOcrResponse> {

        public PswResetByOcrEntity data;

        public String access_token;

        public PswResetByOcrRequest(String pay_password, String pay_no, String customer_id) {
            //处理密码
            PswResetByOcrEntity accountSafeData = new PswResetByOcrEntity();
            // The payload carries the password after StringUtil.hashPsw, not the text the user
            // typed.
            accountSafeData.password = StringUtil.hashPsw(pay_password);
            accountSafeData.pay_no = pay_no;

            data = accountSafeData;

            //sha 处理参数
            String params = "auth_no=" + pay_no + "&password=" + pay_password;
            // The signature names pay_no under the key auth_no and uses the password as entered,
            // while data holds the hashed password. Example: pay_no "P1", password "pw" and
            // customer_id "42" sign "042auth_no=P1&password=pw" followed by the salt.
            access_token = StringUtil.sha_1("0" + customer_id + params + BaseYMTApp.getInstance().getUserInfoProvider().getTokenSalt());

        }
    }

}
