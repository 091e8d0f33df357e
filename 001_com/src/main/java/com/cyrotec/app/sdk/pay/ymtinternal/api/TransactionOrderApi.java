/*
 * Declares the request and response types for order operations: create, seller confirm, buyer
 * cancel, buyer confirm receipt, seller reject, delete, payment result and chat notice. Each
 * request is bound to an endpoint by its @Post annotation, and its constructor builds an inner
 * parameter object from the arguments and assigns it to payload. All requests except the chat
 * notice extend PaymentApi.BasePayRequest, typed with their matching response. Of the responses,
 * only order creation and pay result declare payload fields. The chat notice request instead
 * stores its data and computes a SHA-1 access token directly in its constructor.
 */
package com.cyrotec.app.sdk.pay.ymtinternal.api;

import androidx.annotation.Nullable;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.sdk.pay.ymtinternal.apiEntity.YMTPayResultEntity;

import java.math.BigDecimal;
import java.util.ArrayList;

public class TransactionOrderApi {
    /**
     * 创建订单
     */
    @Post(value = "orderv3_core/create_order", useHttps = true)
    public static class CreateOrderRequest extends PaymentApi.BasePayRequest<CreateOrderResponse> {
        /**
         * buy_price comes in as a double in whole units, and the param multiplies it by 100.
         * total_cost and supplies_sku_id stay 0, and coupon_ids stays null.
         */
        public CreateOrderRequest(long trading_info_id, int trading_info_type, double buy_price, long buy_volume, int volume_unit, String buyer_remark, int shipping_address_id, String logistics_way) {
            payload = new param(trading_info_id, trading_info_type, buy_price, buy_volume, volume_unit, buyer_remark, shipping_address_id, logistics_way);
        }

        /**
         * Same as the first overload, with coupon_ids also set.
         */
        public CreateOrderRequest(long trading_info_id, int trading_info_type, double buy_price, long buy_volume, int volume_unit, String buyer_remark, int shipping_address_id, String logistics_way, String coupon_ids) {
            payload = new param(trading_info_id, trading_info_type, buy_price, buy_volume, volume_unit, buyer_remark, shipping_address_id, logistics_way, coupon_ids);
        }

        /**
         * Also passes total_cost and customer_id. The customer_id argument replaces the logged-in
         * user's id in the param.
         */
        public CreateOrderRequest(long trading_info_id, int trading_info_type, double buy_price, long buy_volume, int volume_unit, String buyer_remark, int shipping_address_id, String logistics_way, long total_cost, long customer_id) {
            payload = new param(trading_info_id, trading_info_type, buy_price, buy_volume, volume_unit, buyer_remark, shipping_address_id, logistics_way, total_cost, customer_id);
        }

        /**
         * buy_price is already a long in hundredths and is not scaled. An int or long argument
         * picks this overload over the double one, because long is the more specific parameter
         * type, so only a double argument is multiplied by 100.
         */
        public CreateOrderRequest(long trading_info_id, int trading_info_type, long buy_price, long buy_volume, int volume_unit, String buyer_remark, int shipping_address_id, String logistics_way, long total_cost, long customer_id) {
            payload = new param(trading_info_id, trading_info_type, buy_price, buy_volume, volume_unit, buyer_remark, shipping_address_id, logistics_way, total_cost, customer_id);
        }

        /**
         * Like the previous overload, with supplies_sku_id also set.
         */
        public CreateOrderRequest(long trading_info_id, long supplies_sku_id, int trading_info_type, long buy_price, long buy_volume, int volume_unit, String buyer_remark, int shipping_address_id, String logistics_way, long total_cost, long customer_id) {
            payload = new param(trading_info_id, supplies_sku_id, trading_info_type, buy_price, buy_volume, volume_unit, buyer_remark, shipping_address_id, logistics_way, total_cost, customer_id);
        }

        /**
         * A non-static inner class, so each instance also holds a reference to its enclosing
         * request. Fields that a constructor leaves unset keep Java defaults: 0 for numbers and
         * null for strings.
         */
        public class param extends PaymentApi.BaseParam {
            public long trading_info_id;//卖提货信息
            public int trading_info_type; //提货种类
            public long buy_price;//以分为单位
            public long buy_volume;//购买数量
            public int volume_unit;//购买数量单位
            public String buyer_remark;//用户留言
            public int shipping_address_id;
            public String logistics_way;
            public long total_cost;//付款金额
            @Nullable
            public String coupon_ids;//使用优惠券id
            public long supplies_sku_id;//sku id

