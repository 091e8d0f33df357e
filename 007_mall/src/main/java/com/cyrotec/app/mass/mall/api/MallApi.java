/*
 * Declares the mall's HTTP calls as nested request/response pairs: each request class carries a
 * @Post path and names its response type through its generic parameter, and its public fields hold
 * the values sent with the call. The flow covers loading the mall and group-buy pages, looking up
 * a product SKU, reading buyer info, placing an order over HTTPS, and a two-step SMS check where a
 * code is requested for a mobile number and then confirmed with that code and number. Responses
 * extend YmtResponse and add only the payload fields each call returns.
 */
package com.cyrotec.app.mass.mall.api;

import com.google.gson.annotations.SerializedName;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.mass.mall.MallRequest;
import com.cyrotec.app.mass.mall.apiEntity.MallCardsEntity;
import com.cyrotec.app.mass.mall.apiEntity.MallSkuBuyerInfoEntity;
import com.cyrotec.app.mass.mall.apiEntity.MallSuspendedEntity;
import com.cyrotec.app.mass.pluginConnector.YmtRequest;
import com.cyrotec.app.mass.pluginConnector.YmtResponse;
import com.cyrotec.app.plugin.common.entity.MarketBuyResultListEntity;
import com.cyrotec.app.plugin.common.entity.MarketCreateOrderResultEntity;

public class MallApi {

    public static final String MARKET_BUY_TCOIN = "buy_tcoin";

    /**
     * 进入商城
     */
    @Post("uc/store/info/app_store_main")
    public static class MallMainRequest extends MallRequest<MallListResponse> {

    }

    /**
     * 进入一起拼
     */
    @Post("uc/store/info/app_store_hq.json")
    public static class MallTogetherListRequest extends MallRequest<MallListResponse> {

    }

    public static class MallListResponse extends YmtResponse {

        /**
         * Gson reads this from the "cards" key or from the alternate "list" key; both the mall
         * request and the group-buy request decode into this class.
         */
        @SerializedName(value = "cards", alternate = {"list"})
        public MallCardsEntity cards;
        public MallSuspendedEntity suspended;

    }

    /**
     * 查询SKU
     */
    @Post("uc/store/info/get_product_detail_app.json")
    public static class MarketBuyRequest extends YmtRequest<MarketBuyResponse> {

        public String type;

        public String payload;

        public long sku_id;

        public long spu_id;

        /**
         * Looks up by type and payload; spu_id and sku_id stay 0.
         */
        public MarketBuyRequest(String type, String payload) {
            this.type = type;
            this.payload = payload;

        }

        /**
         * Looks up by product ids; type and payload stay null, so a caller relies on one pair of
         * fields or the other, never both.
         */
        public MarketBuyRequest(long spu_id, long sku_id) {
            this.spu_id = spu_id;
            this.sku_id = sku_id;

        }
    }

    public static class MarketBuyResponse extends YmtResponse {
        public MarketBuyResultListEntity result;
    }

    /**
     * 下单
     */
    @Post(value = "uc/store/buy/place_order_app.json", useHttps = true)
    public static class MarketCreateOrderRequest extends YmtRequest<MarketCreateOrderResponse> {

        public static final int PAY_TYPE_RMB = 1;//人民币支付
        public static final int PAY_TYPE_TCOIN = 2;//T币支付
        public static final int PAY_TYPE_MIX = 3;//混合支付

        public String mobile;//手机号码
        /**
         * Every constructor takes pay_type and overwrites this PAY_TYPE_RMB default.
         */
        public int pay_type = PAY_TYPE_RMB;//付款方式，人民币支付
        public long promotion_id;
        public long price;
        public long sku_id;
        public long spu_id;
        public String name;//姓名
        public String start_time;//种植时间
        public String[] breeds;//种植品种
        public String[] target_ids;//绑定的采购单id
        public String recommend_mobile;

