/*
 * Request and response types for the payment password: setting, checking and changing it,
 * resetting it by video, checking reset status, identity and SMS captcha checks, listing and
 * cancelling password-free agreements, and asking whether a password is set. The set, check,
 * change and is-set requests carry a body in data plus an access_token. That token is the SHA-1 of
 * "0", a caller-given timestamp, a customer_id query string with the plain inputs, and the secret
 * key. Requests built on PaymentApi.BasePayRequest put a PaymentApi.BaseParam subclass into the
 * inherited payload field, except the two agreement requests, which set their own data field.
 * Every password placed in a body goes through StringUtil.hashPsw.
 */
package com.cyrotec.app.sdk.pay.ymtinternal.api;

import androidx.annotation.Nullable;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.sdk.pay.ymtinternal.apiEntity.FindPswStatusResponseEntity;
import com.cyrotec.app.sdk.pay.ymtinternal.apiEntity.PswFreeListDataEntity;
import com.cyrotec.app.sdk.pay.ymtinternal.apiEntity.PswIdentityResponseEntity;
import com.cyrotec.app.sdk.pay.ymtinternal.apiEntity.PswResponseEntity;

public class PayPswApi {

    /**
     * 设置密码
     */
    @Post(useHttps = true, value = "ymtpay_account/set_passwordx")
    public static class SetPswRequest extends BaseRepuest<SetPswResponse> {
        String access_token;
        PayLoad data;

        public SetPswRequest(String password, String variable, long ts) {
            this.data = new PayLoad(password, variable);
            // The timestamp ts enters only the token. The token string uses the plain password
            // while the body holds its hash, with fields in the order customer_id, captcha,
            // password.
            String tempStr = "customer_id=" + UserInfoManager.getInstance().getCustomerId() + "&captcha=" + variable + "&password=" + password;
            String str = "0" + ts + tempStr + new String(BaseYMTApp.getInstance().getUserInfoProvider().getSecretKey());
            this.access_token = StringUtil.sha_1(str);
        }

        class PayLoad extends PaymentApi.BaseParam {
            public String password;
            public String captcha;

            public PayLoad(String psw, String variable) {
                // Hashing happens here, so callers pass the plain password to the request
                // constructor.
                this.password = StringUtil.hashPsw(psw);    //hash后的密码
                this.captcha = variable;
            }
        }
    }

    public static class SetPswResponse extends YmtResponse {
        @Nullable
        public PswResponseEntity payload;
    }

    /**
     * 检查密码
     */
    @Post(useHttps = true, value = "ymtpay_account/check_passwordx")
    public static class ValidatePswRequest extends BaseRepuest<ValidatePswResponse> {
        private String access_token;
        private PayLoad data;

