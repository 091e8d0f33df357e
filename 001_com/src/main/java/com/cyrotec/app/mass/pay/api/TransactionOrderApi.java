/*
 * Order-side requests (create, confirm, cancel, reject, receive, delete, pay result) mostly reuse
 * PaymentApi.BasePayRequest. Each constructor puts an inner param object into payload, and its
 * fields are reflected into the signed token when the request is serialized. Unsupplied numeric
 * fields remain 0 and are still signed, while null or empty strings are left out.
 * ChatOrderNoticeRequest and CheckOrderRequest extend YmtRequest directly. ChatOrderNoticeRequest
 * builds its own token in its constructor, and CheckOrderRequest sends no token.
 */
package com.cyrotec.app.mass.pay.api;

import androidx.annotation.Nullable;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.pay.apiEntity.YMTPayResultEntity;
import com.cyrotec.app.mass.order.entity.MilepostEntity;
import com.cyrotec.app.plugin.common.util.StringUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class TransactionOrderApi {
	/**
	 * Overloads differ in buy_price type. The double forms multiply by 100, and the long forms
	 * pass the value through. An int price argument resolves to a long overload, so it is not
	 * scaled.
	 */
	@Post(value = "orderv3_core/create_order", useHttps = true)
	public static class CreateOrderRequest extends PaymentApi.BasePayRequest<CreateOrderResponse> {


		/**
		 * customer_id here comes from UserInfoManager, both through BaseParam and again in param.
		 */
		public CreateOrderRequest(long trading_info_id,int trading_info_type, double buy_price,
								  long buy_volume, int volume_unit,String buyer_remark,int shipping_address_id,String logistics_way) {

			super();
			payload = new param(trading_info_id, trading_info_type,buy_price, buy_volume,volume_unit,buyer_remark,shipping_address_id,logistics_way);
		}
		public CreateOrderRequest(long trading_info_id,int trading_info_type, double buy_price,
								  long buy_volume, int volume_unit,String buyer_remark,int shipping_address_id,String logistics_way,String coupon_ids) {
			super();
			payload = new param(trading_info_id, trading_info_type,buy_price, buy_volume,volume_unit,buyer_remark,shipping_address_id,logistics_way,coupon_ids);
		}

		/**
		 * The customer_id argument overrides the one read from UserInfoManager inside param.
		 */
		public CreateOrderRequest(long trading_info_id,int trading_info_type, double buy_price,
								  long buy_volume, int volume_unit,String buyer_remark,int shipping_address_id,String logistics_way,long total_cost,long customer_id) {
			super();
			payload = new param(trading_info_id, trading_info_type,buy_price, buy_volume,volume_unit,buyer_remark,shipping_address_id,logistics_way,total_cost,customer_id);
		}

		/**
		 * buy_price is assumed already scaled: 1234 stays 1234.
		 */
		public CreateOrderRequest(long trading_info_id,int trading_info_type, long buy_price,
								  long buy_volume, int volume_unit,String buyer_remark,int shipping_address_id,String logistics_way,long total_cost,long customer_id) {
			super();
			payload = new param(trading_info_id, trading_info_type,buy_price, buy_volume,volume_unit,buyer_remark,shipping_address_id,logistics_way,total_cost,customer_id);
		}
		/*
		 * 支持sku的订单创建*/
		public CreateOrderRequest(long trading_info_id, long supplies_sku_id, int trading_info_type, long buy_price,
								  long buy_volume, int volume_unit, String buyer_remark, int shipping_address_id, String logistics_way, long total_cost, long customer_id) {
			super();
			// SKU form: supplies_sku_id is set here and stays 0 in every other constructor.
			payload = new param(trading_info_id, supplies_sku_id, trading_info_type, buy_price, buy_volume, volume_unit, buyer_remark, shipping_address_id, logistics_way, total_cost, customer_id);
		}


		/**
		 * Every field is signed by buildPayloadStr: numeric ones always, strings only when
		 * non-empty.
		 */
		public class param extends PaymentApi.BaseParam {
			public long trading_info_id;
			public int trading_info_type;
			public long buy_price;
			public long buy_volume;
			public int volume_unit;
			public String buyer_remark;
			public int shipping_address_id;
			public String logistics_way;
			public long total_cost;
			/**
			 * Set only by the coupon overload. When null it is absent from the signature.
			 */
			@Nullable
			public String coupon_ids;
			public long supplies_sku_id;

			public param(long trading_info_id,int trading_info_type, double buy_price,
						 long buy_volume,int volume_unit,String buyer_remark,int shipping_address_id,String logistics_way) {
				super();
				this.buy_volume = buy_volume;
				this.buyer_remark = buyer_remark;
				this.shipping_address_id = shipping_address_id;
				customer_id = UserInfoManager.getInstance().getCustomerId();
				this.trading_info_id = trading_info_id;
				this.trading_info_type = trading_info_type;
				// BigDecimal avoids binary rounding before scaling: 12.34 gives 1234. longValue
				// truncates, so 12.345 gives 1234.
				this.buy_price = BigDecimal.valueOf(buy_price).multiply(BigDecimal.valueOf(100)).longValue();
				this.volume_unit = volume_unit;
				this.logistics_way = logistics_way;
			}
			public param(long trading_info_id,int trading_info_type, double buy_price,
						 long buy_volume,int volume_unit,String buyer_remark,int shipping_address_id,String logistics_way,String coupon_ids) {
				super();
				this.buy_volume = buy_volume;
				this.buyer_remark = buyer_remark;
				this.shipping_address_id = shipping_address_id;
				customer_id = UserInfoManager.getInstance().getCustomerId();
				this.trading_info_id = trading_info_id;
				this.trading_info_type = trading_info_type;
				this.buy_price = BigDecimal.valueOf(buy_price).multiply(BigDecimal.valueOf(100)).longValue();
				this.volume_unit = volume_unit;
				this.logistics_way = logistics_way;
				this.coupon_ids = coupon_ids;
			}

			public param(long trading_info_id,int trading_info_type, double buy_price,
						 long buy_volume,int volume_unit,String buyer_remark,int shipping_address_id,String logistics_way,long total_cost,long customer_id) {
				super();
				this.buy_volume = buy_volume;
				this.buyer_remark = buyer_remark;
				this.shipping_address_id = shipping_address_id;
				// Overwritten a few lines below by the customer_id argument, which is the value
				// that gets signed.
				this.customer_id = UserInfoManager.getInstance().getCustomerId();
				this.trading_info_id = trading_info_id;
				this.trading_info_type = trading_info_type;
				this.buy_price = BigDecimal.valueOf(buy_price).multiply(BigDecimal.valueOf(100)).longValue();
				this.volume_unit = volume_unit;
				this.logistics_way = logistics_way;
				this.total_cost = total_cost;
				this.customer_id =customer_id;
			}

			public param(long trading_info_id,int trading_info_type, long buy_price,
						 long buy_volume,int volume_unit,String buyer_remark,int shipping_address_id,String logistics_way,long total_cost,long customer_id) {
				super();
				this.buy_volume = buy_volume;
				this.buyer_remark = buyer_remark;
				this.shipping_address_id = shipping_address_id;
				this.customer_id = UserInfoManager.getInstance().getCustomerId();
				this.trading_info_id = trading_info_id;
				this.trading_info_type = trading_info_type;
				// Passed through unscaled, unlike the double constructors.
				this.buy_price = buy_price;
				this.volume_unit = volume_unit;
				this.logistics_way = logistics_way;
				this.total_cost = total_cost;
				this.customer_id =customer_id;
			}
			/*
			 * 支持sku的订单创建*/
			public param(long trading_info_id, long supplies_sku_id, int trading_info_type, long buy_price,
						 long buy_volume, int volume_unit, String buyer_remark, int shipping_address_id, String logistics_way, long total_cost, long customer_id) {
				super();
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
				this.supplies_sku_id = supplies_sku_id;
			}
		}
	}

	public static class CreateOrderResponse extends YmtResponse {
		@Nullable
		public Payload payload;

		public static class Payload {
			public long cost;
			@Nullable
			public String order_id;
			@Nullable
			public String trans_category;
			public int order_type;
			@Nullable
			public String merchant_id;
		}

	}

	/**
	 * 采购商或卖家确认接单
	 */
	@Post(value = "orderv3_core/check_order", useHttps = true)
	public static class SellerComfirmOrderRequest extends PaymentApi.BasePayRequest<SellerComfirmOrderResponse> {


		/**
		 * sell_price and sell_fees are signed even when 0.
		 */
		public SellerComfirmOrderRequest(String order_id,long sell_price,long sell_fees,String sell_fees_detail,ArrayList<String> sell_fees_imgs) {

			super();
			payload = new param(order_id,sell_price,sell_fees,sell_fees_detail,sell_fees_imgs);
		}

		public class param extends PaymentApi.BaseParam
		{
			private String order_id;
			private long sell_price;
			private long sell_fees;
			private String sell_fees_detail;
			/**
			 * Signed as its elements joined by commas, e.g. ["a.jpg","b.jpg"] gives "a.jpg,b.jpg".
			 * Left out if null or empty.
			 */
			private ArrayList<String> sell_fees_imgs;
			public param(String order_id,long sell_price,long sell_fees,String sell_fees_detail,ArrayList<String> sell_fees_imgs) {
				super();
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
	 * 采购商取消订单
	 */
	@Post(value = "orderv3_core/buyer_cancel", useHttps = true)
	public static class CancleOrderRequest extends PaymentApi.BasePayRequest<CancleOrderResponse> {


		/**
		 * A null or empty cancle_reason_content is left out of the signature. cancle_reason_type
		 * is always included.
		 */
		public CancleOrderRequest(String order_id,int cancle_reason_type,String cancle_reason_content) {

			super();
			payload = new param(order_id,cancle_reason_type,cancle_reason_content);
		}

		private class param extends PaymentApi.BaseParam
		{
			private String order_id;
			private int cancle_reason_type;
			private String cancle_reason_content;

			public param(String order_id, int cancle_reason_type, String cancle_reason_content) {
				super();
				this.order_id = order_id;
				this.cancle_reason_type = cancle_reason_type;
				this.cancle_reason_content = cancle_reason_content;
			}
		}
	}

	public static class CancleOrderResponse extends YmtResponse {

	}
	/**
	 * 卖家拒绝订单
	 */
	@Post(value = "orderv3_core/seller_reject", useHttps = true)
	public static class SellerRejectOrderRequest extends PaymentApi.BasePayRequest<SellerRejectOrderResponse> {


		/**
		 * Same payload shape as CancleOrderRequest, but sent to the seller-reject endpoint.
		 */
		public SellerRejectOrderRequest(String order_id,int cancle_reason_type,String cancle_reason_content) {

			super();
			payload = new param(order_id,cancle_reason_type,cancle_reason_content);
		}

		private class param extends PaymentApi.BaseParam
		{
			private String order_id;
			private int cancle_reason_type;
			private String cancle_reason_content;

			public param(String order_id, int cancle_reason_type, String cancle_reason_content) {
				super();
				this.order_id = order_id;
				this.cancle_reason_type = cancle_reason_type;
				this.cancle_reason_content = cancle_reason_content;
			}
		}
	}

	public static class SellerRejectOrderResponse extends YmtResponse {
	}

	/**
	 * 采购商确认收货
	 */
	@Post(value = "orderv3_core/buyer_confirm_recieving", useHttps = true)
	public static class BuyerConfirmReceivingRequest extends PaymentApi.BasePayRequest<BuyerConfirmReceivingResponse> {

		/**
		 * The signed input is only customer_id and order_id, e.g. "customer_id=7&order_id=A1".
		 */
		public BuyerConfirmReceivingRequest(String order_id) {
			super();
			payload = new param(order_id);
		}
		private class param extends PaymentApi.BaseParam
		{
			private String order_id;

			public param(String order_id) {
				super();
				this.order_id = order_id;
			}
		}
	}

	public static class BuyerConfirmReceivingResponse extends YmtResponse {

	}

	/**
	 * 删除订单
	 */
	@Post(value = "orderv3_core/delete_order", useHttps = true)
	public static class OrderDeleteRequest extends PaymentApi.BasePayRequest<OrderDeleteResponse> {

		public class param extends PaymentApi.BaseParam
		{
			public String order_id;

			public param( String order_id) {
				this.order_id = order_id;
			}
		}

		/**
		 * No explicit super() call, but BasePayRequest's no-arg constructor still runs first.
		 */
		public OrderDeleteRequest(String order_id) {
			payload = new param(order_id);
		}
	}


	/**
	 * Raw BasePayResponse, so payload is typed as Object.
	 */
	public static class OrderDeleteResponse extends PaymentApi.BasePayResponse {
	}

	/**
	 * Carries the default and open earnest flags plus the milepost list as returned.
	 */
	public static class OrderConfigResponse extends YmtResponse {
		public Result result;

		public static class Result {
			public int def_earnest;
			public int open_earnest;

			public List<MilepostEntity> milepost_list;
		}
	}

	/**
	 * 发送消息给聊天会话
	 */
	@Post(value = "orderv3_read/chat_notice_msg", useHttps = true)
	public static class ChatOrderNoticeRequest extends YmtRequest<ChatOrderNoticeResponse> {
		  /**
		   * Computed once in the constructor rather than at send time, unlike BasePayRequest.
		   */
		  String access_token;
		  PayLoad data;

		/**
		 * clientTime comes from the caller and enters only the token.
		 */
		public ChatOrderNoticeRequest(String order_id, long buyer_id, long seller_id, int action, long clientTime){
			data = new PayLoad(order_id, buyer_id, seller_id, action);
			String customerId = "customer_id=" + UserInfoManager.getInstance().getCustomerId();

			// The hash covers only "0", clientTime, "customer_id=" plus the id, and the salt. For
			// clientTime 100 and customer 7 the input is "0100customer_id=7" followed by the salt.
			// The order and party ids are not hashed.
			access_token = StringUtil.sha_1("0" + clientTime + customerId + BaseYMTApp.getInstance().getUserInfoProvider().getSignSalt());
		}

		/**
		 * Extends BaseParam only to inherit customer_id.
		 */
		class PayLoad extends PaymentApi.BaseParam{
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

	public static class ChatOrderNoticeResponse extends YmtResponse{

	}

	/**
	 *  交易核对，准入控制
	 */
	@Post(value = "ebiz-order/risk/payment", useHttps = true)
	public static class CheckOrderRequest extends YmtRequest<YmtResponse> {
		/**
		 * The only parameter is tradingNo; no customer_id or token is added.
		 */
		private String tradingNo;

		public CheckOrderRequest(String tradingNo) {
			super();
			this.tradingNo = tradingNo;
		}
	}

    @Post(value = "order/v3/pay_result", useHttps = true)
    public static class OrderPayResultRequest extends PaymentApi.BasePayRequest<OrderPayResultResponse> {
        /**
         * Signed input with customer 7, order "A1", desk type 2 and transaction "T9" is
         * "customer_id=7&order_id=A1&pay_desk_type=2&trans_no=T9". An empty trans_no is dropped.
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
     * The pay result query's answer: ret 0 when the query went through, orderPayResult the
     * order's pay state.
     */
    public static class OrderPayResultResponse extends YmtResponse {
        /**
         * Starts at -1, which differs from the success value 0, so an unassigned ret never reads
         * as success.
         */
        public int ret = -1;
        @Nullable
        public YMTPayResultEntity orderPayResult;
    }
}
