package com.cyrotec.app.mass.pay.api;

import androidx.annotation.Nullable;

import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.pay.apiEntity.YMTPayLoadEntity;

/**
 * The pay core services the pay flow (YMTPayUtil) and the quick-pay detail screen call: place an
 * order, get the channel's pay content, report the channel's result, the bank card of a quick pay,
 * and the SMS step of a quick pay.
 */
public class YMTPayApi {

    /**
     * The answer shape of the pay core: ret 0 when the call went through, server_message otherwise.
     */
    public static class YMTResponse extends YmtResponse {
        public int ret = -1;
        @Nullable
        public String server_message;
    }

    /**
     * Places the pay order for an order: amount in fen, currency "CNY" (or "YTN" for T-coin).
     */
    @Post(value = "order/v3/place_order", useHttps = true)
    public static class GetPlaceOrderRequest extends PaymentApi.BasePayRequest<GetPlaceOrderResponse> {

        public GetPlaceOrderRequest(String order_id, int amt, String currency) {
            payload = new PayLoad(order_id, amt, currency);
        }

        public GetPlaceOrderRequest(String order_id, int amt, String pre_order_id, String partner, int trans_category, String currency, int is_split_pay) {
            PayLoad p = new PayLoad(order_id, amt, currency);
            p.pre_order_id = pre_order_id;
            p.partner = partner;
            p.trans_category = trans_category;
            p.is_split_pay = is_split_pay;
            payload = p;
        }

        public class PayLoad extends PaymentApi.BaseParam {
            public String order_id;
            public int amt;
            public String currency;
            public String pre_order_id;
            public String partner;
            public int trans_category;
            public int is_split_pay;

            public PayLoad(String order_id, int amt, String currency) {
                this.order_id = order_id;
                this.amt = amt;
                this.currency = currency;
            }
        }
    }

    /**
     * A signed pay order: its trade number.
     */
    public static class GetSignResponse extends YMTResponse {
        @Nullable
        public Result payload;

        public class Result {
            @Nullable
            public String trans_no;
            @Nullable
            public String sign;
        }
    }

    /**
     * The placed pay order: the pay order with its channel, the payer and the quick-pay serial number.
     */
    public static class GetPlaceOrderResponse extends GetSignResponse {
        @Nullable
        public PayOrderInfo pay_order_info;
        @Nullable
        public String payerId;
        public int serialNumber;

        public class PayOrderInfo {
            @Nullable
            public String collect_channel_id;
            @Nullable
            public String pay_order_no;
        }
    }

    /**
     * Asks for what the channel's SDK needs to pay the pay order (orderInfo), for the order's
     * channel; a manual pay names the payer, a quick pay may sign and give the phone.
     */
    @Post(value = "ymtpay_paycorex/tradeorder/pay", useHttps = true)
    public static class GetSDKContentRequest extends PaymentApi.BasePayRequest<GetSDKContentResponse> {

        public GetSDKContentRequest(String payor_realname, String pay_no, YMTPayLoadEntity loadEntity, String merchant_info) {
            PayLoad p = new PayLoad(payor_realname, pay_no, loadEntity);
            p.merchant_info = merchant_info;
            payload = p;
        }

        public GetSDKContentRequest(String payor_realname, String pay_no, YMTPayLoadEntity loadEntity, String sign, String phone) {
            PayLoad p = new PayLoad(payor_realname, pay_no, loadEntity);
            p.sign = sign;
            p.phone = phone;
            payload = p;
        }

        public class PayLoad extends PaymentApi.BaseParam {
            public String pay_no;
            public String channel_id;
            public int amt;
            public long bankcard_id;
            public String payor_realname;
            public String merchant_info;
            public String sign;
            public String phone;

            PayLoad(String payor_realname, String pay_no, YMTPayLoadEntity loadEntity) {
                this.payor_realname = payor_realname;
                this.pay_no = pay_no;
                if (loadEntity != null) {
                    channel_id = loadEntity.collect_channel_id;
                    amt = loadEntity.amt;
                    bankcard_id = loadEntity.bankcard_id;
                }
            }
        }
    }

    public static class GetSDKContentResponse extends YMTResponse {
        /** What the channel's SDK is started with. */
        @Nullable
        public String orderInfo;
        @Nullable
        public Result payload;

        public class Result {
            @Nullable
            public String content_pay;
            @Nullable
            public String trans_no;
        }
    }