            public param(long trading_info_id, int trading_info_type, double buy_price, long buy_volume, int volume_unit, String buyer_remark, int shipping_address_id, String logistics_way) {
                this.buy_volume = buy_volume;
                this.buyer_remark = buyer_remark;
                this.shipping_address_id = shipping_address_id;
                // The current user's id, read at construction time.
                this.customer_id = UserInfoManager.getInstance().getCustomerId();
                this.trading_info_id = trading_info_id;
                this.trading_info_type = trading_info_type;
                // BigDecimal.valueOf works from the double's shortest decimal text, so 0.29
                // becomes 29, where a plain double multiplication would give 28.999999999999996
                // and truncate to 28. longValue drops any remainder, so 12.345 becomes 1234.
                this.buy_price = BigDecimal.valueOf(buy_price).multiply(BigDecimal.valueOf(100)).longValue();
                this.volume_unit = volume_unit;
                this.logistics_way = logistics_way;
            }

            public param(long trading_info_id, int trading_info_type, double buy_price, long buy_volume, int volume_unit, String buyer_remark, int shipping_address_id, String logistics_way, String coupon_ids) {
                this.buy_volume = buy_volume;
                this.buyer_remark = buyer_remark;
                this.shipping_address_id = shipping_address_id;
                this.customer_id = UserInfoManager.getInstance().getCustomerId();
                this.trading_info_id = trading_info_id;
                this.trading_info_type = trading_info_type;
                this.buy_price = BigDecimal.valueOf(buy_price).multiply(BigDecimal.valueOf(100)).longValue();
                this.volume_unit = volume_unit;
                this.logistics_way = logistics_way;
                // The only constructor that sets coupon_ids; in all the others it stays null.
                this.coupon_ids = coupon_ids;
            }

            public param(long trading_info_id, int trading_info_type, double buy_price, long buy_volume, int volume_unit, String buyer_remark, int shipping_address_id, String logistics_way, long total_cost, long customer_id) {
                this.buy_volume = buy_volume;
                this.buyer_remark = buyer_remark;
                this.shipping_address_id = shipping_address_id;
                this.customer_id = UserInfoManager.getInstance().getCustomerId();
                this.trading_info_id = trading_info_id;
                this.trading_info_type = trading_info_type;
                // The same scaling as the first constructor, so a price of 8.5 is stored as 850.
                this.buy_price = BigDecimal.valueOf(buy_price).multiply(BigDecimal.valueOf(100)).longValue();
                this.volume_unit = volume_unit;
                this.logistics_way = logistics_way;
                this.total_cost = total_cost;
                // Overwrites the logged-in id assigned above, so the caller's customer_id is the
                // one kept.
                this.customer_id = customer_id;
            }

            public param(long trading_info_id, int trading_info_type, long buy_price, long buy_volume, int volume_unit, String buyer_remark, int shipping_address_id, String logistics_way, long total_cost, long customer_id) {
                this.buy_volume = buy_volume;
                this.buyer_remark = buyer_remark;
                this.shipping_address_id = shipping_address_id;
                this.customer_id = UserInfoManager.getInstance().getCustomerId();
                this.trading_info_id = trading_info_id;
                this.trading_info_type = trading_info_type;
                // Taken as given, already in hundredths; 850 stays 850.
                this.buy_price = buy_price;
                this.volume_unit = volume_unit;
                this.logistics_way = logistics_way;
                this.total_cost = total_cost;
                // As in the double overload, the argument replaces the id read from
                // UserInfoManager.
                this.customer_id = customer_id;
            }

