/*
 * Declares the order-module server calls as pairs of request and response classes, plus helpers
 * for a locally stored order configuration. Each request class is tied to an HTTPS endpoint by its
 * @Post annotation. Its constructor builds a nested parameter object and stores it in the
 * inherited payload field. The network layer then returns the paired response type. Most parameter
 * objects extend PaymentApi.BaseParam, and a few copy the customer id from UserInfoManager when
 * they are built. The config helpers write and read one JSON string under the ORDER_CONFIG key, so
 * a value must be saved before getOrderConfig can return anything but null.
 */
package com.cyrotec.app.mass.order.api;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.order.OrderApp;
import com.cyrotec.app.mass.order.OrderPrefrences;
import com.cyrotec.app.mass.order.entity.MilepostEntity;
import com.cyrotec.app.mass.order.entity.OrderDetailEntity;
import com.cyrotec.app.mass.order.entity.OrderListEntity;
import com.cyrotec.app.mass.order.entity.OrderTabEntity;
import com.cyrotec.app.mass.order.entity.VideoAndPreViewEntity;
import com.cyrotec.app.mass.order.entity.YMTPayResultEntity;
import com.cyrotec.app.mass.pluginConnector.YmtRequest;
import com.cyrotec.app.mass.pluginConnector.YmtResponse;
import com.cyrotec.app.plugin.common.entity.CallInfoEntity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Only groups static nested types and static helpers, so it is never instantiated by the code
 * shown; callers construct the nested request classes directly and hand them to the network layer.
 */
public class TransactionOrderApi {

    /**
     * This is the key for the order config JSON inside the "com.cyrotec.app.mass.prefs" preferences
     * file. updateOrderConfig and getOrderConfig must use the same key and file.
     */
    private static final String ORDER_CONFIG = "order_config";

    /**
     * Order status codes as plain ints, with no enum behind them. Callers compare a server status
     * value against these directly, so any new status must be added here with the same number the
     * server sends.
     */
    public static final int ORDER_STATUS_UNCONFIRM = 100;
    public static final int ORDER_STATUS_CONFIRMED = 200;
    public static final int ORDER_STATUS_PAYED = 300;
    public static final int ORDER_STATUS_DELIEVERED = 410;
    public static final int ORDER_STATUS_COMPLETED = 500;
    public static final int ORDER_STATUS_CLOSED = 501;
    public static final int ORDER_STATUS_LOCKED = 600;
    public static final int ORDER_STATUS_CLOSED_2 = 502;

    /**
     * Refund status codes reuse the numbers 100, 500 and 501 from the order status codes above. A
     * bare int is therefore only meaningful once the caller knows whether it came from an order or
     * a refund field.
     */
    public static final int REFUND_STATUS_CREATE = 100;
    public static final int REFUND_STATUS_COMPLETED = 500;
    public static final int REFUND_STATUS_CLOSED = 501;

    /**
     * Pages through the order list for one tab; index and count are copied to the server as given,
     * with no range check.
     */
    @Post(useHttps = true, value = "order/v3/order_list")
    public static class OrderListRequest extends PaymentApi.BasePayRequest<OrderListResponse> {
        /**
         * user_type is a string flag here but is turned into a numeric code inside Params, so
         * callers pass the string form, not the final number.
         */
        public OrderListRequest(String user_type, int tab_type, int index, int count) {
            payload = new Params(user_type, tab_type, index, count);
        }

        /**
         * Holds the list query; every field is fixed at construction and no setters exist.
         */
        class Params extends PaymentApi.BaseParam {
            private int tab_type;
            private int index;
            private int count;
            private int user_type;

