/*
 * Requests and responses for the payment password and for password-free payment agreements. They
 * cover checking whether a password is set, listing and cancelling agreements, changing, setting,
 * checking and video-based resetting of the password, and sending an SMS captcha. Requests on
 * BaseRepuest carry a data object and an access_token made in the constructor. The token is a
 * SHA-1 over "0", the timestamp, a query-style string of the customer id and other fields, and a
 * salt or secret key. Passwords in the payloads go through StringUtil.hashPsw, while the signed
 * string uses the values as passed in.
 */
package com.cyrotec.app.mass.pay.api;

import androidx.annotation.Nullable;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.pay.apiEntity.PswFreeListDataEntity;
import com.cyrotec.app.mass.pay.apiEntity.PswResponseEntity;
import com.cyrotec.app.plugin.common.util.StringUtil;

public class PayPswApi {

    @Post(value = "ymtpay_account/is_set_passwordx", useHttps = true)
    public static class IsSetPswRequest extends BaseRepuest<IsSetPswResponse> {
        class PayLoad extends PaymentApi.BaseParam {

        }

        /**
         * Has no fields of its own; only customer_id is signed.
         */
        PayLoad data = new PayLoad();
        String access_token;

        public IsSetPswRequest(long timestamp) {


            // Signed with the token salt: for customer 42 and timestamp 1700000000, the hashed
            // text is "01700000000customer_id=42" plus the salt.
            final String params = "customer_id=" + UserInfoManager.getInstance().getCustomerId();
            this.access_token = StringUtil.sha_1("0" + timestamp + params + BaseYMTApp.getInstance().getUserInfoProvider().getTokenSalt());

        }
    }

    public static class IsSetPswBaseResponse extends YmtResponse {
        public @Nullable
        PswResponseEntity data;
    }

    @Post(value = "ymtpay_paycorex/account_payment_agreement_list",useHttps = true)
    public static class PswFreeListRequest extends PaymentApi.BasePayRequest<PswFreeListResponse>{
        /**
         * Sends the base parameters under data rather than payload.
         */
        public PaymentApi.BaseParam data;

        public PswFreeListRequest(){
             data = new PaymentApi.BaseParam();
        }
    }

    /**
     * The agreement list arrives in data, which is nullable.
     */
    public static class PswFreeListResponse extends BaseResponse {
        public @Nullable
        PswFreeListDataEntity data;
    }


    @Post(value = "ymtpay_paycorex/account_payment_agreement_recission",useHttps = true)
    public static class ClosePswFreeRequest extends PaymentApi.BasePayRequest<ClosePswListResponse>{
        /**
         * channel_id and agreement_no are sent as given, unhashed.
         */
        class PayLoad extends PaymentApi.BaseParam{
            public String channel_id;
            public String agreement_no;
            public PayLoad(String channel_id,String agreement_no){
                this.channel_id = channel_id;
                this.agreement_no = agreement_no;
            }
        }
        public PayLoad data;
        public ClosePswFreeRequest(String channel_id,String agreement_no){
            data = new PayLoad(channel_id,agreement_no);
        }
    }

    /**
     * Cancelling returns the same data type as the list.
     */
    public static class ClosePswListResponse extends BaseResponse {
        public @Nullable
        PswFreeListDataEntity data;
    }

    @Post(useHttps = true, value = "ymtpay_account/change_passwordx")
    public static class EditPswRequest extends BaseRepuest<SetPswResponse> {
        String access_token;
        PayLoad data;

        /**
         * The token signs the old and new passwords as passed in, in the key order customer_id,
         * old_password, new_password. It ends with the secret key rather than the token salt, and
         * the payload carries the hashes of both passwords.
         */
        public EditPswRequest(String oldPsw, String newPsw, long timestamp) {
            this.data = new PayLoad(oldPsw,newPsw);
            String tempStr = "customer_id=" + UserInfoManager.getInstance().getCustomerId()+"&old_password="+oldPsw+"&new_password="+newPsw;
            String str = "0" + timestamp + tempStr + new String(BaseYMTApp.getInstance().getUserInfoProvider().getSecretKey());
            this.access_token = StringUtil.sha_1(str);
        }

        class PayLoad extends PaymentApi.BaseParam {
            public String old_password;
            public String new_password;

            public PayLoad(String oldPsw, String newPsw) {
                this.old_password=StringUtil.hashPsw(oldPsw);
                this.new_password=StringUtil.hashPsw(newPsw);
            }
        }
    }

