/*
 * Defines the request and response types for phone-number SMS login. One request asks the server
 * to send a code to a mobile number, and three verify requests submit that code back: two to the
 * same verify path and one to a WeChat-binding verify path. Each request turns its own fields into
 * JSON with Gson in toJSONObject. The verify requests copy the login way, login page and user role
 * from shared singletons when they are built. Responses report failure through a nonzero status.
 */
package com.cyrotec.app.plugin.common.api;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.cyrotec.app.internet.api.IAPIObject;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsVerifyApi {

    /**
     * 获取短信验证码
     */
    @Post(value = "uc/login/phoneverify/appsendsms.json", background = false)
    public static class GetSmsCaptchaRequest extends YmtRequest<GetSmsCaptchaResponse> {
        /**
         * Sent as the "mobile" key, because Gson writes each field under its Java name.
         */
        private String mobile;

        public GetSmsCaptchaRequest(String mobile) {
            this.mobile = mobile;
        }

        @Nullable
        @Override
        public byte[] getPostBlob() {
            return null;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            // Gson reflects over this instance's fields, so renaming a field here renames the JSON
            // key that is sent. The Gson string is then reparsed into an org.json object.
            Gson gson = new Gson();
            return new JSONObject(gson.toJson(this));
        }
    }

    /**
     * Holds the send-code reply: a status, a sequence number, a new-user flag and the delivery
     * method.
     */
    public static class GetSmsCaptchaResponse implements IAPIResponse {
        private int status;
        /**
         * Starts as "" so getSeqNo gives an empty string rather than null when the reply has no
         * seqNo key.
         */
        private String seqNo = "";
        /**
         * Only the value 1 makes isNewUser true. 0 or any other number reads as not new.
         */
        private int is_new = 0;
        @Nullable
        private String sms_method;

        @Override
        public boolean isStatusError() {
            // Any nonzero status, negative or positive, counts as an error. Only 0 is success.
            return status != 0;
        }

        @Nullable
        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        @Override
        public void populateUsingJSONObject(JSONObject object) throws JSONException {
            Gson gson = new Gson();
            // Parses into a throwaway instance and copies its fields over, since Gson builds a new
            // object rather than filling this one. Keys missing from the reply leave the
            // throwaway's initial values, such as seqNo "" and is_new 0.
            GetSmsCaptchaResponse mSmsCaptchaResponse = gson.fromJson(object.toString(),
                    GetSmsCaptchaResponse.class);
            status = mSmsCaptchaResponse.status;
            seqNo = mSmsCaptchaResponse.seqNo;
            is_new = mSmsCaptchaResponse.is_new;
            sms_method = mSmsCaptchaResponse.sms_method;
        }

        public int getStatus() {
            return status;
        }

        public boolean isNewUser() {
            return 1 == is_new;
        }

        public String getSeqNo() {
            return seqNo;
        }

        public boolean isVoice() {
            // The literal comes first, so a null sms_method returns false instead of throwing. Any
            // value other than exactly "voice", including a different case, also returns false.
            return "voice".equals(sms_method);
        }
    }

    /**
     * 短信登录
     */
    @Post(value = "uc/login/phoneverify/appverifysms.json", background = false)
    public static class SmsVerifyRequest extends YmtRequest<SmsVerifyResponse> {
        private String vcode;
        private String seqNo;
        private String code;
        private String mobile;
        private int verify_source;
        private String login_way;
        private String login_page;
        private String role;


        /**
         * verify_source is sent exactly as given. The three context fields below are read from
         * singletons here, so they reflect state when the request is built, not when it is sent.
         */
        public SmsVerifyRequest(String vcode, String seqNo, String code, String mobile, int verify_source) {
            this.vcode = vcode;
            this.seqNo = seqNo;
            this.code = code;
            this.mobile = mobile;
            this.verify_source = verify_source;
            this.login_way = PhoneNumberManagerHelp.getInstance().getLoginWay();
            this.login_page = PhoneNumberManagerHelp.getInstance().getLoginPage();
            this.role = UserInfoManager.getInstance().getUserRole();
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
     * 短信登录
     */
    @Post(value = "uc/login/phoneverify/appverifysms.json", background = false)
    public static class ShopSmsVerifyRequest extends YmtRequest<SmsVerifyResponse> {
        private String vcode;
        private String seqNo;
        private String code;
        private String mobile;
        private String login_way;
        private String login_page;
        private String role;
        private int verify_source;

        public ShopSmsVerifyRequest(String vcode, String seqNo, String code, String mobile, int verify_source) {
            this.vcode = vcode;
            this.seqNo = seqNo;
            this.code = code;
            this.mobile = mobile;
            this.verify_source = verify_source;
            this.login_way = PhoneNumberManagerHelp.getInstance().getLoginWay();
            this.login_page = PhoneNumberManagerHelp.getInstance().getLoginPage();
            this.role = UserInfoManager.getInstance().getUserRole();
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
     * 短信登录
     */
    @Post(value = "uc/login/phoneverify/appbindwx_verifysms.json", background = false)
    public static class WxSmsVerifyRequest extends YmtRequest<SmsVerifyResponse> {
        private String vcode;
        private String seqNo;
        private String code;
        private String mobile;
        private String openid;
        private String login_way;
        private String login_page;
        private String role;

        /**
         * Takes openid in place of verify_source and posts to the WeChat-binding verify path.
         * Login way, page and role are captured at construction, as in the other verify requests.
         */
        public WxSmsVerifyRequest(String vcode, String seqNo, String code, String mobile, String openid) {
            this.vcode = vcode;
            this.seqNo = seqNo;
            this.code = code;
            this.mobile = mobile;
            this.openid = openid;
            this.login_way = PhoneNumberManagerHelp.getInstance().getLoginWay();
            this.login_page = PhoneNumberManagerHelp.getInstance().getLoginPage();
            this.role = UserInfoManager.getInstance().getUserRole();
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
     * Adds cookie, avatar URL, target URL and a seller page jump flag to the inherited verify
     * response, each with a plain getter and setter.
     */
    public static class SmsVerifyResponse extends com.cyrotec.app.mass.api.SmsVerifyApi.SmsVerifyResponse {
        /**
         * Starts as "" so getCookie returns an empty string until the field is filled. setCookie
         * does not reject null.
         */
        private String cookie = "";
        @Nullable
        private String avatar_url;
        @Nullable
        private String target_url;
        /**
         * Defaults to 0 when never set. This class gives its values no meaning.
         */
        private int seller_page_jump_flag;

        @Nullable
        public String getAvatar_url() {
            return avatar_url;
        }

        public String getCookie() {
            return cookie;
        }

        public int getSeller_page_jump_flag() {
            return seller_page_jump_flag;
        }

        @Nullable
        public String getTarget_url() {
            return target_url;
        }

        public void setAvatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
        }

        public void setCookie(String cookie) {
            this.cookie = cookie;
        }

        public void setSeller_page_jump_flag(int seller_page_jump_flag) {
            this.seller_page_jump_flag = seller_page_jump_flag;
        }

        public void setTarget_url(@Nullable String target_url) {
            this.target_url = target_url;
        }
    }
}
