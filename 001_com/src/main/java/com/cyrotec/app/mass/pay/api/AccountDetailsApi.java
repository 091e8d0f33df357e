/*
 * Request and response types for pay service endpoints: tcoin migration, config, entry list, card
 * list and balance, wallet and transaction lists and details, and corporate account status,
 * binding, amount check and removal. Requests built on PaymentApi.BasePayRequest put their fields
 * in payload. The card list and balance requests extend YmtRequest and send a data object with an
 * access_token, a SHA-1 over "0", the timestamp, a query-style string of the signed fields and the
 * user's token salt. Responses expose nullable payload or data fields that callers must check.
 */
package com.cyrotec.app.mass.pay.api;

import androidx.annotation.Nullable;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.mass.pay.apiEntity.CorporateAccountStatusEntity;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.pay.apiEntity.AccountDetailListResponseEntity;
import com.cyrotec.app.mass.pay.apiEntity.AccountDetailsEntity;
import com.cyrotec.app.mass.pay.apiEntity.AccountDetailsListResponse2Entity;
import com.cyrotec.app.mass.pay.apiEntity.TCoinConfigEntity;
import com.cyrotec.app.mass.pay.apiEntity.TcoinBalanceXRequestEntity;
import com.cyrotec.app.mass.pay.apiEntity.TcoinBalanceXResponseEntity;
import com.cyrotec.app.mass.pay.apiEntity.TcoinCardsListRequestEntity;
import com.cyrotec.app.mass.pay.apiEntity.TcoinCardsListResponseEntity;
import com.cyrotec.app.plugin.common.util.StringUtil;

public class AccountDetailsApi {

    /**
     * Sends only the base parameters, with no fields of its own, and the answer is read as a
     * BaseResponse.
     */
    @Post(value = "npp_common_web/tcoin_migrate/user_confirm", useHttps = true)
    public static class EntryUpdateTcoinRequest extends PaymentApi.BasePayRequest<BaseResponse>{

        public EntryUpdateTcoinRequest(){
            payload = new PaymentApi.BaseParam();
        }
    }

    /**
     * payload is nullable, so callers check it before reading the config.
     */
    public static class TCoinConfigResponse extends YmtResponse {
        public @Nullable
        TCoinConfigEntity payload;
    }

    /**
     * Empty base payload; the config comes back in TCoinConfigResponse.payload.
     */
    @Post(value = "ymtpay_tcoin/tcoin_config", useHttps = true)
    public static class TCoinConfigRequest extends PaymentApi.BasePayRequest<TCoinConfigResponse> {

        public TCoinConfigRequest(){
            this.payload = new PaymentApi.BaseParam();
        }
    }

    public static class TCoinDetailListResponse extends YmtResponse {
        public @Nullable
        AccountDetailListResponseEntity payload;
    }

    @Post(value = "ymtpay_tcoin/inout_list", useHttps = true)
    public static class TCoinDetailListRequest extends PaymentApi.BasePayRequest<TCoinDetailListResponse> {

        /**
         * pages and page_offset go unchanged into the payload alongside its fixed filters.
         */
        public TCoinDetailListRequest(int pages, int page_offset) {
            payload = new PayLoad(pages, page_offset);
        }

        public class PayLoad extends PaymentApi.BaseParam {
            /**
             * The filters are fixed: inout_type and trans_type 0, product_id 2, start_time 0.
             * end_time is the clock in milliseconds when the payload is made, so the window runs
             * from 0 up to that moment.
             */
            public int inout_type = 0;
            public int product_id = 2;
            public int trans_type = 0;
            public int start_time = 0;
            public long end_time = System.currentTimeMillis();
            public int pages;
            public int page_offset;

            public PayLoad(int pages, int page_offset) {
                this.pages = pages;
                this.page_offset = page_offset;
            }
        }
    }

    public static class TcoinCardsListResponse extends YmtResponse {
        public @Nullable
        TcoinCardsListResponseEntity data;
    }

    @Post("ymtpay_tcoin/tcoin_card_list")
    public static class TcoinCardsListRequest extends YmtRequest<TcoinCardsListResponse> {

        private TcoinCardsListRequestEntity data = new TcoinCardsListRequestEntity();
        /**
         * Computed once in the constructor; changing the data fields later does not update it.
         */
        private String access_token;

