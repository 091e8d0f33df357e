/*
 * Defines the request and response bodies for the payment backend: paying a trade order, fetching
 * SDK pay content, the post-payment notify call, quick-pay and cashier channel config, bank card
 * detail, contract query, order placement, pay tokens and merchant order creation.
 * PayConfigResponse.updateConfig fills the shared AppConstants.configEntities map. The
 * setCollect_channel methods of the pay-content and notify params read that map, so config loaded
 * first takes priority over their built-in channel tables. Several requests sign themselves with a
 * SHA-1 access_token over "0", a value, a key=value string and the user's sign key. Passwords go
 * out only through StringUtil.hashPsw.
 */
package com.cyrotec.app.sdk.pay.ymtinternal.api;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.persistence.BaseAppPreferences;
import com.cyrotec.app.plugin.common.entity.SplitInfo;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.sdk.pay.AppConstants;
import com.cyrotec.app.sdk.pay.entity.MerchantSku;
import com.cyrotec.app.sdk.pay.ymtinternal.apiEntity.ConfigEntity;
import com.cyrotec.app.sdk.pay.ymtinternal.apiEntity.YMTPayLoadEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;

public class YMTPayApi {


    /**
     * trade order pay response
     */
    public static class TradeOrderPayResponse extends YmtResponse {

        @Nullable
        public Result data;

        public class Result extends PaymentApi.BaseResult {

            @Nullable
            public String mpg_id;
            @Nullable
            public String pay_no;
            @Nullable
            public String channel_id;
            @Nullable
            public String channel_supplier;
            public int collect_channel;
            @Nullable
            public String content_pay;
            @Nullable
            public String trans_no;
            public int is_first;

        }
    }

    /**
     * trade order pay api
     */
    @Post(value = "npp-virtual-ledger/ledger/tradeorder_pay", useHttps = true)
    public static class TradeOrderPayRequest extends PaymentApi.BasePayRequest<TradeOrderPayResponse> {
        /**
         * Filled once by the only constructor, so every request carries a Param.
         */
        private Param data;

        /**
         * Body of the tradeorder_pay call; the channel and currency strings are passed through
         * unchanged.
         */
        public class Param extends PaymentApi.BaseParam {
            public String pay_method;
            public String channel_id;
            public String currency;
            public String pay_no;
            /**
             * The only constructor overwrites this default with StringUtil.hashPsw of the raw
             * password, so the raw text is never stored in the field.
             */
            public String password = "";

            public class OderInfo {
                public int amt;
                public boolean enable_credit;
            }

            public class OderInfo2 extends OderInfo {
                public long collect_bank_id;
                @Nullable
                public String payor_realname;
                @Nullable
                public String remittance_pic;
            }

            public class OderInfo3 extends OderInfo {
                public long bankcard_id;
            }

            public Param(String pay_method, String channel_id, String currency, String pay_no, String rawPassword) {
                this.pay_method = pay_method;
                this.channel_id = channel_id;
                this.currency = currency;
                this.pay_no = pay_no;
                this.password = StringUtil.hashPsw(rawPassword);
            }
        }

        /**
         * Arguments go to Param in the same order; rawPassword is hashed there, not here.
         */
        public TradeOrderPayRequest(String pay_method, String channel_id, String currency, String pay_no, String rawPassword) {
            this.data = new Param(pay_method, channel_id, currency, pay_no, rawPassword);
        }
    }

    /**
     * get pay content response
     */
    public static class GetSDKContentResponse extends YmtResponse {

        @Nullable
        public Result payload;

        public class Result extends PaymentApi.BaseResult {

            @Nullable
            public String mpg_id;
            @Nullable
            public String pay_no;
            @Nullable
            public String channel_id;
            @Nullable
            public String channel_supplier;
            public int collect_channel;
            @Nullable
            public String content_pay;
            @Nullable
            public String trans_no;

            public String pre_entrustweb_id;
            /**
             * 是否是第一次支付
             */
            public int is_first;

        }
    }

    /**
     * get pay content api
     */
    @Post(value = "ymtpay_paycorex/tradeorder/pay", useHttps = true)
    public static class GetSDKContentRequest extends PaymentApi.BasePayRequest<GetSDKContentResponse> {