            public Params(String user_type, int tab_type, int index, int count) {
                this.tab_type = tab_type;
                this.index = index;
                this.count = count;

                // The user type is resolved once, when the request is built, so a later change to
                // the user's behavior does not affect a request already constructed.
                UserInfoManager userInfoManager = UserInfoManager.getInstance();
                // TextUtils.isEmpty treats both null and "" as empty, so either falls back to the
                // stored user behavior. Example: behavior 2 gives 7 and any other behavior gives
                // 6. An explicit string maps the same way: "2" gives 7, while "1" or any other
                // non-empty value gives 6.
                if (TextUtils.isEmpty(user_type)) {
                    int userBehavior = userInfoManager.getUserBehavior();
                    this.user_type = userBehavior == 2 ? 7 : 6;
                } else {
                    this.user_type = user_type.equals("2") ? 7 : 6;
                }

            }
        }

    }

    /**
     * Returns the page of orders together with per-tab counts; either list may be null if the
     * server omits it, and the getters return it unchanged.
     */
    public static class OrderListResponse extends YmtResponse {
        public ResultEntity payload;

        public static class ResultEntity {
            private List<OrderListEntity> order_list;
            private List<OrderTabEntity> order_num;

            public List<OrderTabEntity> getOrder_num() {
                return order_num;
            }

            public List<OrderListEntity> getOrder_list() {
                return order_list;
            }
        }

    }

    /**
     * Fetches one order by id; the result is parsed straight into OrderDetailEntity.
     */
    @Post(useHttps = true, value = "order/v3/order_detail")
    public static class OrderDetailRequest extends PaymentApi.BasePayRequest<OrderDetailResponse> {
        public OrderDetailRequest(long order_id) {
            payload = new params(order_id);
        }

        /**
         * Sets customer_id on the inherited BaseParam from UserInfoManager at build time. A
         * request built before login keeps whatever id was current then.
         */
        private class params extends PaymentApi.BaseParam {
            public long order_id;

            public params(long order_id) {
                this.order_id = order_id;
                this.customer_id = UserInfoManager.getInstance().getCustomerId();
            }
        }
    }

    public static class OrderDetailResponse extends YmtResponse {
        public OrderDetailEntity payload;
    }

    /**
     * 获取里程碑事件
     */
    @Post(useHttps = true, value = "order/v3/get_milepost")
    public static class GetMilepostRequest extends PaymentApi.BasePayRequest<GetMilepostResponse> {
        /**
         * Takes the order id as an int, unlike the long ids used by most other requests here, so
         * callers holding a long must narrow it first.
         */
        public GetMilepostRequest(int order_id) {
            payload = new Params(order_id);
        }

        class Params extends PaymentApi.BaseParam {
            private int order_id;

            public Params(int order_id) {
                this.order_id = order_id;
            }
        }
    }

    /**
     * Carries the customer id, a list of milestone items (each with id, time text and state code)
     * and call information for the same order.
     */
    public static class GetMilepostResponse extends YmtResponse {
        public ResultEntity payload;

        public static class ResultEntity {
            public int customer_id;
            public List<ItemsEntity> items;

            public CallInfoEntity call_info;
            public static class ItemsEntity {
                public int id;
                public String time;
                public int state;
            }
        }
    }

    /**
     * Creates an order; the four constructors differ in how the price is supplied and whether a
     * coupon list, total cost or explicit customer id is sent.
     */
    @Post(useHttps = true, value = "order/v3/create_order")
    public static class CreateOrderRequest extends PaymentApi.BasePayRequest<CreateOrderResponse> {
        /**
         * Price is a double in currency units and is converted to a long in hundredths inside
         * param; customer_id comes from UserInfoManager.
         */
        public CreateOrderRequest(long trading_info_id, int trading_info_type, double price, long buy_volume, int volume_unit, String buyer_remark, int shipping_address_id, String logistics_way) {
            payload = new param(trading_info_id, trading_info_type, price, buy_volume, volume_unit, buyer_remark, shipping_address_id, logistics_way);
        }