        /**
         * Only allowed_trans_cat and customer_id are signed; start and page_size are sent but are
         * not in the token. With customer id 42 and timestamp 1700000000, the hashed text is
         * "01700000000allowed_trans_cat=-1&customer_id=42" followed by the salt.
         */
        public TcoinCardsListRequest(int start, int page_size, long timestamp) {
            data.start = start;
            data.page_size = page_size;
            data.customer_id = UserInfoManager.getInstance().getCustomerId();
            // Fixed at -1, and the same value goes into the signed string below.
            data.allowed_trans_cat = -1;
            String tmp = "allowed_trans_cat=" + data.allowed_trans_cat + "&customer_id=" + data.customer_id;
            access_token = StringUtil.sha_1("0" + timestamp + tmp + BaseYMTApp.getInstance().getUserInfoProvider().getTokenSalt());
        }
    }

    public static class TcoinBalanceXResponse extends YmtResponse {
        public @Nullable
        TcoinBalanceXResponseEntity data;
    }

    @Post("ymtpay_tcoin/balancex")
    public static class TcoinBalanceXRequest extends YmtRequest<TcoinBalanceXResponse> {

        /**
         * Filled in the constructor; customer_id, allowed_trans_cat and product_id are all covered
         * by the token.
         */
        private TcoinBalanceXRequestEntity data = new TcoinBalanceXRequestEntity();
        private String access_token;

        public TcoinBalanceXRequest(long timestamp) {
            data.customer_id = UserInfoManager.getInstance().getCustomerId();
            data.allowed_trans_cat = -1;
            data.product_id = 2;
            // Same scheme as the card list with product_id=2 appended and the keys in alphabetical
            // order; for customer 42 the text before the salt is "0" + timestamp +
            // "allowed_trans_cat=-1&customer_id=42&product_id=2".
            String tmp = "allowed_trans_cat=" + data.allowed_trans_cat + "&customer_id=" + data.customer_id + "&product_id=" + data.product_id;
            access_token = StringUtil.sha_1("0" + timestamp + tmp + BaseYMTApp.getInstance().getUserInfoProvider().getTokenSalt());
        }
    }

    @Post(value = "ymtpay_wallet/inout/list", useHttps = true)
    public static class AccountDetailListRequest1 extends PaymentApi.BasePayRequest<AccountDetailListResponse1> {
        /**
         * All seven filters pass through as given; start_time and end_time are long here, unlike
         * the tcoin list's int start_time.
         */
        public class PayLoad extends PaymentApi.BaseParam {
            public int product_id;
            public int trans_type;
            public int inout_type;
            public int pages;
            public int page_offset;
            public long start_time;
            public long end_time;

            public PayLoad(int product_id,int trans_type,int inout_type,int pages,int page_offset,long start_time,long end_time) {
                this.product_id = product_id;
                this.trans_type = trans_type;
                this.inout_type = inout_type;
                this.pages = pages;
                this.page_offset = page_offset;
                this.start_time = start_time;
                this.end_time = end_time;
            }
        }

        public AccountDetailListRequest1(int product_id, int trans_type, int inout_type, int pages, int page_offset, long start_time, long end_time) {
            // Wraps the seven arguments in the inner PayLoad, whose constructor copies them field
            // by field.
            payload = new PayLoad(product_id, trans_type, inout_type, pages, page_offset, start_time, end_time);
        }
    }
    /**
     * Extends BaseResponse rather than YmtResponse, as do the other wallet, transaction and
     * corporate account responses below.
     */
    public static class AccountDetailListResponse1 extends BaseResponse {
        public @Nullable
        AccountDetailListResponseEntity payload;
    }

    // /wallet/inout/detail
    @Post(value = "ymtpay_wallet/inout/detail", useHttps = true)
    public static class AccountDetailEntryRequest1 extends PaymentApi.BasePayRequest<AccountDetailEntryResponse1> {
        /**
         * serial_no is package-private, unlike the public fields of the list payloads.
         */
        public class PayLoad extends PaymentApi.BaseParam {
            String serial_no;

            public PayLoad(String serial_no) {
                this.serial_no = serial_no;
            }
        }

        /**
         * The serial number picks the single entry whose detail comes back in the response
         * payload.
         */
        public AccountDetailEntryRequest1(String serial_no) {
            payload = new PayLoad(serial_no);
        }

    }

    public static class AccountDetailEntryResponse1 extends BaseResponse {
        public @Nullable
        AccountDetailsEntity payload;
    }

    // transaction/list
    @Post(value = "ymtpay_walletorder/transaction/list",useHttps = true)
    public static class AccountDetailListRequest2 extends PaymentApi.BasePayRequest<AccountDetailListResponse2>{
        /**
         * Same shape as the wallet entry list, with result in place of inout_type; this class is
         * package-private.
         */
        class PayLoad extends PaymentApi.BaseParam {
            public int product_id;
            public int trans_type;
            public int result ;
            public int pages;
            public int page_offset;
            public long start_time;
            public long end_time;