        /**
         * Body of tradeorder/pay: setCollect_channel picks channel_supplier and collect_channel,
         * and initData picks which OderInfo subtype carries the amount and channel-specific
         * fields.
         */
        public class Param extends PaymentApi.BaseParam {
            public int collect_channel;

            @Nullable
            public OderInfo pay_detail;
            public String pay_no;

            public class OderInfo {
                public int amt;
                public boolean enable_credit;
            }

            public class OderInfo2 extends OderInfo {
                @Nullable
                public String payor_realname;
                public long collect_bank_id;
                @Nullable
                public String remittance_pic;
            }

            public class OderInfo3 extends OderInfo {
                public long bankcard_id;
            }

            public class OderInfo4 extends OderInfo {
                @Nullable
                public String password;
            }

            /**
             * Set by setCollect_channel, which every constructor reaches through initData, so
             * these nulls only stand until construction ends.
             */
            @Nullable
            public String channel_supplier = null;
            @Nullable
            public String channel_id = null;
            @Nullable
            public String sign = null;

            /**
             * setCollect_channel runs first so the supplier and channel code are fixed before
             * pay_detail is built. channel_id must be non-null, since it is compared with equals
             * and switched on.
             */
            private void initData(int amt, long collect_bank_id, String channel_id, String payor_realname, String pay_no, String sign, String remittance_pic, boolean enable_credit) {
                setCollect_channel(channel_id);
                this.pay_no = pay_no;
                this.sign = sign;

                // Example: "FUIOUQUICKPAY" gives an OderInfo3, "YMTWALLET" gives an OderInfo4, and
                // "BLCREDITPAY" gives a plain OderInfo with no extra fields.
                if (channel_id.equals("YMTMANUALPAY")) {
                    // 线下支付
                    pay_detail = new OderInfo2();
                } else if (channel_id.equals("LIANLIANQUICKPAY")) {
                    //快捷支付
                    pay_detail = new OderInfo3();
                } else if (channel_id.equals("ALIMOBILEPAY") ||
                        channel_id.equals("WECHATMOBILEPAY") ||
                        channel_id.equals("TCOINPAY") ||
                        channel_id.equals("ALIHUABEIPAY")||
                        channel_id.equals("ALIHBFQPAY")) {
                    //支付宝/微信/咚币
                    pay_detail = new OderInfo();
                } else if (channel_id.equals("FUIOUQUICKPAY")) {
                    //富友代扣
                    pay_detail = new OderInfo3();
                } else if (channel_id.equals("YMTWALLET")) {
                    //余额支付
                    pay_detail = new OderInfo4();
                } else if (channel_id.equals("BLCREDITPAY")) {
                    //信货支付
                    pay_detail = new OderInfo();
                }
                // With an unlisted channel pay_detail is null, so neither amt nor enable_credit is
                // sent.
                if (pay_detail != null) {
                    pay_detail.amt = amt;
                    pay_detail.enable_credit = enable_credit;
                    // Only manual pay sends the payer name, collecting account id and remittance
                    // picture; the casts hold because this channel always got an OderInfo2 above.
                    if (channel_id.equals("YMTMANUALPAY")) {
                        ((OderInfo2) pay_detail).payor_realname = payor_realname;
                        //收款账户的id
                        ((OderInfo2) pay_detail).collect_bank_id = collect_bank_id;
                        ((OderInfo2) pay_detail).remittance_pic = remittance_pic;
                    }
                }
                // For quick pay the collect_bank_id argument is sent as the bound card id, so
                // callers pass the card id in that slot.
                if (channel_id.equals("LIANLIANQUICKPAY")) {
                    if (pay_detail != null) {
                        ((OderInfo3) pay_detail).bankcard_id = collect_bank_id;//绑定的银行卡ID
                    }
                }
                if (channel_id.equals("ALIMOBILEPAY")) {

                } else if (channel_id.equals("WECHATMOBILEPAY")) {

                }

                // FUIOU quick pay reuses collect_bank_id as bankcard_id in the same way.
                if (channel_id.equals("FUIOUQUICKPAY")) {
                    if (pay_detail != null) {
                        ((OderInfo3) pay_detail).bankcard_id = collect_bank_id;
                    }
                }
                // The wallet password is StringUtil.hashPsw of the payor_realname argument.
                // GetSDKContentRequest fills that slot with its pay_method argument, so for this
                // channel pay_method carries the raw password.
                if (channel_id.equals("YMTWALLET")) {
                    if (pay_detail != null) {
                        ((OderInfo4) pay_detail).password = StringUtil.hashPsw(payor_realname);
                    }
                }
            }

