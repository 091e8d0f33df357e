/*
 * Defines request and response classes for calls that send an SMS code, check a phone, verify a
 * code, bind an account and log out. Each request is bound to its endpoint path and HTTP method by
 * a @Post or @Get annotation, and its generic argument names the response class to fill. Requests
 * that override toJSONObject serialize themselves with Gson, so their field names become the JSON
 * keys. Responses that implement IAPIResponse parse the reply with Gson into a new instance and
 * copy its fields onto themselves. GetSmsCaptchaResponse exposes a seqNo, and SmsVerifyRequest
 * takes a seqNo among its arguments.
 */
package com.cyrotec.app.mass.user.api;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.cyrotec.app.internet.api.Get;
import com.cyrotec.app.internet.api.IAPIObject;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.AppPreferences;
import com.cyrotec.app.mass.manager.CodeManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsVerifyApi {

    public static class GetSmsCaptchaResponse implements IAPIResponse {

        private int status;
        /**
         * seqNo defaults to an empty string, so a reply without that key yields "" rather than
         * null, since Gson builds the parsed instance through the no-argument constructor and
         * keeps field initializers.
         */
        private String seqNo = "";
        /**
         * isNewUser compares this with 1; the default 0 and any other value, such as 2, read as
         * not new.
         */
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
            // Any nonzero status counts as an error, so 0 is the only success value.
            return this.status != 0;
        }

        @Override
        public void populateUsingJSONObject(JSONObject json) throws JSONException {
            Gson gson = new Gson();
            // Gson parses into a fresh instance, and then its fields are copied onto this one.
            GetSmsCaptchaResponse response = gson.fromJson(json.toString(), GetSmsCaptchaResponse.class);
            this.status = response.status;
            this.seqNo = response.seqNo;
            this.is_new = response.is_new;
            this.sms_method = response.sms_method;
        }

        @Nullable
        @Override
        public IAPIObject commonResponseData() {
            // This reply carries no shared response data object.
            return null;
        }

        public boolean isVoice() {
            // Calling equals on the literal makes a null sms_method return false instead of
            // throwing.
            return "voice".equals(sms_method);
        }
    }

    /**
     * 进行接口的交互
     */
    @Post(value = "uc/login/phoneverify/appsendsms.json", background = false)
    public static class GetSmsCaptchaRequest extends YmtRequest<GetSmsCaptchaResponse> {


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
            // Gson writes every non-static, non-transient field of this object, inherited ones
            // included, so the private mobile field is sent under the key "mobile".
            return new JSONObject(gson.toJson(this));
        }
    }

    public static class PhoneLoginCheckResponse implements IAPIResponse {
        private int status;
        @Nullable
        private int[] user_tags;
        @Nullable
        private FindItemNews dynamic;

        @Nullable
        private FindItemNews dynamic_hot;

        public int getStatus() {
            return status;
        }

        /**
         * 是否是无效帐号
         */
        public boolean isInVaild() {
            return status == 1;
        }

        @Override
        public boolean isStatusError() {
            return status == 0;
        }

        @Override
        public void populateUsingJSONObject(JSONObject json) throws JSONException {
            Gson gson = new Gson();
            PhoneLoginCheckResponse response = gson.fromJson(json.toString(), PhoneLoginCheckResponse.class);
            status = response.status;
            user_tags = response.user_tags;
            dynamic = response.dynamic;
        }

        @Nullable
        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        public int getUserTag() {
            // Only the first tag is returned: for user_tags [5, 7] the result is 5, and a null or
            // empty array gives 0.
            return user_tags != null && user_tags.length > 0 ? user_tags[0] : 0;
        }

        @Nullable
        public FindItemNews getDynamic() {
            return dynamic;
        }

        public void setDynamic(FindItemNews dynamic) {
            this.dynamic = dynamic;
        }
    }

    @Post(value = "uc/ucenter/index/appupdate.json", background = false)
    public static class PhoneLoginCheckRequest extends YmtRequest<PhoneLoginCheckResponse> {
        private String code;

        public PhoneLoginCheckRequest() {
            // The phone number and device code are read once, when the request is built, so a
            // number saved after construction is not picked up by this instance.
            phone = AppPreferences.getInstance().getVerifiedPhoneNumber();
            code = CodeManager.getFakeDeviceId();
        }

        private String phone;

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

    public static class FindItemNews implements Serializable {
        @Nullable
        public String user_head;

        public int has_new;
    }


    public static class BindAccountResponse extends YmtResponse {

        @Nullable
        public Long main_cid;
    }

    @Post("uc/login/phoneverify/bind_account.json")
    public static class BindAccountRequest extends YmtRequest<BindAccountResponse> {

        public BindAccountRequest(Long customer_id) {
            this.customer_id = customer_id;
        }

        private Long customer_id;
    }

    /**
     * The superclass is written with its full package name because this nested class has the same
     * simple name, SmsVerifyResponse, as the class it extends.
     */
    public static class SmsVerifyResponse extends com.cyrotec.app.mass.api.SmsVerifyApi.SmsVerifyResponse {

        @Nullable
        private String avatar_url;

        @Nullable
        private String target_url;

        /**
         * cookie starts as an empty string rather than null.
         */
        public String cookie = "";

        @Nullable
        public String getAvatar_url() {
            return avatar_url;
        }

        public void setTarget_url(String target_url) {
            this.target_url = target_url;
        }

        @Nullable
        public String getTarget_url() {
            return target_url;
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

        public SmsVerifyRequest(String vcode, String seqNo, String code, String mobile, int verify_source) {
            this.vcode = vcode;
            this.seqNo = seqNo;
            this.code = code;
            this.mobile = mobile;
            this.verify_source = verify_source;

            // Login way, login page and role are read from shared singletons at construction time,
            // not when the request is sent, so the values in effect when the object is built are
            // the ones it carries.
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
            // Each field becomes a JSON key named after the field, and under Gson's default
            // settings fields that are null are left out of the output.
            return new JSONObject(gson.toJson(this));
        }

    }

    @Get("uc/auth/logout/applogout.json")
    public static class phoneLogoutRequest extends YmtRequest<phoneLogoutResponse> {
        /**
         * The request declares no fields of its own.
         */
        public phoneLogoutRequest() {

        }
    }

    public static class phoneLogoutResponse extends YmtResponse {
    }

}