        /**
         * Same as the first constructor but also sends coupon_ids, passed through as a single
         * string without parsing.
         */
        public CreateOrderRequest(long trading_info_id, int trading_info_type, double price, long buy_volume, int volume_unit, String buyer_remark, int shipping_address_id, String logistics_way, String coupon_ids) {
            payload = new param(trading_info_id, trading_info_type, price, buy_volume, volume_unit, buyer_remark, shipping_address_id, logistics_way, coupon_ids);
        }

        /**
         * Overload resolution matters here: a double price argument selects this constructor, so
         * the price is multiplied by 100. The customer_id argument replaces the one taken from
         * UserInfoManager.
         */
        public CreateOrderRequest(long trading_info_id, int trading_info_type, double price, long buy_volume, int volume_unit, String buyer_remark, int shipping_address_id, String logistics_way, long total_cost, long customer_id) {
            payload = new param(trading_info_id, trading_info_type, price, buy_volume, volume_unit, buyer_remark, shipping_address_id, logistics_way, total_cost, customer_id);
        }

        /**
         * A long or int price argument selects this constructor over the double one, because long
         * is the more specific match. The value is sent unscaled, so passing 12 here sends 12, not
         * 1200.
         */
        public CreateOrderRequest(long trading_info_id, int trading_info_type, long price, long buy_volume,
                                  int volume_unit, String buyer_remark, int shipping_address_id, String logistics_way, long total_cost,
                                  long customer_id) {
            payload = new param(trading_info_id, trading_info_type, price, buy_volume, volume_unit, buyer_remark, shipping_address_id, logistics_way, total_cost, customer_id);
        }


        /**
         * Request body for order creation; fields a constructor does not set stay at Java defaults
         * (null or 0) and are sent that way unless the serializer drops them.
         */
        public class param extends PaymentApi.BaseParam {
            public long buy_volume;
            public String buyer_remark;
            public int shipping_address_id;
            public long trading_info_id;
            public int trading_info_type;
            /**
             * Price in hundredths of the currency unit, as an integer, so the server never
             * receives a fractional value.
             */
            public long buy_price;
            public int volume_unit;

            public String logistics_way;
            public String coupon_ids;
            public long total_cost;

            public param(long trading_info_id, int trading_info_type, double price, long buy_volume, int volume_unit, String buyer_remark, int shipping_address_id, String logistics_way) {
                this.buy_volume = buy_volume;
                this.buyer_remark = buyer_remark;
                this.shipping_address_id = shipping_address_id;
                this.customer_id = UserInfoManager.getInstance().getCustomerId();
                this.trading_info_id = trading_info_id;
                this.trading_info_type = trading_info_type;
                // BigDecimal.valueOf goes through the double's shortest decimal string, so 12.34
                // becomes 1234 exactly rather than 1233 from binary error. longValue then drops
                // any remaining fraction without rounding: 12.345 gives 1234.5, which becomes
                // 1234.
                this.buy_price = BigDecimal.valueOf(price).multiply(BigDecimal.valueOf(100)).longValue();
                this.volume_unit = volume_unit;
                this.logistics_way = logistics_way;
            }

            public param(long trading_info_id, int trading_info_type, double price, long buy_volume, int volume_unit, String buyer_remark, int shipping_address_id, String logistics_way, String coupon_ids) {
                this.buy_volume = buy_volume;
                this.buyer_remark = buyer_remark;
                this.shipping_address_id = shipping_address_id;
                this.customer_id = UserInfoManager.getInstance().getCustomerId();
                this.trading_info_id = trading_info_id;
                this.trading_info_type = trading_info_type;
                this.buy_price = BigDecimal.valueOf(price).multiply(BigDecimal.valueOf(100)).longValue();
                this.volume_unit = volume_unit;
                this.logistics_way = logistics_way;
                this.coupon_ids = coupon_ids;
            }