            /**
             * 花呗分期
             */
            public int periods;

            /**
             * 设置记录当前选择的支付方式
             *
             * @param channel_id
             */
            private void setCollect_channel(String channel_id) {


                // The entry is looked up before the checks below so that both the fallback test
                // and the config branch use the same value.
                ConfigEntity configEntity = AppConstants.configEntities.get(channel_id);
                // channel_id is stored whichever branch runs, so the body always names the channel
                // chosen.
                this.channel_id = channel_id;

                // The built-in table below runs when the config map is empty, lacks an entry for
                // this channel, or holds one whose channel_supplier is empty. Otherwise the
                // configured values are used.
                if (configEntity == null || AppConstants.configEntities == null || AppConstants.configEntities.size() <= 0
                        || !AppConstants.configEntities.containsKey(channel_id) || TextUtils.isEmpty(configEntity.channel_supplier)) {
                    //配置表中没有该参数，需要重新赋值
                    switch (channel_id) {
                        // Both quick-pay channels share collect_channel 5; only channel_supplier
                        // tells LIANLIANPAY from FUIOUPAY.
                        case "LIANLIANQUICKPAY":
                            //快捷支付 连连
                            collect_channel = 5;
                            channel_supplier = "LIANLIANPAY";
                            break;

                        case "FUIOUQUICKPAY":
                            //快捷支付 富友
                            collect_channel = 5;
                            channel_supplier = "FUIOUPAY";
                            break;
                        // Wallet and TCOINPAY both report supplier "YMTWALLET" and differ only by
                        // collect_channel, 6 versus 8.
                        case "YMTWALLET":
                            //余额支付
                            collect_channel = 6;
                            channel_supplier = "YMTWALLET";
                            break;
                        case "WECHATMOBILEPAY":
                            //微信支付
                            collect_channel = 4;
                            channel_supplier = "WECHATPAY";
                            break;
                        // All three Alipay channels map to collect_channel 4 with supplier
                        // "ALIPAY", the same code WeChat uses with "WECHATPAY".
                        case "ALIMOBILEPAY":
                        case "ALIHUABEIPAY":
                        case "ALIHBFQPAY":
                            //支付宝支付
                            collect_channel = 4;
                            channel_supplier = "ALIPAY";
                            break;
                        case "TCOINPAY":
                            //咚币支付
                            collect_channel = 8;
                            channel_supplier = "YMTWALLET";
                            break;
                        case "YMTMANUALPAY":
                            //线下支付
                            collect_channel = 2;
                            channel_supplier = "YMTMANUALPAY";
                            break;
                        // Unlisted channels such as "BLCREDITPAY" get collect_channel 0 and an
                        // empty supplier unless the config map supplies them.
                        default:
                            //其他暂不考虑
                            collect_channel = 0;
                            channel_supplier = "";
                            break;
                    }
                    // Returning here stops the config branch from overwriting the table values
                    // with a missing or empty entry.
                    return;
                }

                //否则直接使用配置表中的参数
                ConfigEntity configEntity_ = AppConstants.configEntities.get(channel_id);
                // Reached only when the entry exists and has a non-empty supplier, so both fields
                // come from the config. Example: an entry with collect_channel 9 and supplier "X"
                // sends 9 and "X".
                if (configEntity_ != null) {
                    channel_supplier = configEntity_.channel_supplier;
                    collect_channel = configEntity_.collect_channel;
                }
            }

            /**
             * Only the mobile-taking GetSDKContentRequest constructor calls this, after Param is
             * built.
             */
            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            @Nullable
            public String mobile;


            /**
             * periods is set before initData, although initData neither reads nor changes it, so 0
             * is sent for every call without instalments.
             */
            public Param(int amt, long collect_bank_id, String channel_id, String payor_realname, String pay_no, String sign, String remittance_pic, boolean enable_credit) {
                periods = 0;
                initData(amt, collect_bank_id, channel_id, payor_realname, pay_no, sign, remittance_pic, enable_credit);
            }