        public ValidatePswRequest(String psw, long timestamp) {
            this.data = new PayLoad(psw);
            // Signed string example: timestamp 1000 and customer id 7 give
            // "01000customer_id=7&password=" plus the plain password, followed by the secret key.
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

    public static class ValidatePswResponse extends YmtResponse {
        @Nullable
        public PswResponseEntity data;
    }

    /**
     * 修改密码
     */
    @Post(useHttps = true, value = "ymtpay_account/change_passwordx")
    public static class EditPswRequest extends BaseRepuest<SetPswResponse> {
        String access_token;
        PayLoad data;

        /**
         * The token string lists old_password then new_password, both plain, while the body holds
         * both hashes; the response type is SetPswResponse.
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

    /**
     * 找回支付密码
     */
    @Post(useHttps = true, value = "zf/account/reset_password_video", xEncode = 3)
    public static class FindPswRequest extends PaymentApi.BasePayRequest<SetPswResponse> {

        /**
         * The body goes into the inherited payload field; video and videoCover are sent as given,
         * and only the password is hashed.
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

    /**
     * 找回支付密码状态
     */
    @Post(useHttps = true, value = "ymtpay_account/reset_password_status")
    public static class FindPswStatusRequest extends PaymentApi.BasePayRequest<FindPswStatusResponse> {

        public FindPswStatusRequest() {
            // No fields of its own: the body is a bare PaymentApi.BaseParam.
            this.payload = new PaymentApi.BaseParam();
        }
    }


    public static class FindPswStatusResponse extends YmtResponse {

        @Nullable
        public FindPswStatusResponseEntity payload;
    }

    /**
     * 检查身份信息
     */
    @Post(useHttps = true, value = "zf/account/check_identity")
    public static class PswIdentityRequest extends PaymentApi.BasePayRequest<PswIdentityResponse> {

        /**
         * Identity details are sent as given, not hashed; the parameter order (ID number, bank
         * card number, real name) matches the body fields.
         */
        public PswIdentityRequest(String IdCard, String bankCardNum, String realName) {
            this.payload = new PayLoad(IdCard, bankCardNum, realName);
        }

        class PayLoad extends PaymentApi.BaseParam {
            public String id_no;
            public String bankcard_no;
            public String bank_account_name;

            public PayLoad(String id_no, String bankcard_no, String bank_account_name) {
                this.id_no = id_no;
                this.bankcard_no = bankcard_no;
                this.bank_account_name = bank_account_name;
            }
        }
    }

    public static class PswIdentityResponse extends YmtResponse {

        @Nullable
        public PswIdentityResponseEntity payload;

    }

    /**
     * 获取验证码
     */
    @Post(useHttps = true, value = "ymtpay_account/send_mobile_captcha")
    public static class GetSmsCaptchaRequest extends PaymentApi.BasePayRequest<PaymentApi.BasePayResponse> {

        /**
         * The mobile number is sent as given in the payload.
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

    /**
     * 检查验证码
     */
    public static class validateSmsCaptchaRequest extends BaseRepuest {
        /**
         * The captcha sits directly on the request, with no data wrapper and no access_token.
         */
        public String captcha;

        public validateSmsCaptchaRequest(String captcha) {
            this.captcha = captcha;
        }
    }

    @Post(useHttps = true, value = "ymtpay_paycorex/account_payment_agreement_list")
    public static class PswFreeListRequest extends PaymentApi.BasePayRequest<PswFreeListResponse> {
        /**
         * Sets its own data field to a bare BaseParam rather than the inherited payload.
         */
        public PaymentApi.BaseParam data;

        public PswFreeListRequest() {
            this.data = new PaymentApi.BaseParam();
        }
    }

    public static class PswFreeListResponse extends BaseResponse {
        @Nullable
        public PswFreeListDataEntity data;
    }

    @Post(useHttps = true, value = "ymtpay_paycorex/account_payment_agreement_recission")
    public static class ClosePswFreeRequest extends PaymentApi.BasePayRequest<ClosePswListResponse> {
        public PayLoad data;

        /**
         * Parameters come as channelId then agreementNo, the same order PayLoad's constructor
         * takes, although the body declares agreement_no first.
         */
        public ClosePswFreeRequest(String channelId, String agreementNo) {
            this.data = new PayLoad(channelId, agreementNo);
        }

        class PayLoad extends PaymentApi.BaseParam {
            public String agreement_no;
            public String channel_id;


            public PayLoad(String channel_id, String agreement_no) {
                this.channel_id = channel_id;
                this.agreement_no = agreement_no;
            }
        }
    }

    /**
     * Carries the same PswFreeListDataEntity type as the list response.
     */
    public static class ClosePswListResponse extends BaseResponse {
        @Nullable
        public PswFreeListDataEntity data;
    }

    public static class PswApplyStatusRequest extends BaseRepuest{
    }

    public static class PswApplyStatusResponse extends BaseResponse{
        public int apply_status;
    }

    public static class FindPswApplyRequest extends BaseRepuest {
        public String back_pic;
        public String front_pic;

        /**
         * The front picture comes first in the parameters and the back picture second.
         */
        public FindPswApplyRequest(String front_pic, String back_pic) {
            this.front_pic = front_pic;
            this.back_pic=back_pic;
        }
    }

    /**
     * 是否已设置密码
     */
    @Post(useHttps = true, value = "ymtpay_account/is_set_passwordx")
    public static class IsSetPswRequest extends BaseRepuest<IsSetPswBaseResponse> {
        String access_token;
        /**
         * The body is an empty BaseParam subclass created with the request; the timestamp and
         * customer id enter only the token.
         */
        PayLoad data=new PayLoad();

        public IsSetPswRequest(long timestamp) {
            String tempStr = "customer_id=" + UserInfoManager.getInstance().getCustomerId();
            String str = "0" + timestamp + tempStr + new String(BaseYMTApp.getInstance().getUserInfoProvider().getSecretKey());
            this.access_token = StringUtil.sha_1(str);
        }

        class PayLoad extends PaymentApi.BaseParam {
        }
    }

    public static class IsSetPswBaseResponse extends YmtResponse {
        @Nullable
        public PswResponseEntity data;
    }
}
