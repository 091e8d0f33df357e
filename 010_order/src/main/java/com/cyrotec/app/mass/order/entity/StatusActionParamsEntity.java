/*
 * Bundles the inputs for an order status action: ids, parties, prices, fees and an optional
 * Boolean SimpleEventCallback. The constructor takes only order_id and action. Every other field
 * is public and left for the caller to set.
 */
package com.cyrotec.app.mass.order.entity;

import com.cyrotec.app.plugin.common.interfaces.SimpleEventCallback;

import java.util.ArrayList;

public class StatusActionParamsEntity {
	public String order_id = "";
	public String oldBankId;
	public long customer_id;
	public long order_created_time;
	/**
	 * Starts true, so a caller working from outside the order list must set it to false.
	 */
	public boolean isFromOrderList = true;
	public long total_price;
	public int order_status;
	public long bankcard_id;
	public int action;
	public int type;
	public String msg = "";
	public String buyer_name = "";
	public String seller_name = "";
	public String buyer_avatar = "";
	public String seller_avatar = "";
	public SimpleEventCallback<Boolean> callBack = null;
	public String order_name;//交易的名称
	public String order_info;//详情；
	public int price_unit;//价格单位
	public int refund_id;//售后id
	public double buy_volume;
	public int trans_category;
	public double sell_price;
	public double sell_fees;
	public String sell_fees_detail;//成交费用备注
	public ArrayList<String> sell_fees_imgs;//成交费用图片
	/**
	 * order_id overwrites the empty-string default; passing null leaves it null.
	 */
	public StatusActionParamsEntity(String order_id, int action) {
		this.order_id = order_id;
		this.action = action;
	}
}