            /**
             * Same as the constructor above, but sends the given number of instalment periods.
             */
            public Param(int amt, long collect_bank_id, String channel_id, String payor_realname, String pay_no, String sign,
                         String remittance_pic, boolean enable_credit, int periods) {
                this.periods = periods;
                initData(amt, collect_bank_id, channel_id, payor_realname, pay_no, sign, remittance_pic, enable_credit);
            }

        }

        /**
         * Maps the entity onto Param's slots: bankcard_id becomes collect_bank_id,
         * collect_channel_id becomes channel_id, and pay_method fills the payor_realname slot.
         */
        public GetSDKContentRequest(String pay_method, String pay_no,
                                    YMTPayLoadEntity entity, String sign) {
            this.payload = new Param(entity.amt, entity.bankcard_id, entity.collect_channel_id, pay_method, pay_no, sign, entity.remittance_pic, entity.enable_credit);
        }

        public GetSDKContentRequest(String pay_method, String pay_no,
                                    YMTPayLoadEntity entity, String sign, int periods) {
            this.payload = new Param(entity.amt, entity.bankcard_id,
                    entity.collect_channel_id, pay_method, pay_no, sign, entity.remittance_pic, entity.enable_credit, periods);
        }

        /**
         * Builds the same Param as the first constructor and then adds the mobile number, which
         * the other two constructors leave null.
         */
        public GetSDKContentRequest(String pay_method, String pay_no,
                                    YMTPayLoadEntity entity, String sign, String mobile) {
            Param param = new Param(entity.amt, entity.bankcard_id, entity.collect_channel_id, pay_method, pay_no, sign, entity.remittance_pic, entity.enable_credit);
            this.payload = param;
            param.setMobile(mobile);
        }

    }

    /**
     * SDK通知后台支付已经完成
     */
    @Post(value = "ymtpay_clearing/fuioupay/verify_sign", useHttps = true)
    public static class MobileNotityYMTRequest extends PaymentApi.BasePayRequest<MobileNotityResponse> {
        public static final String PATH_GARLEVEL = "ymtpay_clearing/lianlianpay/verify_sign/lianlianquickpay";
        public static final String PATH_TALVATIA = "ymtpay_clearing/fuioupay/verify_sign/fuiouquickpay";
        public static final String PATH_WECHAT = "ymtpay_clearing/wechatpay/verify_sign/wechatmobilepay";
        public static final String PATH_ALI = "ymtpay_clearing/alipay/verify_sign/alimobilepay";
        public static final String PATH_YMT = "ymtpay_clearing/ymtmanualpay/verify_sign/ymtmanualpay";

        /**
         * Body of the post-payment notify call; the pay_no, trade_order, mpg_id and return_pay
         * strings are passed through unchanged.
         */
        public class Param extends PaymentApi.BaseParam {

            public int collect_channel;

            /**
             * Stays "ALIPAY" only if setCollect_channel takes the config branch and finds a null
             * entry, in which case collect_channel also stays 0.
             */
            @Nullable
            public String channel_supplier = "ALIPAY";

            public String pay_no;
            public String trade_order;
            public String mpg_id;
            public String return_pay;

            public Param(String channel_id, String pay_no, String trade_order, String mpg_id, String return_pay) {
                setCollect_channel(channel_id);
                this.pay_no = pay_no;
                this.trade_order = trade_order;
                this.mpg_id = mpg_id;
                this.return_pay = return_pay;
            }