        /**
         * Full form: sets every field except target_ids, which stays null.
         */
        public MarketCreateOrderRequest(long spu_id, long sku_id, long promotion_id, long price, int pay_type, String name, String mobile, String[] breeds, String start_time, String recommend_mobile) {
            this.spu_id = spu_id;
            this.sku_id = sku_id;
            this.promotion_id = promotion_id;
            this.price = price;
            this.pay_type = pay_type;
            this.mobile = mobile;
            this.name = name;

            this.start_time = start_time;
            this.breeds = breeds;
            this.recommend_mobile = recommend_mobile;
        }

        /**
         * Same as the full form but without mobile, which stays null.
         */
        public MarketCreateOrderRequest(long spu_id, long sku_id, long promotion_id, long price, int pay_type, String name, String[] breeds, String start_time, String recommend_mobile) {
            this.spu_id = spu_id;
            this.sku_id = sku_id;
            this.promotion_id = promotion_id;
            this.price = price;
            this.pay_type = pay_type;
            this.name = name;
            this.start_time = start_time;
            this.breeds = breeds;
            this.recommend_mobile = recommend_mobile;
        }

        /**
         * Leaves name and mobile null, along with target_ids.
         */
        public MarketCreateOrderRequest(long spu_id, long sku_id, long promotion_id, long price, int pay_type, String[] breeds, String start_time, String recommend_mobile) {
            this.spu_id = spu_id;
            this.sku_id = sku_id;
            this.promotion_id = promotion_id;
            this.price = price;
            this.pay_type = pay_type;
            this.start_time = start_time;
            this.breeds = breeds;
            this.recommend_mobile = recommend_mobile;
        }

        //采购单绑定
        public MarketCreateOrderRequest(long spu_id, long sku_id, long promotion_id, long price, int pay_type, String target_id, String recommend_mobile) {
            this.spu_id = spu_id;
            this.sku_id = sku_id;
            this.promotion_id = promotion_id;
            this.price = price;
            this.pay_type = pay_type;
            // The single target_id is wrapped in a one-element array because the field is a
            // String[]; name, mobile, breeds and start_time stay null in this form.
            this.target_ids = new String[1];
            this.target_ids[0] = target_id;
            this.recommend_mobile = recommend_mobile;
        }
    }

    public static class MarketCreateOrderResponse extends YmtResponse {
        public MarketCreateOrderResultEntity result;
    }

    /**
     * Fetches goods and buyer details for one SPU/SKU pair; goods_info reuses the entity type that
     * MarketBuyResponse returns as result.
     */
    @Post("uc/store/info/get_buyer_info_app.json")
    public static class MallSkuInfoRequest extends YmtRequest<MallSkuInfoResponse> {

        public long sku_id;

        public long spu_id;

        public MallSkuInfoRequest(long spu_id, long sku_id) {
            this.spu_id = spu_id;
            this.sku_id = sku_id;
        }
    }

    public static class MallSkuInfoResponse extends YmtResponse {
        public MarketBuyResultListEntity goods_info;
        public MallSkuBuyerInfoEntity buyer_info;
    }

    /**
     * First SMS step: sends only the mobile number, and its response declares no fields of its
     * own.
     */
    @Post("uc/sms_api/send/send_vcode.json")
    public static class ProxyBuyGetCodeRequest extends MallRequest<ProxyBuyGetCodeResponse> {

        public String mobile;

        public ProxyBuyGetCodeRequest(String mobile) {
            this.mobile = mobile;
        }
    }

    public static class ProxyBuyGetCodeResponse extends YmtResponse {

    }


    /**
     * Second SMS step: submits the received code together with the mobile it was sent to; like the
     * first step, its response declares no fields of its own.
     */
    @Post("uc/sms_api/send/sms_make_sure.json")
    public static class VerifyProxyBuyCodeRequest extends MallRequest<VerifyProxyBuyCodeResponse> {

        public String code;
        public String mobile;

        public VerifyProxyBuyCodeRequest(String code, String mobile) {
            this.code = code;
            this.mobile = mobile;
        }
    }

    public static class VerifyProxyBuyCodeResponse extends YmtResponse {

    }
}
