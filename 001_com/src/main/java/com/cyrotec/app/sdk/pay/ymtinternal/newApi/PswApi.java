/*
 * Declares the request and response types for the payment-password endpoints: asking whether a
 * password is set, fetching a key, checking, modifying and resetting the password. Each request
 * class carries a @Post endpoint path, and its constructor fills data with a payload object and
 * access_token with a SHA-1 over the text "0", an optional timestamp, a customer_id fragment and
 * the app's sign key. The response classes extend BasePswResponse and add a nullable data entity.
 * CheckPswRequest and ModifyPswRequest both answer with ValidatePswResponse, and ResetPswRequest
 * answers with the bare BasePswResponse.
 */
package com.cyrotec.app.sdk.pay.ymtinternal.newApi;

import androidx.annotation.Nullable;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.sdk.pay.ymtinternal.api.BaseRepuest;
import com.cyrotec.app.sdk.pay.ymtinternal.newApiEntity.IsSetPswEntity;
import com.cyrotec.app.sdk.pay.ymtinternal.newApiEntity.PswPrivateKeyEntity;
import com.cyrotec.app.sdk.pay.ymtinternal.newApiEntity.ValidatePswEntry;

public class PswApi {

    public static class IsSetPswEntityResponse extends BasePswResponse {

        @Nullable
        public IsSetPswEntity data;
    }

    @Post(value = "npp_common_web/account/ynActivePayPassword", useHttps = true)
    public static class IsSetPswRequest extends BaseRepuest<IsSetPswEntityResponse> {
        private String access_token;
        private PayLoad data = new PayLoad();

        /**
         * The hashed text is built by plain concatenation: "" + 0 turns the zero into the text
         * "0", and times follows as decimal digits with no separator. For times = 123 and customer
         * id 42 the input is "0123customer_id=42", followed by the sign key bytes turned into text
         * with the platform default charset.
         */
        public IsSetPswRequest(long times) {
            String params = "customer_id=" + UserInfoManager.getInstance().getCustomerId();
            String valS = StringUtil.sha_1("" + 0 + times + params
                    + new String(BaseYMTApp.getInstance().getUserInfoProvider().getSignKey()));
            this.access_token = valS;
        }

        /**
         * Has no fields, so access_token carries everything specific to this request.
         */
        class PayLoad {

        }
    }

    public static class PswPrivateKeyResponse extends BasePswResponse {

        @Nullable
        public PswPrivateKeyEntity data;
    }

    @Post(value = "npp_common_web/account/key", useHttps = true)
    public static class GetPrivateKeyRequest extends BaseRepuest<PswPrivateKeyResponse> {
        private String access_token;
        private PayLoad data = new PayLoad();

        /**
         * Builds the token exactly as IsSetPswRequest does, so both tokens are equal for the same
         * times and customer.
         */
        public GetPrivateKeyRequest(long times) {
            String params = "customer_id=" + UserInfoManager.getInstance().getCustomerId();
            String valS = StringUtil.sha_1("" + 0 + times + params
                    + new String(BaseYMTApp.getInstance().getUserInfoProvider().getSignKey()));
            this.access_token = valS;
        }

        class PayLoad {
        }

    }

    @Post(value = "npp_common_web/account/checkPayPassword", useHttps = true)
    public static class CheckPswRequest extends BaseRepuest<ValidatePswResponse> {
        private String access_token;
        private PayLoad data;

        /**
         * Unlike the two queries above, password is appended to params, so the token also binds
         * the password. For timeStampKey = 123, customer 42 and password "abc" the hashed input is
         * "0123customer_id=42&password=abc" plus the sign key. signData goes only into the
         * payload.
         */
        public CheckPswRequest(String password, String signData, long timeStampKey) {
            data = new PayLoad(password, signData);
            String params = "customer_id=" + UserInfoManager.getInstance().getCustomerId() + "&password=" + password;

            String valS = StringUtil.sha_1("" + 0 + timeStampKey + params
                    + new String(BaseYMTApp.getInstance().getUserInfoProvider().getSignKey()));
            this.access_token = valS;
        }

        class PayLoad {
            public String password;
            public String signData;
            /**
             * Fixed to "short" for every check request; the constructor offers no way to choose
             * another type.
             */
            public String pwdType = "short";

            public PayLoad(String password, String signData) {
                this.password = password;
                this.signData = signData;
            }
        }
    }

    public static class ValidatePswResponse extends BasePswResponse {

        @Nullable
        public ValidatePswEntry data;
    }

    @Post(value = "npp_common_web/account/modifyPayPassword", useHttps = true)
    public static class ModifyPswRequest extends BaseRepuest<ValidatePswResponse> {
        private String access_token;
        private PayLoad data;

        /**
         * Hashes the same fields as CheckPswRequest; oldPassword, captchaCode and op_type reach
         * only the payload, not the token.
         */
        public ModifyPswRequest(String password, String signData, String oldPassword, String captchaCode, int op_type, long timeStampKey) {
            this.data = new PayLoad(password, signData, oldPassword, captchaCode, op_type);
            String params = "customer_id=" + UserInfoManager.getInstance().getCustomerId() + "&password=" + password;
            String valS = StringUtil.sha_1("" + 0 + timeStampKey + params
                    + new String(BaseYMTApp.getInstance().getUserInfoProvider().getSignKey()));
            this.access_token = valS;
        }

        class PayLoad {

            public String password;
            public String signData;
            /**
             * The field names oldPassWord, captcha and opType differ from the constructor
             * parameter names that feed them.
             */
            public String oldPassWord;
            public String captcha;
            public int opType;
            public String pwdType = "short";

            public PayLoad(String password, String signData, String oldPassword, String captchaCode, int op_type) {
                this.password = password;
                this.signData = signData;
                this.oldPassWord = oldPassword;
                this.captcha = captchaCode;
                this.opType = op_type;
            }
        }
    }

    @Post(value = "npp_common_web/account/resetPayPassword", useHttps = true)
    public static class ResetPswRequest extends BaseRepuest<BasePswResponse> {
        private String access_token;
        private PayLoad data;

        /**
         * No timestamp enters this hash: the input is "0" followed directly by params, e.g.
         * "0customer_id=42&password=abc" plus the sign key. The token is therefore the same on
         * each call with the same customer, password and key.
         */
        public ResetPswRequest(String password, String signData, String video, String videoReview) {
            data = new PayLoad(password, signData, video, videoReview);
            String params = "customer_id=" + UserInfoManager.getInstance().getCustomerId() + "&password=" + password;
            String valS = StringUtil.sha_1("" + 0 + params
                    + new String(BaseYMTApp.getInstance().getUserInfoProvider().getSignKey()));
            this.access_token = valS;
        }

        class PayLoad {
            public String password;
            public String signData;
            public String video;
            /**
             * Holds the constructor's videoReview argument under the name video_preview.
             */
            public String video_preview;
            public String pwdType = "short";

            public PayLoad(String password, String signData, String video, String videoReview) {
                this.password = password;
                this.signData = signData;
                this.video = video;
                this.video_preview = videoReview;
            }

        }
    }
}