            /**
             * Unlike the pay-content version, the table runs in two cases: when the map is null,
             * empty or lacks the key, and when the entry exists but has an empty supplier. Any
             * other entry supplies both values and the method returns.
             */
            private void setCollect_channel(String channel_id) {
                ConfigEntity configEntity = AppConstants.configEntities.get(channel_id);
                // If configEntities is null the get call above runs before this null test.
                if (AppConstants.configEntities == null || AppConstants.configEntities.size() <= 0 || !AppConstants.configEntities.containsKey(channel_id)) {
                    //配置表中没有该参数，需要重新赋值
                } else if (configEntity == null || !TextUtils.isEmpty(configEntity.channel_supplier)) {
                    //如果配置表中有该参数，直接使用
                    ConfigEntity configEntity_ = AppConstants.configEntities.get(channel_id);
                    if (configEntity_ != null) {
                        channel_supplier = configEntity_.channel_supplier;
                        collect_channel = configEntity_.collect_channel;
                    }
                    return;
                }

                // This table has no TCOINPAY case, so an unconfigured TCOINPAY gets
                // collect_channel 0 and an empty supplier here, not 8.
                switch (channel_id) {
                    case "LIANLIANQUICKPAY":
                        //快捷支付 连连
                        collect_channel = 5;
                        channel_supplier = "LIANLIANPAY";
                        break;

                    case "FUIOUQUICKPAY":
                        //快捷支付 富友
                        collect_channel = 5;
                        channel_supplier = "FUIOUPAY";
                        break;
                    case "YMTWALLET":
                        //余额支付
                        collect_channel = 6;
                        channel_supplier = "YMTWALLET";
                        break;
                    case "WECHATMOBILEPAY":
                        //微信支付
                        collect_channel = 4;
                        channel_supplier = "WECHATPAY";
                        break;
                    case "ALIMOBILEPAY":
                    case "ALIHUABEIPAY":
                    case "ALIHBFQPAY":
                        //支付宝支付
                        collect_channel = 4;
                        channel_supplier = "ALIPAY";
                        break;
                    case "YMTMANUALPAY":
                        //线下支付
                        collect_channel = 2;
                        channel_supplier = "YMTMANUALPAY";
                        break;
                    default:
                        //其他暂不考虑
                        collect_channel = 0;
                        channel_supplier = "";
                        break;
                }
            }
        }

        /**
         * Arguments go to Param unchanged; channel_id only drives setCollect_channel and is not
         * itself a field of the body.
         */
        public MobileNotityYMTRequest(String channel_id, String pay_no, String trade_order, String mpg_id, String return_pay) {
            this.payload = new Param(channel_id, pay_no, trade_order, mpg_id, return_pay);
        }
    }


    /**
     * SDK通知后台支付已经完成
     */
    public static class MobileNotityResponse extends YmtResponse {

    }


    /**
     * 查询是否可以使用快捷支付
     */
    @Post(value = "ymtpay_bankcard/config", useHttps = true)
    public static class BankConfigYMTRequest extends PaymentApi.BasePayRequest<BankConfigResponse> {
        /**
         * Adds no fields, so the body holds only what PaymentApi.BaseParam declares.
         */
        public class Param extends PaymentApi.BaseParam {
        }

        public BankConfigYMTRequest() {
            this.payload = new Param();
        }
    }

    /**
     * 查询是否可以使用快捷支付 data
     */
    public static class BankConfigResponse extends YmtResponse {

        @Nullable
        public Result payload;

        public class Result {

            /**
             * 为 1 时启用快捷支付
             */
            public int bankcardbin_api;

        }

        /**
         * A null payload leaves both AppConstants.enableQuickPay and the stored preference as they
         * were.
         */
        public void updateConfig() {
            if (payload == null) {
                return;
            }
            // Only the value 1 enables quick pay; 0, 2 or any other value disables it.
            AppConstants.enableQuickPay = payload.bankcardbin_api == 1;
            // Persists the flag under "BANK_BIN_API" so the value outlives this AppConstants
            // instance.
            BaseAppPreferences.getInstance().putBoolean2("BANK_BIN_API", AppConstants.enableQuickPay);
        }
    }

    /**
     * 查询对应的支付通道是否可用 data
     */
    public static class PayConfigResponse extends YmtResponse {

        @Nullable
        public Result data;