            public param(long trading_info_id, long supplies_sku_id, int trading_info_type, long buy_price, long buy_volume, int volume_unit, String buyer_remark, int shipping_address_id, String logistics_way, long total_cost, long customer_id) {
                this.buy_volume = buy_volume;
                this.buyer_remark = buyer_remark;
                this.shipping_address_id = shipping_address_id;
                this.customer_id = UserInfoManager.getInstance().getCustomerId();
                this.trading_info_id = trading_info_id;
                this.trading_info_type = trading_info_type;
                this.buy_price = buy_price;
                this.volume_unit = volume_unit;
                this.logistics_way = logistics_way;
                this.total_cost = total_cost;
                this.customer_id = customer_id;
                // The only constructor that sets the sku id; in the others it stays 0.
                this.supplies_sku_id = supplies_sku_id;
            }

        }
    }

    /**
     * Result of order creation. The payload and its string fields are nullable, so callers check
     * them before use.
     */
    public static class CreateOrderResponse extends YmtResponse {
        @Nullable
        public Payload payload;

        public static class Payload {
            @Nullable
            public String order_id, merchant_id;
            public long cost;
            public int order_type;
            @Nullable
            public String trans_category;
        }
    }

    /**
     * 卖方确认接单
     */
    @Post(value = "orderv3_core/check_order", useHttps = true)
    public static class SellerComfirmOrderRequest extends PaymentApi.BasePayRequest<SellerComfirmOrderResponse> {

        /**
         * sell_price and sell_fees are stored without scaling, and the image list is kept as the
         * same list instance the caller passed.
         */
        public SellerComfirmOrderRequest(String order_id, long sell_price, long sell_fees, String sell_fees_detail, ArrayList<String> sell_fees_imgs) {
            this.payload = new param(order_id, sell_price, sell_fees, sell_fees_detail, sell_fees_imgs);

        }

        /**
         * Holds the seller's price, fees, fee note and fee image list for one order id given as a
         * String.
         */
        public class param extends PaymentApi.BaseParam {
            private String order_id;
            private long sell_price;
            private long sell_fees;
            private String sell_fees_detail;
            private ArrayList<String> sell_fees_imgs;

            public param(String order_id, long sell_price, long sell_fees, String sell_fees_detail, ArrayList<String> sell_fees_imgs) {
                this.order_id = order_id;
                this.sell_price = sell_price;
                this.sell_fees = sell_fees;
                this.sell_fees_detail = sell_fees_detail;
                this.sell_fees_imgs = sell_fees_imgs;
            }
        }
    }

    public static class SellerComfirmOrderResponse extends YmtResponse {

    }

    /**
     * 买方取消订单
     */
    @Post(value = "orderv3_core/buyer_cancel", useHttps = true)
    public static class CancleOrderRequest extends PaymentApi.BasePayRequest<CancleOrderResponse> {
        /**
         * order_id is a long here, while seller confirm and seller reject take it as a String.
         */
        public CancleOrderRequest(long order_id, int cancle_reason_type, String cancle_reason_content) {
            this.payload = new param(order_id, cancle_reason_type, cancle_reason_content);
        }

        /**
         * A private inner class, so only this request can create it.
         */
        private class param extends PaymentApi.BaseParam {
            private long order_id;
            private int cancle_reason_type;
            private String cancle_reason_content;

            public param(long order_id, int cancle_reason_type, String cancle_reason_content) {
                this.order_id = order_id;
                this.cancle_reason_type = cancle_reason_type;
                this.cancle_reason_content = cancle_reason_content;
            }

        }
    }

    public static class CancleOrderResponse extends YmtResponse {
    }

    /**
     * 买家确认收货
     */
    @Post(value = "orderv3_core/buyer_confirm_recieving", useHttps = true)
    public static class BuyerConfirmReceivingRequest extends PaymentApi.BasePayRequest<BuyerConfirmReceivingResponse> {
        /**
         * Needs only the order id.
         */
        public BuyerConfirmReceivingRequest(long order_id) {
            this.payload = new param(order_id);
        }

        private class param extends PaymentApi.BaseParam {
            private long order_id;

            public param(long order_id) {
                this.order_id = order_id;
            }

        }
    }

    public static class BuyerConfirmReceivingResponse extends YmtResponse {
    }