            public PayLoad(int product_id,int trans_type,int result,int pages,int page_offset,long start_time,long end_time) {
                this.product_id = product_id;
                this.trans_type = trans_type;
                this.result = result;
                this.pages = pages;
                this.page_offset = page_offset;
                this.start_time = start_time;
                this.end_time = end_time;

            }
        }



        public AccountDetailListRequest2(int product_id,int trans_type,int result ,int pages,int page_offset,long start_time,long end_time) {
            payload = new PayLoad(product_id,trans_type,result,pages,page_offset,start_time,end_time);


        }
    }
    public static class AccountDetailListResponse2 extends BaseResponse{
        public @Nullable
        AccountDetailsListResponse2Entity payload;
    }

    // transaction/detail
    @Post(value = "ymtpay_walletorder/transaction/detail",useHttps = true)
    public static class AccountDetailEntryRequest2 extends PaymentApi.BasePayRequest<AccountDetailEntryResponse2>{
        /**
         * Same single serial_no field as the wallet entry detail.
         */
        public class PayLoad extends PaymentApi.BaseParam{
            String serial_no;

            public PayLoad(String serial_no) {
                this.serial_no = serial_no;
            }
        }
        public AccountDetailEntryRequest2(String serial_no){
            payload = new PayLoad(serial_no);
        }
    }

    public static class AccountDetailEntryResponse2 extends BaseResponse{
        public @Nullable
        AccountDetailsEntity payload;
    }

    /**
     * Where the customer's corporate account binding stands.
     */
    @Post(value = "ymtpay_account/corporate_account_status", useHttps = true)
    public static class CorporateAccountStatusRequest extends PaymentApi.BasePayRequest<CorporateAccountStatusResponse> {
        /**
         * Takes no arguments; the status comes back in the payload.
         */
        public CorporateAccountStatusRequest() {
            payload = new PaymentApi.BaseParam();
        }
    }

    /**
     * payload holds the binding state when present and is nullable.
     */
    public static class CorporateAccountStatusResponse extends BaseResponse {
        public @Nullable
        CorporateAccountStatusEntity payload;
    }

    /**
     * Binds a corporate account: bank, branch, account number and where the branch is.
     */
    @Post(value = "ymtpay_account/corporate_account_add", useHttps = true)
    public static class CorporateAccountAddRequest extends PaymentApi.BasePayRequest<CorporateAccountAddResponse> {
        public CorporateAccountAddRequest(int bank_id, String branch_bank_name, String account_no, long province_id, long city_id) {
            // Values go into the payload as given, with no checks here; province_id and city_id
            // are long.
            payload = new PayLoad(bank_id, branch_bank_name, account_no, province_id, city_id);
        }

        public class PayLoad extends PaymentApi.BaseParam {
            public int bank_id;
            public String branch_bank_name;
            public String account_no;
            public long province_id;
            public long city_id;

            public PayLoad(int bank_id, String branch_bank_name, String account_no, long province_id, long city_id) {
                this.bank_id = bank_id;
                this.branch_bank_name = branch_bank_name;
                this.account_no = account_no;
                this.province_id = province_id;
                this.city_id = city_id;
            }
        }
    }

    /**
     * No fields beyond the base response, so only its status is read.
     */
    public static class CorporateAccountAddResponse extends BaseResponse {
    }

    /**
     * Checks the small amount (in fen) the service sent to the corporate account.
     */
    @Post(value = "ymtpay_account/corporate_account_verify_amt", useHttps = true)
    public static class CorporateAccountVerifyAmtRequest extends PaymentApi.BasePayRequest<CorporateAccountVerifyAmtResponse> {
        public CorporateAccountVerifyAmtRequest(long amount) {
            // amount is in fen, so 0.12 yuan is sent as 12.
            payload = new PayLoad(amount);
        }

        public class PayLoad extends PaymentApi.BaseParam {
            /** In fen. */
            public long amount;

            public PayLoad(long amount) {
                this.amount = amount;
            }
        }
    }

    public static class CorporateAccountVerifyAmtResponse extends BaseResponse {
    }

    /**
     * Removes the corporate account binding, so a new account can be added.
     */
    @Post(value = "ymtpay_account/corporate_account_del", useHttps = true)
    public static class CorporateAccountDelRequest extends PaymentApi.BasePayRequest<CorporateAccountDelResponse> {
        public CorporateAccountDelRequest() {
            // No fields beyond the base parameters.
            payload = new PaymentApi.BaseParam();
        }
    }

    public static class CorporateAccountDelResponse extends BaseResponse {
    }
}