        /**
         * 更新配置
         */
        public void updateConfig() {
            // A null data leaves the default channel and configEntities untouched.
            if (data == null) {
                return;
            }
            // An empty default_pay_way keeps the previous AppConstants.GARLEVEL_PAY_CHANNEL.
            if (!TextUtils.isEmpty(data.default_pay_way))//默认支付方式
            {
                AppConstants.GARLEVEL_PAY_CHANNEL = data.default_pay_way;
            }

            // The map is rebuilt only from a non-empty pay_ordered_list; credit_pay_list alone
            // never fills it.
            if (data.pay_ordered_list != null && data.pay_ordered_list.size() > 0) {
                // A LinkedHashMap keeps the channels in response order. Entries are keyed by
                // channel_id, so a credit entry with the same id replaces the earlier value but
                // keeps its position.
                AppConstants.configEntities = new LinkedHashMap<>();
                if (data.pay_ordered_list != null) {
                    for (int i = 0; i < data.pay_ordered_list.size(); i++) {
                        AppConstants.configEntities.put(data.pay_ordered_list.get(i).channel_id, data.pay_ordered_list.get(i));
                    }
                }
                if (data.credit_pay_list != null) {
                    for (int i = 0; i < data.credit_pay_list.size(); i++) {
                        AppConstants.configEntities.put(data.credit_pay_list.get(i).channel_id, data.credit_pay_list.get(i));
                    }
                }

            } else {
                // Leaves configEntities as an empty map, so every setCollect_channel call falls
                // back to its built-in table.
                AppConstants.configEntities = new LinkedHashMap<>();
                ConfigEntity configEntity = new ConfigEntity();
                configEntity.collect_channel = 4;
                configEntity.channel_supplier = "ALIPAY";
                configEntity.channel_id = "";
                configEntity.title = "";
                configEntity.is_enable = true;
                configEntity.sub_title = "";
                configEntity.link_title = "";
                configEntity.link_url = "";
            }
        }

        /**
         * Parsed cashier config; updateConfig reads only default_pay_way and the two channel
         * lists.
         */
        public class Result {
            @Nullable
            public String cashier_type;
            public String pay_tips;
            @Nullable
            public ArrayList<ConfigEntity> pay_ordered_list;
            public ArrayList<ConfigEntity> credit_pay_list;
            @Nullable
            public float credit_fee_rate;
            @Nullable
            public int credit_fee_amt;
            @Nullable
            public String default_pay_way;
            @Nullable
            public SplitInfo split_pay_info;
        }

    }

    /**
     * 查询对应的支付通道是否可用
     */
    @Post(value = "ymtpay_cashierx/config", useHttps = true)
    public static class PayConfigYMTRequest extends YmtRequest<PayConfigResponse> {

        /**
         * Body of the cashier config call; buyer_id is always the current customer id, never a
         * constructor argument.
         */
        public class Param {
            public String trade_order;
            public int amt;
            public int merchant_id;
            public int trans_category;
            public long buyer_id;
            public String currency;
            @Nullable
            public String related_pay_no;
            @Nullable
            public String cashier_type;

            public Param(String trade_order, int amt, int merchant_id, int trans_category, String currency) {
                this.trade_order = trade_order;
                this.amt = amt;
                this.merchant_id = merchant_id;
                this.trans_category = trans_category;
                // Read from UserInfoManager at construction, so a request built before login or a
                // user switch keeps the id current at that moment.
                this.buyer_id = UserInfoManager.getInstance().getCustomerId();
                this.currency = currency;
            }

            public Param(String trade_order, int amt, int merchant_id, int trans_category, String currency, String related_pay_no) {
                this.trade_order = trade_order;
                this.amt = amt;
                this.merchant_id = merchant_id;
                this.trans_category = trans_category;
                this.buyer_id = UserInfoManager.getInstance().getCustomerId();
                this.currency = currency;
                this.related_pay_no = related_pay_no;
            }

            public Param(String trade_order, int amt, int merchant_id, int trans_category, String currency,
                         String related_pay_no, String cashier_type) {
                this.trade_order = trade_order;
                this.amt = amt;
                this.merchant_id = merchant_id;
                this.trans_category = trans_category;
                this.buyer_id = UserInfoManager.getInstance().getCustomerId();
                this.currency = currency;
                this.related_pay_no = related_pay_no;
                this.cashier_type = cashier_type;
            }
        }

        /**
         * SHA-1 signature built in the constructor; is_app reaches the server only through this
         * value, since Param has no such field.
         */
        private String access_token;


        public PayConfigYMTRequest(String trade_order, int amt, int merchant_id, int trans_category,
                                   String currency, long is_app) {
            // Passes null for related_pay_no and cashier_type, which the signature never covers.
            this(trade_order, amt, merchant_id, trans_category, currency, is_app, null, null);
        }