            public param(long trading_info_id, int trading_info_type, double price, long buy_volume, int volume_unit, String buyer_remark, int shipping_address_id, String logistics_way, long total_cost, long customer_id) {
                this.buy_volume = buy_volume;
                this.buyer_remark = buyer_remark;
                this.shipping_address_id = shipping_address_id;
                // This UserInfoManager value is only provisional; the customer_id parameter
                // assigned at the end of the constructor overwrites it.
                this.customer_id = UserInfoManager.getInstance().getCustomerId();
                this.trading_info_id = trading_info_id;
                this.trading_info_type = trading_info_type;
                this.buy_price = BigDecimal.valueOf(price).multiply(BigDecimal.valueOf(100)).longValue();
                this.volume_unit = volume_unit;
                this.logistics_way = logistics_way;
                this.total_cost = total_cost;
                // The caller's customer_id wins over the logged-in user's id, so this overload can
                // place an order on behalf of the id passed in.
                this.customer_id = customer_id;
            }

            // 价格已是以分为单位的 long 值
            public param(long trading_info_id, int trading_info_type, long price, long buy_volume, int volume_unit,
                         String buyer_remark, int shipping_address_id, String logistics_way, long total_cost,
                         long customer_id) {
                // Assigns the same fields as the double-price constructor except buy_price, which
                // is copied directly; the customer id is again set twice, and the argument's value
                // is the one kept.
                this.buy_volume = buy_volume;
                this.buyer_remark = buyer_remark;
                this.shipping_address_id = shipping_address_id;
                this.customer_id = UserInfoManager.getInstance().getCustomerId();
                this.trading_info_id = trading_info_id;
                this.trading_info_type = trading_info_type;
                this.buy_price = price;
                this.volume_unit = volume_unit;
                this.logistics_way = logistics_way;
                this.total_cost = total_cost;
                this.customer_id = customer_id;
            }
        }
    }

    /**
     * Returns the new order's id and type so the caller can go on to detail or payment calls with
     * them.
     */
    public static class CreateOrderResponse extends YmtResponse {
        public Payload payload;

        public static class Payload {
            public long order_id;
            public int order_type;
        }
    }


    /**
     * Seller accepts an order, sending a final price, extra fees, a fee explanation and fee image
     * references.
     */
    @Post(useHttps = true, value = "order/v3/check_order")
    public static class SellerComfirmOrderRequest extends PaymentApi.BasePayRequest<SellerComfirmOrderResponse> {
        /**
         * 卖家确认交易
         *
         * @param order_id         订单ID
         * @param sell_price       卖家出价
         * @param sell_fees        卖家费用收取
         * @param sell_fees_detail 卖家费用说明
         */
        public SellerComfirmOrderRequest(long order_id, long sell_price, long sell_fees, String sell_fees_detail, ArrayList<String> sell_fees_imgs) {
            // The image list object is stored as given rather than copied, so changing the list
            // before the request is sent changes what is sent.
            payload = new param(order_id, sell_price, sell_fees, sell_fees_detail, sell_fees_imgs);
        }


        public class param extends PaymentApi.BaseParam {
            private long order_id;

            private long sell_price;
            private long sell_fees;//卖家费用收取
            private String sell_fees_detail;//卖家费用说明
            private ArrayList<String> sell_fees_imgs;


            public param(long order_id, long sell_price, long sell_fees, String sell_fees_detail, ArrayList<String> sell_fees_imgs) {
                this.order_id = order_id;

                this.sell_price = sell_price;
                this.sell_fees = sell_fees;
                this.sell_fees_detail = sell_fees_detail;
                this.sell_fees_imgs = sell_fees_imgs;
            }

        }
    }

    /**
     * Carries nothing beyond the base response; success or failure must be read from YmtResponse's
     * own fields.
     */
    public static class SellerComfirmOrderResponse extends YmtResponse {

    }

    /**
     * Buyer cancels an order with a reason id and free text.
     */
    @Post(useHttps = true, value = "order/v3/buyer_cancel")
    public static class CancleOrderRequest extends PaymentApi.BasePayRequest<CancleOrderResponse> {

