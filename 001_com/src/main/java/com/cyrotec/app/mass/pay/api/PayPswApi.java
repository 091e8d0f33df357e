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
    public static class IsSetPswRequest extends BaseRepuest<IsSetPswBaseResponse> {
        /**
         * Carries only the base parameters.
         */
        class PayLoad extends PaymentApi.BaseParam {

        }

        PayLoad data = new PayLoad();
        String access_token;

        /**
         * customer_id is part of the signed string but is not set on data here.
         */
        public IsSetPswRequest(long timestamp) {


            final String params = "customer_id=" + UserInfoManager.getInstance().getCustomerId();
            // Token is SHA-1 of "0" + timestamp + "customer_id=<id>" + salt, the same scheme as
            // the T-coin requests.
            this.access_token = StringUtil.sha_1("0" + timestamp + params + BaseYMTApp.getInstance().getUserInfoProvider().getTokenSalt());

        }
    }

    public static class IsSetPswBaseResponse extends YmtResponse {
        public @Nullable
        PswResponseEntity data;
    }

    /**
     * Parameters go in data, not payload, and are only the base ones.
     */
    @Post(value = "ymtpay_paycorex/account_payment_agreement_list",useHttps = true)
    public static class PswFreeListRequest extends PaymentApi.BasePayRequest<PswFreeListResponse>{
        public PaymentApi.BaseParam data;

        public PswFreeListRequest(){
             data = new PaymentApi.BaseParam();
        }
    }

    public static class PswFreeListResponse extends BaseResponse {
        public @Nullable
        PswFreeListDataEntity data;
    }


    /**
     * Ends one password-free agreement, identified by channel_id and agreement_no. The response
     * uses the same entity type as the list.
     */
    @Post(value = "ymtpay_paycorex/account_payment_agreement_recission",useHttps = true)
    public static class ClosePswFreeRequest extends PaymentApi.BasePayRequest<ClosePswListResponse>{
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

    public static class ClosePswListResponse extends BaseResponse {
        public @Nullable
        PswFreeListDataEntity data;
    }



}