        public PayConfigYMTRequest(String trade_order, int amt, int merchant_id, int trans_category, String currency, long is_app, String related_pay_no, String cashier_type) {
            this.data = new Param(trade_order, amt, merchant_id, trans_category, currency, related_pay_no, cashier_type);
            // Keys are in alphabetical order, and related_pay_no and cashier_type are not signed.
            // Example: amt 100, buyer_id 42, currency CNY, merchant_id 7, trade_order T1,
            // trans_category 3 and is_app 1 give sha_1 of
            // "01amt=100&buyer_id=42&currency=CNY&merchant_id=7&trade_order=T1&trans_category=3"
            // followed by the sign key.
            String str_sign = "amt=" + this.data.amt +
                    "&buyer_id=" + this.data.buyer_id +
                    "&currency=" + currency +
                    "&merchant_id=" + this.data.merchant_id +
                    "&trade_order=" + this.data.trade_order +
                    "&trans_category=" + this.data.trans_category;
            this.access_token = StringUtil.sha_1("0" + is_app + str_sign + BaseYMTApp.getInstance().getUserInfoProvider().getSignKey());
        }

        private Param data;

    }

    /**
     * 查询银行卡信息
     */
    @Post(value = "ymtpay_bankcard/bank_account_detail", useHttps = true)
    public static class BankCardRequest extends PaymentApiV2.BasePayRequest<BankCardResponse> {
        /**
         * Body of the bank account detail call, built on PaymentApiV2 rather than PaymentApi like
         * the pay requests.
         */
        public class ConfirmParam extends PaymentApiV2.BaseParam {
            public long bank_account_id;
            public int trans_category;

            public ConfirmParam(long bank_account_id, int trans_category) {
                this.bank_account_id = bank_account_id;
                this.trans_category = trans_category;
            }
        }

        public BankCardRequest(long bank_account_id, int trans_category) {
            this.data = new ConfirmParam(bank_account_id, trans_category);
        }
    }

    /**
     * 查询银行卡信息 data
     */
    public static class BankCardResponse extends YmtResponse {

        @Nullable
        public Result data;

        public class Result {

            public int bank_id;
            public long bank_account_id;
            public String bank_account_no = "";
            public String id_no = "";
            public String bank_account_type = "1";
            public String bank_account_name = "";
            public String branch_bank = "";
            public String mobile = "";
        }

    }


    /**
     * 查询签约协议 data
     */
    public static class QueryCycleResultResponse extends YmtResponse {

        @Nullable
        public Result data;

        public class Result {
            @Nullable
            public int status;
        }
    }


    /**
     * 查询签约协议
     */
    @Post(value = "ymtpay_paycorex/contract_query", useHttps = true)
    public static class QueryCycleResultRequest extends BaseRepuest<QueryCycleResultResponse> {

        /**
         * Body of the contract query; holds only the agreement number.
         */
        public class Param {
            private String agreement_no;

            public Param(String agreement_no) {
                this.agreement_no = agreement_no;
            }
        }

        private String access_token;

        /**
         * The signature covers the customer id, not the agreement number, so a token built for one
         * agreement matches any other with the same customer and time.
         */
        public QueryCycleResultRequest(String agreement_no) {
            this.data = new Param(agreement_no);
            // Example: customer id 42 gives "customer_id=42", and the hash input is "0", the
            // current milliseconds, that string and the sign key.
            String str_sign = "customer_id=" + UserInfoManager.getInstance().getCustomerId();
            // The timestamp is read at construction and used only inside the hash, since the body
            // holds just agreement_no.
            this.access_token = StringUtil.sha_1("0" + System.currentTimeMillis() + str_sign + new String(BaseYMTApp.getInstance().getUserInfoProvider().getSignKey()));
        }

        private Param data;

    }

    /**
     * get place order api
     */
    @Post(value = "order/v3/place_order", useHttps = true)
    public static class GetPlaceOrderRequest extends PaymentApi.BasePayRequest<GetSignResponse> {
        /**
         * Plain order body with id, amount and currency, used by the three-argument constructor.
         */
        public class PayLoad extends PaymentApi.BaseParam {

            public String order_id;
            public int amt;
            public String currency;

            public PayLoad(String order_id, int amt, String currency) {
                this.order_id = order_id;
                this.amt = amt;
                this.currency = currency;
            }
        }

