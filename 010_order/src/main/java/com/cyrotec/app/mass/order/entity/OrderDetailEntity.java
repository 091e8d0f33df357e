/*
 * Serializable holder for one order's detail: parties, product, prices, volumes, fees, addresses,
 * logistics, timeline and the actions offered. Fields are private. Setters exist only for buy and
 * sell price, sell fees with their note and images, cost and user_type, so no other field can
 * change through this class's methods.
 */
package com.cyrotec.app.mass.order.entity;

import com.cyrotec.app.plugin.common.entity.CallInfoEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 交易详情实体类.
 */
public class OrderDetailEntity implements Serializable {

	/**
	 * Values for user_type. Since user_type starts at 0, it matches neither value until it is set.
	 */
	public static final int USER_TYPE_BUYER = 1;
	public static final int USER_TYPE_SELLER = 2;

	private long order_id;
	private int order_status;
	private int refund_status;
	private long seller_id;
	private long buyer_id;
	private String product_name;
	private String product_spec;
	private String origin;
	private String origin_distance;
	private String buyer_remark;
	/**
	 * buy_price is a long while sell_price is a double, so copying a price from one to the other
	 * drops any fraction.
	 */
	private long buy_price;
	private double sell_price;
	private int price_unit;
	private double buy_volume;//买入数量
	private double sell_volume;//出售数量
	private int volume_unit;
	private double sell_fees;//成交费用
	private String sell_fees_detail;//成交费用备注
	/**
	 * The getter and setter hand over this list itself, so changes made by a caller show up in
	 * this entity.
	 */
	private ArrayList<String> sell_fees_imgs;//成交费用图片
	private double cost;
	private String seller_name;
	private String buyer_name;
	private TraderLoactionInfoEntity recv;//接收者地址信息
	private OrderLogisticsEntity send;//发送者物流信息
	private CallInfoEntity call_info;
	private ArrayList<String> order_timeline;

	private String detail_titile_text;
	private long order_timestamp;
	private String buyer_avatar;
	private String seller_avatar;

	private long trading_info_id;
	private int trading_info_type;
	private String product_img;
	/**
	 * Exposed through getActions rather than a getter named after the field; the list is returned
	 * as is.
	 */
	private ArrayList<OrderListEntity.ActionEntity> detail_actions;
	/**
	 * Changes through setUser_type; compare against USER_TYPE_BUYER and USER_TYPE_SELLER.
	 */
	private int user_type = 0;
	private String old_bank_id;
	private String order_creat_info;

	private int trans_category;

	/**
	 * A single ActionEntity, separate from the detail_actions list.
	 */
	private OrderListEntity.ActionEntity sub_action;
	private String deliever_info;

	private OrderDetailFlowEntity flow_info;
	private OrderDetailTextBoxEntity text_box;
	/**
	 * An int here, while order_id and the trader ids are longs.
	 */
	private int refund_id;//退款id字段

	private String action_tip;

	public int getTrans_category() {
		return trans_category;
	}

	public long getOrder_id() {
		return order_id;
	}

	public int getOrder_status() {
		return order_status;
	}

	public int getRefund_status() {
		return refund_status;
	}

	public long getSeller_id() {
		return seller_id;
	}

	public long getBuyer_id() {
		return buyer_id;
	}

	public String getProduct_name() {
		return product_name;
	}

	public String getProduct_spec() {
		return product_spec;
	}

	public String getOrigin() {
		return origin;
	}

	public String getOrigin_distance() {
		return origin_distance;
	}

	public String getBuyer_remark() {
		return buyer_remark;
	}

	public long getBuy_price() {
		return buy_price;
	}

	public void setBuy_price(long buy_price){
		this.buy_price = buy_price;
	}

	public double getSell_price() {
		return sell_price;
	}

	public void setSell_price(double sell_price){
		this.sell_price = sell_price;
	}

	public int getPrice_unit() {
		return price_unit;
	}

	public double getBuy_volume() {
		return buy_volume;
	}

	public double getSell_volume() {
		return sell_volume;
	}

	public int getVolume_unit() {
		return volume_unit;
	}

	public double getSell_fees() {
		return sell_fees;
	}

	public void setSell_fees(double sell_fees) {
		this.sell_fees = sell_fees;
	}

	public String getSell_fees_detail() {
		return sell_fees_detail;
	}

	public void setSell_fees_detail(String sell_fees_detail) {
		this.sell_fees_detail = sell_fees_detail;
	}

	public void setSell_fees_imgs(ArrayList<String> sell_fees_imgs) {
		this.sell_fees_imgs = sell_fees_imgs;
	}

	public ArrayList<String> getSell_fees_imgs() {
		return sell_fees_imgs;
	}

	public double getCost() {
		return cost;
	}

	public void setCost(double cost) {
		this.cost = cost;
	}

	public String getSeller_name() {
		return seller_name;
	}

	public String getBuyer_name() {
		return buyer_name;
	}

	public OrderLogisticsEntity getSend() {
		return send;
	}

	public TraderLoactionInfoEntity getRecv() {
		return recv;
	}

	public CallInfoEntity getCall_info() {
		return call_info;
	}

	/**
	 * Returns the stored list itself, or null if none was set.
	 */
	public ArrayList<String> getOrder_timeline() {
		return order_timeline;
	}

	public int getUser_type() {
		return user_type;
	}

	public void setUser_type(int user_type) {
		this.user_type = user_type;
	}

	public String getDetail_titile_text() {
		return detail_titile_text;
	}

	public ArrayList<OrderListEntity.ActionEntity> getActions() {
		return detail_actions;
	}

	public String getSeller_avatar() {
		return seller_avatar;
	}

	public String getBuyer_avatar() {
		return buyer_avatar;
	}

	public long getOrder_timestamp() {
		return order_timestamp;
	}

	/**
	 * Defaults to 0 when never filled.
	 */
	public int getRefund_id() {
		return refund_id;
	}

	public String getOld_bank_id() {
		return old_bank_id;
	}

	public int getTrading_info_type() {
		return trading_info_type;
	}

	public long getTrading_info_id() {
		return trading_info_id;
	}

	public OrderListEntity.ActionEntity getSub_action() {
		return sub_action;
	}

	public String getProduct_img() {
		return product_img;
	}

	public String getDeliever_info() {
		return deliever_info;
	}

	public OrderDetailFlowEntity getFlow_info() {
		return flow_info;
	}

	public String getOrder_creat_info() {
		return order_creat_info;
	}

	public OrderDetailTextBoxEntity getText_box() {
		return text_box;
	}

	public String getAction_tip() {
		return action_tip;
	}

}
