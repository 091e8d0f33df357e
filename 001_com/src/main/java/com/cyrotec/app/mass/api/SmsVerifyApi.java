package com.cyrotec.app.mass.api;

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
         * Only the first tag is used; a null or empty array gives 0.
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
         * Here status 1 marks the check as invalid, while isStatusError treats 0 as the error, so
         * only other values count as a normal result.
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

        public PhoneLoginCheckRequest() {
            super();
            // Phone and device code are read when the request is built, so a request built before
            // the number is verified carries the older value.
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
            JSONObject object = new JSONObject(gson.toJson(this));
            return object;
        }
    }

    public static class phoneLogoutResponse extends YmtResponse {

    }

    @Get("uc/auth/logout/applogout.json")
    public static class phoneLogoutRequest extends YmtRequest<phoneLogoutResponse> implements IExtraHeader {
        private String caused_by;
        private String sid;

        /**
         * Built this way, sid is null and no X-App-Sid header is sent.
         */
        public phoneLogoutRequest(String caused_by) {
            super();
            this.caused_by = caused_by;
        }

        public phoneLogoutRequest(String caused_by, String sid) {
            super();
            this.caused_by = caused_by;
            this.sid = sid;
        }

        @Override
        public Map<String, String> getExtraHeader() {
            Map<String, String> headers = new HashMap<String, String>();
            // The header is added only for a non-empty sid; otherwise an empty map is returned.
            if (!TextUtils.isEmpty(sid)) {
                headers.put("X-App-Sid", sid);
            }
            return headers;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            Gson gson = new Gson();
            JSONObject object = new JSONObject(gson.toJson(this));
            return object;
        }
    }
}