        /**
         * Mall order body; merchant_id is a String here, unlike the int in PayConfigYMTRequest,
         * and is_split_pay carries the isSplitPay flag as given.
         */
        public class PayLoad_mall extends PaymentApi.BaseParam {

            public String order_id;
            public int amt;
            public String direct_pay_no;
            public String merchant_id;
            public int trans_category;
            public String currency;
            public int is_split_pay;

            public PayLoad_mall(String order_id, int amt, String direct_pay_no, String merchant_id, int trans_category, String currency, int isSplitPay) {
                this.order_id = order_id;
                this.amt = amt;
                this.direct_pay_no = direct_pay_no;
                this.merchant_id = merchant_id;
                this.trans_category = trans_category;
                this.currency = currency;
                this.is_split_pay = isSplitPay;
            }
        }


        /**
         * Sends the mall payload; the three-argument constructor below sends the plain one, and
         * both expect a GetSignResponse.
         */
        public GetPlaceOrderRequest(String order_id, int amt, String direct_pay_no, String merchant_id, int trans_category, String currency, int isSplitPay) {
            this.payload = new PayLoad_mall(order_id, amt, direct_pay_no, merchant_id, trans_category, currency, isSplitPay);
        }

        public GetPlaceOrderRequest(String order_id, int amt, String currency) {
            this.payload = new PayLoad(order_id, amt, currency);
        }
    }


    /**
     * get sign api
     */
    public static class GetSignResponse extends YmtResponse {

        @Nullable
        public Result payload;

        public class Result {

            @Nullable
            public String sign;
            @Nullable
            public String trans_no;
        }
    }

    /**
     * get pay access token api
     */
    @Post(value = "ymtpay_paycorex/tradeorder/pay_access_token", useHttps = true)
    public static class GetTokenRequest extends YmtRequest<GetTokenResponse> {
        /**
         * Body of the pay-token call; its order_id carries the transNo given to the constructor.
         */
        public class Param {

            public String order_id;

            public Param(String order_id) {
                this.order_id = order_id;
            }
        }

        private String access_token;

        /**
         * ts comes from the caller and appears only in the hash, so the caller must keep it if the
         * server needs it.
         */
        public GetTokenRequest(String transNo, long ts) {
            this.data = new Param(transNo);
            // Example: transNo "T9" and ts 1000 hash "01000order_id=T9" followed by the sign key.
            String str_sign = "order_id=" + data.order_id;
            this.access_token = StringUtil.sha_1("0" + ts + str_sign + BaseYMTApp.getInstance().getUserInfoProvider().getSignKey());
        }

        private Param data;

    }

    /**
     * merchant create order api
     */
    @Post(value = "order/v3/merchant_create_order", useHttps = true)
    public static class MerchantCreateOrderRequest extends YmtRequest<MerchantCreateOrderResponse> {

        /**
         * Fields are sent at the top level of the request, not wrapped in a data or payload
         * object.
         */
        public long spu_id;//商品ID
        public long sku_id;
        public int price;//金额
        public int price_type;//金额类型
        @Nullable
        public String spec; //附加信息

        public MerchantCreateOrderRequest(long spu_id, long sku_id, int price, int price_type, String spec) {
            this.spu_id = spu_id;
            this.sku_id = sku_id;
            this.price = price;
            this.price_type = price_type;
            this.spec = spec;
        }

        /**
         * A null sku returns at once, leaving spu_id, sku_id, price and price_type at 0 and spec
         * null.
         */
        public MerchantCreateOrderRequest(MerchantSku merchantSku) {
            if (merchantSku == null) {
                return;
            }

            this.spu_id = merchantSku.spu_id;
            this.sku_id = merchantSku.sku_id;
            this.price = merchantSku.price;
            this.price_type = merchantSku.price_type;
            this.spec = merchantSku.spec;
        }

    }

    public static class MerchantCreateOrderResponse extends YmtResponse {

        @Nullable
        public String order_id;

    }

    /**
     * get pay access token response
     */
    public static class GetTokenResponse extends YmtResponse {

        @Nullable
        public Result data;

        public class Result {

            @Nullable
            public String pay_token;
        }
    }

    /**
     * Builds a new formatter on each call, so no formatter is shared between threads. It formats
     * the current time in the default time zone as year-month-day hour:minute:second.
     */
    public static String getTimestamp() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