    @Post(useHttps = true, value = "zf/account/reset_password_video", xEncode = 3)
    public static class FindPswRequest extends PaymentApi.BasePayRequest<FindPswResponse> {

        /**
         * The password is hashed in the payload, while video and videoCover (sent as
         * video_preview) go as given; no access_token is built.
         */
        public FindPswRequest(String psw, String video, String videoCover) {
            this.payload = new PayLoad(psw, video, videoCover);
        }

        class PayLoad extends PaymentApi.BaseParam {
            public String password;
            public String video;
            public String video_preview;

            public PayLoad(String psw, String video, String videoCover) {
                this.video = video;
                this.video_preview = videoCover;
                this.password = StringUtil.hashPsw(psw);
            }
        }
    }

    @Post(useHttps = true, value = "ymtpay_account/send_mobile_captcha")
    public static class GetSmsCaptchaRequest extends PaymentApi.BasePayRequest<PaymentApi.BasePayResponse> {

        /**
         * The mobile number goes into the payload unchanged.
         */
        public GetSmsCaptchaRequest(String accountMobile) {
            this.payload = new PayLoad(accountMobile);
        }

        class PayLoad extends PaymentApi.BaseParam {
            public String mobile;

            public PayLoad(String mobile) {
                this.mobile = mobile;
            }
        }
    }

    @Post(useHttps = true, value = "ymtpay_account/set_passwordx")
    public static class SetPswRequest extends BaseRepuest<SetPswResponse> {
        String access_token;
        PayLoad data;

        public SetPswRequest(String password, String variable, long ts) {
            this.data = new PayLoad(password, variable);
            // Keys go customer_id, captcha, password: for customer 42, captcha 1234 and password
            // p, the text is "0" + ts + "customer_id=42&captcha=1234&password=p" + the secret key.
            String tempStr = "customer_id=" + UserInfoManager.getInstance().getCustomerId() + "&captcha=" + variable + "&password=" + password;
            String str = "0" + ts + tempStr + new String(BaseYMTApp.getInstance().getUserInfoProvider().getSecretKey());
            this.access_token = StringUtil.sha_1(str);
        }

        class PayLoad extends PaymentApi.BaseParam {
            public String password;
            public String captcha;

            public PayLoad(String psw, String variable) {
                this.password = StringUtil.hashPsw(psw);    //hash后的密码
                this.captcha = variable;
            }
        }
    }

    /**
     * Read by both change-password and set-password requests; payload is nullable.
     */
    public static class SetPswResponse extends YmtResponse {
        @Nullable
        public PswResponseEntity payload;
    }

    @Post(useHttps = true, value = "ymtpay_account/check_passwordx")
    public static class ValidatePswRequest extends BaseRepuest<ValidatePswResponse> {
        private String access_token;
        private PayLoad data;

        /**
         * Signs customer_id and the password as passed in, with the secret key, while the payload
         * holds the hashed password.
         */
        public ValidatePswRequest(String psw, long timestamp) {
            this.data = new PayLoad(psw);
            String tempStr = "customer_id=" + UserInfoManager.getInstance().getCustomerId()+"&password="+psw;
            String str = "0" + timestamp + tempStr + new String(BaseYMTApp.getInstance().getUserInfoProvider().getSecretKey());
            this.access_token = StringUtil.sha_1(str);
        }

        class PayLoad extends PaymentApi.BaseParam {
            public String password;

            public PayLoad(String psw) {
                this.password = StringUtil.hashPsw(psw);//hash后的密码
            }
        }
    }

    /**
     * The result arrives in data, not payload.
     */
    public static class ValidatePswResponse extends YmtResponse {
        @Nullable
        public PswResponseEntity data;
    }

    /**
     * The answer to resetting the password by video; only its status is read.
     */
    public static class FindPswResponse extends YmtResponse {
        public @Nullable
        PswResponseEntity payload;
    }

    /**
     * The answer of ymtpay_account/is_set_passwordx as the pay flow reads it: ret 0 on success,
     * is_set_pwd "是" when a password is set, server_message otherwise. The password screens read
     * the same answer as an IsSetPswBaseResponse.
     */
    public static class IsSetPswResponse extends IsSetPswBaseResponse {
        /**
         * Starts at -1, so an answer without ret does not read as success, which is 0.
         */
        public int ret = -1;
        public @Nullable
        String is_set_pwd;
        public @Nullable
        String server_message;
    }
}