    /**
     * Reports what the channel's SDK returned for the pay order, for the server to check its
     * signature; the caller names the channel's path.
     */
    @Post(value = "ymtpay_clearing/fuioupay/verify_sign", useHttps = true)
    public static class MobileNotityYMTRequest extends PaymentApi.BasePayRequest<MobileNotityYMTResponse> {
        public MobileNotityYMTRequest(String channel_id, String pay_no, String trade_order, String mpg_id, String return_pay) {
            payload = new PayLoad(channel_id, pay_no, trade_order, mpg_id, return_pay);
        }

        public class PayLoad extends PaymentApi.BaseParam {
            public String channel_id;
            public String pay_no;
            public String trade_order;
            public String mpg_id;
            public String return_pay;

            public PayLoad(String channel_id, String pay_no, String trade_order, String mpg_id, String return_pay) {
                this.channel_id = channel_id;
                this.pay_no = pay_no;
                this.trade_order = trade_order;
                this.mpg_id = mpg_id;
                this.return_pay = return_pay;
            }
        }
    }

    public static class MobileNotityYMTResponse extends YMTResponse {
    }

    /**
     * The banks the pay channels take.
     */
    @Post(value = "ymtpay_bankcard/config", useHttps = true)
    public static class BankConfigYMTRequest extends PaymentApi.BasePayRequest<BankConfigYMTResponse> {
        public BankConfigYMTRequest() {
            payload = new PaymentApi.BaseParam();
        }
    }

    public static class BankConfigYMTResponse extends YMTResponse {
    }

    /**
     * The bank card a quick pay is made with.
     */
    @Post(value = "ymtpay_bankcard/bank_account_detail", useHttps = true)
    public static class BankCardRequest extends PaymentApiV2.BasePayRequest<BankCardResponse> {
        public BankCardRequest(long bank_account_id, int trans_category) {
            this.data = new Param(bank_account_id, trans_category);
        }

        public class Param extends PaymentApiV2.BaseParam {
            public long bank_account_id;
            public int trans_category;

            public Param(long bank_account_id, int trans_category) {
                this.bank_account_id = bank_account_id;
                this.trans_category = trans_category;
            }
        }
    }

    public static class BankCardResponse extends YMTResponse {
        /** The card, as the detail screen reads it. */
        @Nullable
        public BankAccount data;
        /** The card, as the pay flow checks for it. */
        @Nullable
        public BankAccount bankAccount;

        public class BankAccount {
            public int bank_id;
            public long bank_account_id;
            public String bank_account_no = "";
            public String id_no = "";
            /** "1" a savings card, otherwise a credit card. */
            public String bank_account_type = "1";
            public String bank_account_name = "";
            public String branch_bank = "";
            public String mobile = "";
        }
    }

    /**
     * The answer of the quick-pay SMS steps: data.code "00000" (or "10000" for a paid confirm)
     * when it went through, data.message otherwise.
     */
    public static class XFPlaceorderResponse extends YMTResponse {
        @Nullable
        public Result data;

        public class Result {
            public String code = "";
            @Nullable
            public String message;
        }
    }

    /**
     * Sends the quick pay's SMS code for the pay order.
     */
    @Post(value = "ymtpay_paycorex/sendmessage", useHttps = true)
    public static class SendMessageRequest extends PaymentApi.BasePayRequest<SendMessageResponse> {
        public SendMessageRequest(String pay_no, int collect_channel) {
            payload = new PayLoad(pay_no, collect_channel);
        }

        public class PayLoad extends PaymentApi.BaseParam {
            public String pay_no;
            public int collect_channel;

            public PayLoad(String pay_no, int collect_channel) {
                this.pay_no = pay_no;
                this.collect_channel = collect_channel;
            }
        }
    }

    public static class SendMessageResponse extends XFPlaceorderResponse {
        /** "success" when the code was sent. */
        @Nullable
        public String resultCode;
    }

    /**
     * Confirms the quick pay with the SMS code.
     */
    @Post(value = "ymtpay_paycorex/payconfirm", useHttps = true)
    public static class PayConfirmRequest extends PaymentApi.BasePayRequest<PayConfirmResponse> {
        public PayConfirmRequest(String pay_no, String verify_code, int collect_channel) {
            payload = new PayLoad(pay_no, verify_code, collect_channel);
        }

        public class PayLoad extends PaymentApi.BaseParam {
            public String pay_no;
            public String verify_code;
            public int collect_channel;

            public PayLoad(String pay_no, String verify_code, int collect_channel) {
                this.pay_no = pay_no;
                this.verify_code = verify_code;
                this.collect_channel = collect_channel;
            }
        }
    }

    public static class PayConfirmResponse extends XFPlaceorderResponse {
    }
}
