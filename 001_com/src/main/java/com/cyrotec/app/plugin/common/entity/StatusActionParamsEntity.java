/*
 * Carries the inputs for an action on an order: order and party ids, prices, fees, volume, names,
 * avatars, refund and appeal data, addresses, logistics and an optional callback. The only
 * constructor sets order_id and action; every other field is assigned afterwards and keeps its
 * default until then. isFromOrderList starts true, trans_category 0, and msg plus the four name
 * and avatar strings start empty, so readers get empty text rather than null unless they are
 * overwritten.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.interfaces.SimpleEventCallback;

import java.util.ArrayList;

/**
 * 基于状态订单的参数内容
 */

public class StatusActionParamsEntity {
    /**
     * action：状态中要做的动作--取消订单，去付款，再买一单等
     * bankcard_id : 银行卡号
     * order_status ： 订单状态
     * order_id ：订单号
     * customer_id：会员id
     */
    public String order_id;
    public long customer_id;
    public long seller_id;
    public double sell_price;
    public int price_unit;
    public double sell_fees;
    public double buy_volume;
    public long bankcard_id;
    public boolean isFromOrderList = true;
    public int action;
    public int order_status;
    public int type;  //0 卖家发起的订单，  1 买家发起的订单
    public int trans_category = 0;
    public String msg = "";
    @Nullable
    public String buyer_name = "";
    @Nullable
    public String seller_name = "";
    @Nullable
    public String buyer_avatar = "";
    @Nullable
    public String seller_avatar = "";
    public int trading_info_type;
    /**
     * Taking this in fen, 9900 stands for 99.00 yuan, while sell_price above is a double with no
     * stated unit.
     */
    public long total_price;//实际付款的价格,分
    public long order_created_time;//订单的创建时间,s
    public int refund_id;//订单的refund_id,售后订单需要参数
    @Nullable
    public String sell_fees_detail;//订单申述原因
    @Nullable
    public ArrayList<String> sell_fees_imgs;//申述的订单图片
    @Nullable
    public TraderLoactionInfoEntity recv; //收货人信息
    @Nullable
    public OrderActivityEntity activity;
    public int trading_info_id;//进入详情界面需要的数据类型
    @Nullable
    public String product_img;//物品图片
    @Nullable
    public String order_name;//物品名称
    @Nullable
    public String order_info;//物品详情
    @Nullable
    public String origin_cost;//积分需要
    @Nullable
    public String coupon_amt_str;//优惠文案
    @Nullable
    public String business_type;    //积分提货单类型
    @Nullable
    public OrderLogisticsEntity send;//快递信息
    @Nullable
    public String merchant_id;//商户标识
    /**
     * Starts null, so any code invoking it must check for null first.
     */
    @Nullable
    public SimpleEventCallback<Boolean> callBack = null;
//    小额支付返回订单参数
    @Nullable
    public String oldBankId;//用户之前选择的银行id

    public StatusActionParamsEntity(String orderId, int action) {
        this.order_id = orderId;
        this.action = action;
    }
    
}
