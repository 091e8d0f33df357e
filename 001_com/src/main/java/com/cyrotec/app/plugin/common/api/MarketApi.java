/*
 * Defines the two store requests, one fetching a product's purchase details and one placing an
 * order, together with their responses. Both requests set useHttps = true on their @Post
 * annotation. The order request has four constructors that set the same five order values and
 * differ only in how target_ids and start_time are filled.
 */
package com.cyrotec.app.plugin.common.api;

import androidx.annotation.Nullable;

import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.plugin.common.entity.MarketBuyResultListEntity;
import com.cyrotec.app.plugin.common.entity.MarketCreateOrderResultEntity;

public class MarketApi {// 商城api
    public final static String MARKET_BUY_TCOIN = "buy_tcoin";

    @Post(value = "uc/store/info/get_product_detail_app.json", useHttps = true)
    public static class MarketBuyRequest extends YmtRequest<MarketBuyResponse> {
        public String type;
        public String payload;
        public long current_price;

        /**
         * Sets payload to an empty string rather than null and leaves current_price at 0.
         */
        public MarketBuyRequest(String type) {
            this.type = type;
            this.payload = "";
        }

        public MarketBuyRequest(String type, String payload, long current_price) {
            this.type = type;
            this.payload = payload;
            this.current_price = current_price;
        }

    }

    public static class MarketBuyResponse extends YmtResponse {
        @Nullable
        public MarketBuyResultListEntity result;

    }

    @Post(value = "mstore/order/place", useHttps = true)
    public static class MarketCreateOrderRequest extends YmtRequest<MarketCreateOrderResponse> {
        /**
         * Values for pay_type; the constructors store whatever int they receive and do not check
         * it against these.
         */
        public static final int PAY_TYPE_RMB = 1;
        public static final int PAY_TYPE_TCOIN = 2;
        public static final int PAY_TYPE_MIX = 3;
        public long spu_id;
        public long sku_id;
        public long promotion_id;
        public long price;
        public int pay_type;
        /**
         * Null when the five-argument constructor is used.
         */
        @Nullable
        public String[] target_ids;
        @Nullable
        public String start_time;

        public MarketCreateOrderRequest(long spu_id, long sku_id, long promotion_id, long price, int pay_type) {
            this.spu_id = spu_id;
            this.sku_id = sku_id;
            this.promotion_id = promotion_id;
            this.price = price;
            this.pay_type = pay_type;
        }

        public MarketCreateOrderRequest(long spu_id, long sku_id, long promotion_id, long price, int pay_type, String[] targetIds) {
            this.spu_id = spu_id;
            this.sku_id = sku_id;
            this.promotion_id = promotion_id;
            this.price = price;
            this.pay_type = pay_type;
            // Keeps the caller's array reference itself, so changes the caller makes to that array
            // before sending show up in it.
            this.target_ids = targetIds;
        }

        public MarketCreateOrderRequest(long spu_id, long sku_id, long promotion_id, long price, int pay_type, String targetId) {
            this.spu_id = spu_id;
            this.sku_id = sku_id;
            this.promotion_id = promotion_id;
            this.price = price;
            this.pay_type = pay_type;
            // Wraps the single id in a one-element array; for example targetId "a" gives ["a"],
            // and a null targetId gives [null].
            this.target_ids = new String[1];
            target_ids[0] = targetId;
        }

        public MarketCreateOrderRequest(long spu_id, long sku_id, long promotion_id, long price, int pay_type, String targetId, String startTime) {
            this.spu_id = spu_id;
            this.sku_id = sku_id;
            this.promotion_id = promotion_id;
            this.price = price;
            this.pay_type = pay_type;
            this.target_ids = new String[1];
            target_ids[0] = targetId;
            // Only this constructor sets start_time; every other constructor leaves it null.
            this.start_time = startTime;
        }
    }

    public static class MarketCreateOrderResponse extends YmtResponse {
        /**
         * Null when the reply carries no result.
         */
        @Nullable
        public MarketCreateOrderResultEntity result;

    }
}