        /**
         * Arguments spelled cancel_ are stored in fields spelled cancle_, and those field names
         * are what the parameter object holds.
         */
        public CancleOrderRequest(long order_id, int cancel_reason_type, String cancel_reason_content) {
            payload = new param(order_id, cancel_reason_type, cancel_reason_content);
        }

        private class param extends PaymentApi.BaseParam {
            private long order_id;
            private int cancle_reason_type;//取消订单原因ID
            private String cancle_reason_content;//取消原因说明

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
     * Buyer confirms the goods have arrived; only the order id is sent.
     */
    @Post(useHttps = true, value = "order/v3/buyer_confirm_recieving")
    public static class BuyerConfirmReceivingRequest extends PaymentApi.BasePayRequest<BuyerConfirmReceivingResponse> {

        public BuyerConfirmReceivingRequest(long order_id) {
            payload = new param(order_id);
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
 *删除订单
 */
@Post(useHttps = true, value = "order/v3/delete_order")
public static class  OrderDeleteRequest extends PaymentApi.BasePayRequest<OrderDeleteResponse> {

    /**
     * Deletes an order by id.
     */
    public OrderDeleteRequest(long order_id) {
        payload = new param(order_id);
    }

    public class param extends PaymentApi.BaseParam {
        public long order_id;

        public param(long order_id) {
            this.order_id = order_id;
        }

    }
}

    /**
     * Unlike most responses here, this one extends PaymentApi.BasePayResponse rather than
     * YmtResponse directly.
     */
    public static class OrderDeleteResponse extends PaymentApi.BasePayResponse {

    }


    /**
     * Seller rejects an order; it has the same shape as the buyer cancel request but a different
     * endpoint, and it also stores its reason in cancle_ fields.
     */
    @Post(useHttps = true, value = "order/v3/seller_reject")
    public static class SellerRejectOrderRequest extends PaymentApi.BasePayRequest<SellerRejectOrderResponse> {

        public SellerRejectOrderRequest(long order_id, int cancel_reason_type, String cancel_reason_content) {
            payload = new param(order_id, cancel_reason_type, cancel_reason_content);
        }

        private class param extends PaymentApi.BaseParam {
            private long order_id;
            private int cancle_reason_type;//拒绝订单原因ID
            private String cancle_reason_content;//拒绝原因说明

            public param(long order_id, int cancle_reason_type, String cancle_reason_content) {
                this.order_id = order_id;
                this.cancle_reason_type = cancle_reason_type;
                this.cancle_reason_content = cancle_reason_content;
            }
        }

    }


    public static class SellerRejectOrderResponse extends YmtResponse {

    }

    /**
     * Asks for payment of an order into a chosen bank card; reason_type is passed through without
     * checks.
     */
    @Post(useHttps = true, value = "order/v3/user_collect_money")
    public static class CollectionOrderRequest extends PaymentApi.BasePayRequest<CollectionOrderResponse> {

        public CollectionOrderRequest(long order_id, long bankcard_id, int reason_type) {
            payload = new param(order_id, bankcard_id, reason_type);
        }

        public class param extends PaymentApi.BaseParam {
            public long order_id;
            public long bankcard_id;
            public int reason_type;

            public param(long order_id, long bankcard_id, int reason_type) {
                this.order_id = order_id;
                this.bankcard_id = bankcard_id;
                this.reason_type = reason_type;
            }


        }

    }

    public static class CollectionOrderResponse extends YmtResponse {

    }

    /**
     * 买家申请的退款理由及文件
     */
    @Post(useHttps = true, value = "order/v3/buyer_apply_refund")
    public static class ApplyRefundRequest extends PaymentApi.BasePayRequest<ApplyRefundResponse> {

        /**
         * Short form with no images or videos, which leaves reason_img and videos null.
         */
        public ApplyRefundRequest(long order_id, int reason_type, String reason_refund, int refund_money) {
            payload = new param(order_id, reason_type, reason_refund, refund_money);
        }

        /**
         * reason_img_urls is one string, not a list, so any joining of several URLs happens before
         * this call.
         */
        public ApplyRefundRequest(long order_id, int reason_type, String reason_refund, int refund_money, String reason_img_urls, List<VideoAndPreViewEntity> videos) {
            payload = new param(order_id, reason_type, reason_refund, refund_money, reason_img_urls,videos);
        }

        public class param extends PaymentApi.BaseParam {
            public long order_id;
            public int reason_id;
            public String remark;
            public int amt;
            String reason_img;
            List<VideoAndPreViewEntity> videos;

            public param(long order_id, int reason_id, String remark, int amt) {
                this.order_id = order_id;
                this.reason_id = reason_id;
                this.remark = remark;
                this.amt = amt;

            }

            public param(long order_id, int reason_id, String remark, int amt, String reason_img, List<VideoAndPreViewEntity> videos) {
                this.order_id = order_id;
                this.reason_id = reason_id;
                this.remark = remark;
                this.amt = amt;
                this.reason_img = reason_img;
                this.videos = videos;
            }
        }

    }

    /**
     * Returns the new refund's id, which the refund agree, reject and detail requests take
     * together with the order id.
     */
    public static class ApplyRefundResponse extends YmtResponse {
        public Result payload;

        public class Result {
            public int refund_id;
        }
    }


    /**
     * 卖家同意退款
     */
    @Post(useHttps = true, value = "order/v3/seller_agree_refund")
    public static class RefundAgreeRequest extends PaymentApi.BasePayRequest<RefundActionResponse> {

        /**
         * Seller accepts a refund; both ids must match an existing refund on that order.
         */
        public RefundAgreeRequest(long order_id, int refund_id) {
            payload = new param(order_id, refund_id);
        }

        public class param extends PaymentApi.BaseParam {
            public long order_id;
            public int refund_id;

            public param(long order_id, int refund_id) {
                this.order_id = order_id;
                this.refund_id = refund_id;
            }

        }


    }


    /**
     * 卖家拒绝退款
     */
    @Post(useHttps = true, value = "order/v3/seller_reject_refund")
    public static class RefundRejectRequest extends PaymentApi.BasePayRequest<RefundActionResponse> {

        /**
         * Shares RefundActionResponse with the agree request, so callers tell the two results
         * apart only by which request they sent.
         */
        public RefundRejectRequest(long order_id, int refund_id) {
            payload = new param(order_id, refund_id);
        }

        public class param extends PaymentApi.BaseParam {
            public long order_id;
            public int refund_id;

            public param(long order_id, int refund_id) {
                this.order_id = order_id;
                this.refund_id = refund_id;
            }

        }


    }


    /**
     * Empty response type shared by both refund actions.
     */
    public static class RefundActionResponse extends YmtResponse {

    }


    /**
     * 退款详情
     */
    @Post(useHttps = true, value = "order/v3/refund_detail")
    public static class RefundDetailRequest extends PaymentApi.BasePayRequest<RefundDetailResponse> {

        /**
         * Loads one refund's state for display; needs both the order id and the refund id returned
         * by ApplyRefundRequest.
         */
        public RefundDetailRequest(long order_id, int refund_id) {
            payload = new param(order_id, refund_id);
        }

        public class param extends PaymentApi.BaseParam {
            public long order_id;
            public int refund_id;

            public param(long order_id, int refund_id) {
                this.order_id = order_id;
                this.refund_id = refund_id;
            }

        }


    }


    /**
     * Amount fields are ints and flag fields are 0/1 ints, as described in the inline notes; a
     * field the server omits stays at 0 or null.
     */
    public static class RefundDetailResponse extends YmtResponse {
        public RefundDetailEntity payload;


        public class RefundDetailEntity {
            public int refund_status;//退款状态
            public String status_text;//退款状态显示文字
            public int has_dispute_btn;//是否可以申请买家介入 0:否 1:是
            public int collection_amt;//	收款金额
            public String refund_time;//退款时间
            public int need_pay;//是否需要支付 0为不需要支付，1为需要支付
            public int refund_total;//需退金额
            public String reason_img;//退款理由图片
            public int refund_amt;//	退款金额
            public String refund_cause;//退款原因
            public String msg;//	所需文件
            public List<VideoPicPreviewEntity> videos;//退款物流凭证对象
            public long old_bank_card_id;//先前选择的银行卡id
        }
    }


    /**
     * 买家申请买家介入
     */
    @Post(useHttps = true, value = "order/v3/buyer_disputes")
    public static class BuyerDisputesRequest extends PaymentApi.BasePayRequest<BuyerDisputesResponse> {

        /**
         * Buyer asks for dispute intervention on an order; only the order id is sent.
         */
        public BuyerDisputesRequest(long order_id) {
            payload = new param(order_id);
        }

        public class param extends PaymentApi.BaseParam {
            public long order_id;

            public param(long order_id) {
                this.order_id = order_id;
            }

        }


    }


    /**
     * This nested RefundDetailEntity is a different class from the one in RefundDetailResponse and
     * carries only the status text.
     */
    public static class BuyerDisputesResponse extends YmtResponse {
        public RefundDetailEntity payload;


        public class RefundDetailEntity {
            public String status_text;//买家介入 文字
        }
    }


    /**
     * 发货
     */
    @Post(useHttps = true, value = "order/v3/seller_send_goods")
    public static class SubmitVoucherRequest extends PaymentApi.BasePayRequest<SubmitVoucherResponse> {
        /**
         * 物流 请求
         */
        public SubmitVoucherRequest(int order_id, int mode, String driver_name, String driver_phone, String car_number, String car_desc, String estimated_date, String[] imgs, ArrayList<VideoAndPreViewEntity> videos) {
            // Vehicle delivery form: the driver and car fields are filled, while company_name and
            // logistics_number stay null. mode is sent exactly as passed, so it must agree with
            // the constructor chosen.
            payload = new Params(order_id, mode, driver_name, driver_phone, car_number, car_desc, estimated_date, imgs, videos);
        }

        /**
         * 快递请求
         */
        public SubmitVoucherRequest(int order_id, int mode, String company_name, String logistics_number, String estimated_date, String[] imgs, ArrayList<VideoAndPreViewEntity> videos) {
            // Courier delivery form: company_name and logistics_number are filled, and the four
            // driver and car fields stay null.
            payload = new Params(order_id, mode, company_name, logistics_number, estimated_date, imgs, videos);
        }

        /**
         * One parameter class serves both delivery forms; which fields are null depends on the
         * constructor used.
         */
        class Params extends PaymentApi.BaseParam {
            private int order_id;
            private int mode;
            private String driver_name;
            private String driver_phone;
            private String car_number;
            private String car_desc;
            private String estimated_date;
            private String[] imgs;
            private ArrayList<VideoAndPreViewEntity> videos;
            private String company_name;
            private String logistics_number;

            public Params(int order_id, int mode, String driver_name, String driver_phone, String car_number,
                          String car_desc, String estimated_date, String[] imgs, ArrayList<VideoAndPreViewEntity> videos) {
                this.order_id = order_id;
                this.mode = mode;
                this.driver_name = driver_name;
                this.driver_phone = driver_phone;
                this.car_number = car_number;
                this.car_desc = car_desc;
                this.estimated_date = estimated_date;
                this.imgs = imgs;
                this.videos = videos;
            }

            public Params(int order_id, int mode, String company_name, String logistics_number,
                          String estimated_date, String[] imgs, ArrayList<VideoAndPreViewEntity> videos) {
                this.order_id = order_id;
                this.mode = mode;
                this.company_name = company_name;
                this.logistics_number = logistics_number;
                this.estimated_date = estimated_date;
                this.imgs = imgs;
                this.videos = videos;
            }
        }

    }

    public static class SubmitVoucherResponse extends YmtResponse {

    }

    /**
     * 查询订单状态
     */
    @Post(useHttps = true, value = "order/v3/query_order_status")
    public static class QueryOrderStatusRequest extends YmtRequest<QueryOrderStatusResponse> {

        /**
         * Extends YmtRequest directly, not BasePayRequest, so this payload does not inherit
         * BaseParam fields such as customer_id.
         */
        public PayLoad payload = new PayLoad();

        /**
         * The order id is a string here, unlike the numeric ids elsewhere, and it is written into
         * a payload created when the field is initialized.
         */
        public QueryOrderStatusRequest(String order_id) {
            payload.order_id = order_id;
        }

        public class PayLoad {

            public String order_id;

        }

    }

    /**
     * The status is read from a field named result, not payload, so code handling other responses
     * cannot be reused unchanged.
     */
    public static class QueryOrderStatusResponse extends YmtResponse {
        public YMTPayResult result;

        public class YMTPayResult {
            public int order_pay_status;
        }
    }

    /**
     * 获取订单的支付结果
     */
    @Post(useHttps=true, value = "order/v3/pay_result")
    public static class OrderPayResultRequest extends PaymentApi.BasePayRequest<OrderPayResultResponse> {

        /**
         * Looks up a payment result by order id and transaction number, both passed as strings.
         */
        public OrderPayResultRequest(String orderId, String trans_no) {
            payload = new PayLoad(orderId, trans_no);
        }

        public class PayLoad extends PaymentApi.BaseParam {

            public String order_id;
            public String trans_no;

            public PayLoad(String order_id, String trans_no) {
                this.order_id = order_id;
                this.trans_no = trans_no;

            }

        }

    }

    /**
     * Parsed into YMTPayResultEntity for the caller to check after a payment flow.
     */
    public static class  OrderPayResultResponse extends YmtResponse {

        public YMTPayResultEntity payload;
    }

    /**
     * Sends no parameters of its own; the body has only whatever YmtRequest supplies.
     */
    @Post(useHttps = true, value = "order/v3/config")
    public static class OrderConfigRequest extends YmtRequest<OrderConfigResponse> {}

    /**
     * Holds the deposit defaults and the milestone list that the app stores locally.
     */
    public static class OrderConfigResponse extends YmtResponse {
        public Result result;

        /**
         * A null result is skipped, so a failed or empty response never overwrites a previously
         * saved config. Storage goes through OrderPrefrences, not through updateOrderConfig below.
         */
        public void updateConfig() {
            if (result != null) {
                OrderPrefrences.getInstance().saveOrderConfig(new Gson().toJson(result));
            }
        }

        /**
         * Plain fields filled by Gson; the same class is used for serializing in updateConfig and
         * for parsing in getOrderConfig.
         */
        public static class Result {
            public int def_earnest;
            public int open_earnest;
            public List<MilepostEntity> milepost_list;
        }

    }

    /**
     * Writes raw JSON under ORDER_CONFIG; the string is not parsed here, so malformed JSON is
     * stored and only fails when read back.
     */
    public static void updateOrderConfig(String json) {
        // Null or empty input is ignored and leaves the stored value in place. commit() writes
        // synchronously, so a read made right after this returns sees the new value.
        if(!TextUtils.isEmpty(json)) {
            OrderApp.getInstance().getSharedPreferences("com.cyrotec.app.mass.prefs", Context.MODE_PRIVATE)
                    .edit()
                    .putString(ORDER_CONFIG, json)
                    .commit();
        }
    }

    /**
     * Reads and parses the stored config on each call, with no caching.
     */
    public static OrderConfigResponse.Result getOrderConfig(){
        String resultStr = OrderApp.getInstance().getSharedPreferences("com.cyrotec.app.mass.prefs", Context.MODE_PRIVATE)
                .getString(ORDER_CONFIG, null);

        // When nothing is stored the string is null, and Gson returns null for null input. Callers
        // must therefore handle a null result before reading fields.
        return new Gson().fromJson(resultStr,OrderConfigResponse.Result.class);
    }

}
