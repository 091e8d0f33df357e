package com.cyrotec.app.mass.api;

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
    /**
     * The two fields are sent under the names registration_id and type.
     */
    @Post(value = "uc/common/user/UploadRegistrationId")
    public static class BindPushRegIdRequest extends YmtRequest<BindPushRegIdResponse> {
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
    }

    @Post(value = "uc/ucenter/userinfo/identitytypeset.json")
    public static class SetUerBehaviorAndTypeRequest extends YmtRequest<SetUserBehaviorAndTypeResponse> {
        int curr_identity_type;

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
         * Built this way, stChannel stays null.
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


    @Post(value = "supply_search/p/v1/caixiaomi")
    public static class SecretaryABRequest extends YmtRequest<SecretaryABResponse> {
    }

    public static class SecretaryABResponse extends YmtResponse {
        public long maihuoxiaomi_id;
        public long caixiaomi_id;
        public long show_caixiaomi;//进入买家详情页时，从原来的实时通讯变成 : 0:分享码片和菜小秘规则不变， 1:菜小秘规则变成前十五秒内回复信息的都发分享码片+投诉菜小秘， 2:都不变


        @Override
        public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {
            // Same pattern as the login check: Gson parses a temporary copy and only status and
            // the three ids are copied. Any new field needs a line here.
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
        /**
         * data is marked nullable; check it before reading userType or timeLimit.
         */
        @Nullable
        public UserTypeCheck data;
    }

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
        /**
         * Each request carries exactly one dialog type.
         */
        public ArrayList<Integer> dialog_type = new ArrayList<>();

        public GetMarketConversionRequest(int type) {
            dialog_type.add(type);
        }
    }

    public static class GetMarketConversionResponse extends YmtResponse {
        @Nullable
        public MarketAccountInfoEntity result;
    }

    /**
     * Uses the same endpoint and response type as MainNativeChatABRequest; only the class differs.
     */
    @Post(value = "/crm-util/api/ab/switch")
    public static class CommonABRequest extends YmtRequest<MainNativeChatABResponse> {
        String type;

        public CommonABRequest(String type) {
            this.type = type;
        }
    }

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

    @Post("uc/score/appmall/shared.json")
    public static class AppShareGetScoreRequest extends YmtRequest<AppShareGetScoreResponse> {
        public int share_type;
        public int share_target;

        /**
         * Both values are sent as given, under share_type and share_target.
         */
        public AppShareGetScoreRequest(int share_type, int share_target) {
            this.share_type = share_type;
            this.share_target = share_target;
        }
    }

    public static class AppShareGetScoreResponse extends YmtResponse {
    }
}
