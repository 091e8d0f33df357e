/*
 * Declares request and response types for mall endpoints: the main and together lists, sending and
 * verifying an SMS code, SKU buyer info, order placement and product detail. Each request names
 * its path in @Post and its reply type as YmtRequest's type argument, and both list requests share
 * MallListResponse. MarketCreateOrderRequest has four constructors, each filling a different
 * subset of its fields and leaving the rest null or zero.
 */
package com.cyrotec.app.mass.ad.api;

import com.google.gson.annotations.SerializedName;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.ad.apiEntity.MallCardsEntity;
import com.cyrotec.app.mass.mall.apiEntity.MallSkuBuyerInfoEntity;
import com.cyrotec.app.mass.mall.apiEntity.MallSuspendedEntity;
import com.cyrotec.app.plugin.common.entity.MarketBuyResultListEntity;
import com.cyrotec.app.plugin.common.entity.MarketCreateOrderResultEntity;

public class MallApi {
    public static final String MARKET_BUY_TCOIN = "buy_tcoin";

    /**
     * Declares no fields; only its path differs from MallTogetherListRequest, and both replies
     * parse into MallListResponse.
     */
    @Post("uc/store/info/app_store_main")
    public static class MallMainRequest extends YmtRequest<MallListResponse> {

    }

    @Post("uc/store/info/app_store_hq.json")
    public static class MallTogetherListRequest extends YmtRequest<MallListResponse> {

    }


    public static class MallListResponse extends YmtResponse {
        /**
         * Gson fills cards from either a "cards" key or a "list" key, so both list replies map
         * onto one field. If both keys are present, the one read last wins.
         */
        @SerializedName(value = "cards", alternate = {"list"})
        public MallCardsEntity cards;

        public MallSuspendedEntity suspended;
    }

    /**
     * Carries only the mobile number. ProxyBuyGetCodeResponse declares no fields, so the reply
     * holds only what YmtResponse defines.
     */
    @Post("uc/sms_api/send/send_vcode.json")
    public static class ProxyBuyGetCodeRequest extends YmtRequest<ProxyBuyGetCodeResponse> {
        // 手机号码
        public String mobile;

        public ProxyBuyGetCodeRequest(String mobile) {
            this.mobile = mobile;
        }
    }

    public static class ProxyBuyGetCodeResponse extends YmtResponse {
    }

    @Post("uc/sms_api/send/sms_make_sure.json")
    public static class VerifyProxyBuyCodeRequest extends YmtRequest<VerifyProxyBuyCodeResponse> {
        public String code;
        public String mobile;

        /**
         * Takes code first and then mobile. Both are Strings, so swapped arguments compile without
         * error.
         */
        public VerifyProxyBuyCodeRequest(String code, String mobile) {
            this.code = code;
            this.mobile = mobile;
        }
    }

    public static class VerifyProxyBuyCodeResponse extends YmtResponse {
    }


    @Post("uc/store/info/get_buyer_info_app.json")
    public static class MallSkuInfoRequest extends YmtRequest<MallSkuInfoResponse> {
        /**
         * 标准产品库id
         */
        public long spu_id;
        /**
         * 产品库对应的sku id
         */
        public long sku_id;

        /**
         * Both ids are longs given in spu, then sku order, and the compiler does not catch a swap.
         */
        public MallSkuInfoRequest(long spu_id, long sku_id) {
            this.spu_id = spu_id;
            this.sku_id = sku_id;
        }
    }


    /**
     * goods_info uses the same entity type as MarketBuyResponse.result, so the same parsing code
     * can read both.
     */
    public static class MallSkuInfoResponse extends YmtResponse {

        public MallSkuBuyerInfoEntity buyer_info;

        public MarketBuyResultListEntity goods_info;

    }



    @Post(value = "mstore/order/place", useHttps = true)
    public static class MarketCreateOrderRequest extends YmtRequest<MarketCreateOrderResponse> {

        /**
         * Values for pay_type. The field defaults to PAY_TYPE_RMB, but every constructor
         * overwrites it with its argument, so callers choose the type each time.
         */
        public static final int PAY_TYPE_RMB = 1;
        public static final int PAY_TYPE_TCOIN = 2;
        public static final int PAY_TYPE_MIX = 3;