    /**
     * 卖方拒单
     */
    @Post(value = "orderv3_core/seller_reject", useHttps = true)
    public static class SellerRejectOrderRequest extends PaymentApi.BasePayRequest<SellerRejectOrderResponse> {
        /**
         * Uses the same reason type and content fields as buyer cancel, but with a String order
         * id.
         */
        public SellerRejectOrderRequest(String order_id, int cancle_reason_type, String cancle_reason_content) {
            this.payload = new param(order_id, cancle_reason_type, cancle_reason_content);
        }

        private class param extends PaymentApi.BaseParam {
            private String order_id;
            private int cancle_reason_type;
            private String cancle_reason_content;

            public param(String order_id, int cancle_reason_type, String cancle_reason_content) {
                this.order_id = order_id;
                this.cancle_reason_type = cancle_reason_type;
                this.cancle_reason_content = cancle_reason_content;
            }

        }
    }

    public static class SellerRejectOrderResponse extends YmtResponse {
    }


    @Post(value = "orderv3_core/delete_order", useHttps = true)
    public static class OrderDeleteRequest extends PaymentApi.BasePayRequest<OrderDeleteResponse> {
        /**
         * Deletes by a long order id.
         */
        public OrderDeleteRequest(long order_id) {
            this.payload = new param(order_id);
        }

        public class param extends PaymentApi.BaseParam {
            public long order_id;

            public param(long order_id) {
                this.order_id = order_id;
            }

        }
    }

    /**
     * Extends the raw BasePayResponse, so its payload has no type argument.
     */
    public static class OrderDeleteResponse extends PaymentApi.BasePayResponse {
    }

    /**
     * 支付订单的支付结果
     */
    @Post(value = "order/v3/pay_result", useHttps = true)
    public static class OrderPayResultRequest extends PaymentApi.BasePayRequest<OrderPayResultResponse> {
        /**
         * Looks up a payment by order id, transaction number and pay desk type.
         */
        public OrderPayResultRequest(String order_id, String trans_no, int pay_desk_type) {
            this.payload = new PayLoad(order_id, trans_no, pay_desk_type);
        }

        public class PayLoad extends PaymentApi.BaseParam {
            public String order_id;
            public String trans_no;
            public int pay_desk_type;

            public PayLoad(String order_id, String trans_no, int pay_desk_type) {
                this.order_id = order_id;
                this.trans_no = trans_no;
                this.pay_desk_type = pay_desk_type;
            }

        }
    }

    /**
     * The payload is parsed into YMTPayResultEntity and may be null.
     */
    public static class OrderPayResultResponse extends YmtResponse {
        @Nullable
        public YMTPayResultEntity payload;
    }

    /**
     * 买卖方扫码付款聊天会话气泡提示消息
     */
    @Post(value = "orderv3_read/chat_notice_msg", useHttps = true)
    public static class ChatOrderNoticeRequest extends YmtRequest<ChatOrderNoticeResponse> {
        /**
         * Both fields are package-private and set once in the constructor. This class extends
         * YmtRequest, not BasePayRequest.
         */
        PayLoad data;
        String access_token;

        public ChatOrderNoticeRequest(String order_id, long buyer_id, long seller_id, int action, long client_time) {
            data = new PayLoad(order_id, buyer_id, seller_id, action);
            // The signed parameter string holds only the current user's customer id, for example
            // customer_id=42.
            String content_params = "customer_id=" + UserInfoManager.getInstance().getCustomerId();
            // The hash input is "0", the caller's client_time, that string and the sign key,
            // joined with no separators; time 12345 gives "012345customer_id=42" followed by the
            // key.
            access_token = StringUtil.sha_1("0" + client_time + content_params + new String(BaseYMTApp.getInstance()
                    .getUserInfoProvider().getSignKey()));
        }

        /**
         * Extends PaymentApi.BaseParam like the other parameter classes and takes its four values
         * unchanged from the constructor.
         */
        class PayLoad extends PaymentApi.BaseParam {
            String order_id;
            long buyer_id;
            long seller_id;
            int action;

            public PayLoad(String order_id, long buyer_id, long seller_id, int action) {
                this.order_id = order_id;
                this.buyer_id = buyer_id;
                this.seller_id = seller_id;
                this.action = action;
            }
        }
    }

    /**
     * Declares no fields of its own.
     */
    public static class ChatOrderNoticeResponse extends YmtResponse {
    }

}
