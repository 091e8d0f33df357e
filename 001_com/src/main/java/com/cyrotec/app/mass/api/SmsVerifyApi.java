/*
 * Request and response types for phone login by SMS code, for the login check at app update, and
 * for logout. GetSmsCaptchaResponse carries a seqNo, and SmsVerifyRequest sends a seqNo with the
 * typed code and the device code. Each request here builds its JSON body with Gson from its own
 * fields. The two responses that override populateUsingJSONObject read the answer with Gson into a
 * new instance and copy chosen fields. They do not agree on status: GetSmsCaptchaResponse treats
 * non-zero as an error, while PhoneLoginCheckResponse treats 0 as the error.
 */
package com.cyrotec.app.mass.api;

import androidx.annotation.Nullable;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.Get;
import com.cyrotec.app.internet.api.IAPIObject;
import com.cyrotec.app.internet.api.IExtraHeader;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.AppPreferences;
import com.cyrotec.app.mass.apiEntity.AccountInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsVerifyApi {
    /**
     * Account data returned after the code check; the string fields start empty except location_id
     * and location_address, which start null.
     */
    public static class SmsVerifyResponse extends YmtResponse {
        private String uid = "";
        private String session_id = "";
        private String mobile = "";
        private String sid = "";
        private String nickname = "";
        private String realname = "";
        private String channel = "";
        private long customer_id;
        private String location_id;
        private String location_address;
        private int is_company_auth; // 0：未认证， 10：申请中， 11：认证中， 20：通过， 30：拒绝
        private int[] user_tags;
        public int sub_account;

        public List<AccountInfo> account_info;

        public String getUid() {
            return uid;
        }

        public String getSessionId() {
            return session_id;
        }

        public String getMobile() {
            return mobile;
        }

        public String getSid() {
            return sid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getRealname() {
            return realname;
        }

        public String getChannel() {
            return channel;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public long getCustomerId() {
            return customer_id;
        }

        public String getLocation_id() {
            return location_id;
        }

        public String getLocation_address() {
            return location_address;
        }

        public int getIs_company_auth() {
            return is_company_auth;
        }

        /**
         * First entry of user_tags, or 0 when the array is null or empty; [5, 9] gives 5.
         */
        public int getUserTag() {
            if (user_tags != null && user_tags.length > 0)
                return user_tags[0];
            return 0;
        }
    }

    public static class FindItemNews implements Serializable {
        public int has_new;
        public String user_head;
    }

    public static class PhoneLoginCheckResponse extends YmtResponse {
        private int[] user_tags;
        private FindItemNews dynamic;// { "has_new":0, "user_head": "" }//查看首页是否有发现新动态(0表示没有; 1表示有）
        private FindItemNews dynamic_hot;// 热点
        private int is_buyer_verify;//是否是买家实名认证（0：否 1：是）

        public int is_buyer_verify() {
            return is_buyer_verify;
        }

        public void setIs_buyer_verify(int is_buyer_verify) {
            this.is_buyer_verify = is_buyer_verify;
        }

        public FindItemNews getDynamic_hot() {
            return dynamic_hot;
        }

        public void setDynamic_hot(FindItemNews dynamic_hot) {
            this.dynamic_hot = dynamic_hot;
        }

        public FindItemNews getDynamic() {
            return dynamic;
        }

        public int getUserTag() {
            return user_tags != null && user_tags.length > 0 ? user_tags[0] : 0;
        }

        public void setDynamic(FindItemNews dynamic) {
            this.dynamic = dynamic;
        }

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        /**
         * Status 1 marks the check as invalid; since isStatusError treats 0 as the error, a status
         * such as 2 is neither.
         */
        public boolean isInVaild() {
            return status == 1;
        }

        @Override
        public int getStatus() {
            return status;
        }

        @Override
        public boolean isStatusError() {
            return status == 0;
        }

        /**
         * Copies only status, user_tags, dynamic, dynamic_hot and is_buyer_verify from the parsed
         * instance; fields of the answer outside these five are not kept.
         */
        @Override
        public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {
            Gson gson = new Gson();
            PhoneLoginCheckResponse response = gson.fromJson(jsonObject.toString(), PhoneLoginCheckResponse.class);
            this.status = response.status;
            this.user_tags = response.user_tags;
            this.dynamic = response.dynamic;
            this.dynamic_hot = response.dynamic_hot;
            this.is_buyer_verify = response.is_buyer_verify;
        }
    }

    @Post(value = "uc/ucenter/index/appupdate.json", background = false)
    public static class PhoneLoginCheckRequest extends YmtRequest<PhoneLoginCheckResponse> {
        private String phone;
        private String code;

        /**
         * Phone and device code are read when the request is built, so a phone verified later is
         * not in this request; Gson leaves a null phone out of the body by default.
         */
        public PhoneLoginCheckRequest() {
            super();
            phone = AppPreferences.getInstance().getVerifiedPhoneNumber();
            code = BaseYMTApp.getInstance().getDeviceInfoProvider().getDeviceCode();
        }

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

    public static class phoneLogoutResponse extends YmtResponse {

    }

    /**
     * toJSONObject yields caused_by and sid, and Gson omits sid when the one-argument constructor
     * left it null.
     */
    @Get("uc/auth/logout/applogout.json")
    public static class phoneLogoutRequest extends YmtRequest<phoneLogoutResponse> implements IExtraHeader {
        private String caused_by;
        private String sid;

        public phoneLogoutRequest(String caused_by) {
            super();
            this.caused_by = caused_by;
        }

        public phoneLogoutRequest(String caused_by, String sid) {
            super();
            this.caused_by = caused_by;
            this.sid = sid;
        }

        /**
         * Builds a new map on each call: it holds X-App-Sid only when sid is non-empty, so the
         * one-argument constructor yields an empty map.
         */
        @Override
        public Map<String, String> getExtraHeader() {
            Map<String, String> headers = new HashMap<String, String>();
            if (!TextUtils.isEmpty(sid)) {
                headers.put("X-App-Sid", sid);
            }
            return headers;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            Gson gson = new Gson();
            return new JSONObject(gson.toJson(this));
        }
    }
    /**
     * 进行接口的交互
     */
    @Post(value = "uc/login/phoneverify/appsendsms.json", background = false)
    public static class GetSmsCaptchaRequest extends YmtRequest<GetSmsCaptchaResponse> {


        /**
         * The mobile is stored as given; nothing here checks its format.
         */
        public GetSmsCaptchaRequest(String mobile) {
            this.mobile = mobile;
        }

        private String mobile;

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
     * is_new counts as new only when it equals exactly 1, so 2 gives false; seqNo starts as an
     * empty string.
     */
    public static class GetSmsCaptchaResponse implements IAPIResponse {

        private int status;
        private String seqNo = "";
        private int is_new = 0;
        @Nullable
        private String sms_method;

        public String getSeqNo() {
            return this.seqNo;
        }

        public int getStatus() {
            return this.status;
        }

        public boolean isNewUser() {
            return 1 == this.is_new;
        }

        @Override
        public boolean isStatusError() {
            return this.status != 0;
        }

        @Override
        public void populateUsingJSONObject(JSONObject json) throws JSONException {
            Gson gson = new Gson();
            // Gson parses into a fresh instance, and then its fields are copied onto this one.
            GetSmsCaptchaResponse response = gson.fromJson(json.toString(), GetSmsCaptchaResponse.class);
            // Gson fills the fresh instance through the class's no-argument constructor, so a
            // seqNo missing from the answer stays "" and is_new stays 0 when copied.
            this.status = response.status;
            this.seqNo = response.seqNo;
            this.is_new = response.is_new;
            this.sms_method = response.sms_method;
        }

        @Nullable
        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        /**
         * True only for the exact text "voice"; a null or other sms_method gives false.
         */
        public boolean isVoice() {
            return "voice".equals(sms_method);
        }
    }

    @Post(value = "uc/login/phoneverify/appverifysms.json", background = false)
    public static class SmsVerifyRequest extends YmtRequest<SmsVerifyResponse> {
        private String vcode;
        private String code;
        private String mobile;
        private String seqNo;
        private int verify_source;
        private String login_way;
        private String login_page;
        private String role;

        /**
         * The parameter order (vcode, seqNo, code, mobile, verify_source) differs from the field
         * order; login_way, login_page and role are read from their managers at construction, not
         * when the request is sent.
         */
        public SmsVerifyRequest(String vcode, String seqNo, String code, String mobile, int verify_source) {
            this.vcode = vcode;
            this.seqNo = seqNo;
            this.code = code;
            this.mobile = mobile;
            this.verify_source = verify_source;

            login_way = PhoneNumberManagerHelp.getInstance().getLoginWay();
            login_page = PhoneNumberManagerHelp.getInstance().getLoginPage();
            role = UserInfoManager.getInstance().getUserRole();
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
}