        public long spu_id;
        public String[] target_ids;//目标港口 id，可多个（非供苗饲必填）

        public int pay_type = PAY_TYPE_RMB;//支付类型：1 现金，2 交易槽，3 混合（现金 + 交易槽）

        public String[] breeds;//品种名列表（投标必填）
        public long price;//定价（定投必填）

        public long sku_id;//skuid：规格类型订单必填
        public long promotion_id;//抢价 sku_id：供苗饲必填
        public String recommend_mobile;//推荐人的手机号-有就填-非必填
        public String mobile;
        public String name;
        /**
         * start_time is held as a String and passed through as given; nothing here parses it.
         */
        public String start_time;

        /**
         * 订单
         */
        public MarketCreateOrderRequest(long spu_id, long sku_id, long promotion_id, long price, int pay_type, String targetId, String recommendMobile) {
            // Only this form fills target_ids, wrapping targetId in a one-element array, and it
            // leaves breeds, name, mobile and start_time null. A null targetId still gives an
            // array of length one that holds null.
            this.spu_id = spu_id;
            this.sku_id = sku_id;
            this.promotion_id = promotion_id;
            this.price = price;
            this.pay_type = pay_type;
            this.target_ids = new String[] { targetId };
            this.recommend_mobile = recommendMobile;
        }


        /**
         *  全量订单
         */
        public MarketCreateOrderRequest(long spu_id, long sku_id, long promotion_id, long price, int pay_type, String name, String mobile, String[] breedList, String start_time, String recommendMobile) {
            // Fills name, mobile, breeds and start_time but leaves target_ids null. breedList is
            // stored as the same array, not copied.
            this.spu_id = spu_id;
            this.sku_id = sku_id;
            this.promotion_id = promotion_id;
            this.price = price;
            this.pay_type = pay_type;
            this.mobile = mobile;
            this.name = name;
            this.start_time = start_time;
            this.breeds = breedList;
            this.recommend_mobile = recommendMobile;
        }

        /**
         * 带姓名下单
         */
        public MarketCreateOrderRequest(long spu_id, long sku_id, long promotion_id, long price, int pay_type, String name, String[] breedList, String start_time, String recommendMobile) {
            // Matches the full form except that mobile is left out. mobile and target_ids stay
            // null.
            this.spu_id = spu_id;
            this.sku_id = sku_id;
            this.promotion_id = promotion_id;
            this.price = price;
            this.pay_type = pay_type;
            this.name = name;
            this.breeds = breedList;
            this.start_time = start_time;
            this.recommend_mobile = recommendMobile;
        }

        /**
         * 不带姓名下单
         */

        public MarketCreateOrderRequest(long spu_id, long sku_id, long promotion_id, long price, int pay_type, String[] breedList, String start_time, String recommendMobile) {
            // Sets neither name nor mobile, and target_ids also stays null.
            this.spu_id = spu_id;
            this.sku_id = sku_id;
            this.promotion_id = promotion_id;
            this.price = price;
            this.pay_type = pay_type;
            this.breeds = breedList;
            this.start_time = start_time;
            this.recommend_mobile = recommendMobile;
        }
    }

    public static class MarketCreateOrderResponse extends YmtResponse {
        public MarketCreateOrderResultEntity result;
    }

    @Post("uc/store/info/get_product_detail_app.json")
    public static class MarketBuyRequest extends YmtRequest<MarketBuyResponse> {
        public long spu_id;
        public String type;
        public String payload;
        public long sku_id;
        /**
         * Looks up by type and payload, so spu_id and sku_id stay 0.
         */
        public MarketBuyRequest(String type, String payload) {
            this.type = type;
            this.payload = payload;
        }

        /**
         * Looks up by the two ids in spu, then sku order, so type and payload stay null.
         */
        public MarketBuyRequest(long spu_id, long sku_id) {
            this.spu_id = spu_id;
            this.sku_id = sku_id;
        }
    }

    public static class MarketBuyResponse extends YmtResponse {
        public MarketBuyResultListEntity result;
    }

}
