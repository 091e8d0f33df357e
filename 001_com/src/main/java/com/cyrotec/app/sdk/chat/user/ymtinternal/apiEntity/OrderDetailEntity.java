/*
 * Holds one order's detail for serialization: buyer and seller identities, amounts, units, fees,
 * status and refund codes, logistics, and the action buttons to show. Most fields are private and
 * read through getters. Only eleven fields have setters, so the rest keep whatever value the
 * object was filled with. Four fields (merchant_id, order_status, recv, trans_category) are public
 * as well as having getters, so outside code can also write them directly. user_type is the one
 * field with an explicit default, and the two USER_TYPE constants name its values.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.entity.OrderActivityEntity;
import com.cyrotec.app.plugin.common.entity.OrderListEntity;
import com.cyrotec.app.plugin.common.entity.OrderLogisticsEntity;
import com.cyrotec.app.plugin.common.entity.TraderLoactionInfoEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderDetailEntity implements Serializable {

    /**
     * Role values for user_type: 1 is buyer and 2 is seller. Nothing here checks that setUser_type
     * receives one of them, and the default 0 matches neither.
     */
    public static final int USER_TYPE_BUYER = 1;
    public static final int USER_TYPE_SELLER = 2;

    /**
     * Java serialization also writes the nested objects held by activity, call_info, favor_info,
     * recv, send, sub_action and detail_actions. Those types must be serializable, or writeObject
     * fails with NotSerializableException once any of them is non-null.
     */
    @Nullable
    private OrderActivityEntity activity;

    private long buyer_id; // 买家ymt id
    @Nullable
    private String buyer_name; // 买家name
    @Nullable
    private String buyer_avatar; // buyer头像
    @Nullable
    private String buyer_remark;
    /**
     * The quantity is a double while buy_price is a long. volume_unit gives the unit for this
     * number.
     */
    private double buy_volume; // 买家购买的产品数量
    /**
     * Stored as a long, unlike cost and sell_price, which are doubles. Comparing these amounts
     * mixes integer and floating-point values.
     */
    private long buy_price; // 买家购买的产品支付的价格
    @Nullable
    private CallInfoEntity call_info; // 呼叫买家信息
    private double cost; // 订单总额（改价后没有优惠券） 仅后台字段
    /**
     * Kept as text, as is origin_cost, so any arithmetic on these amounts needs parsing first.
     */
    @Nullable
    private String coupon_amt; // 优惠券金额
    @Nullable
    private String deliever_info; // 运单与承运人信息
    /**
     * Read through getActions rather than a getter named after the field.
     */
    @Nullable
    private ArrayList<OrderListEntity.ActionEntity> detail_actions; // 详情button描述
    @Nullable
    private String detail_titile_text; // 详情
    @Nullable
    private FavorInfoEntity favor_info; // 发起收藏时候传回的参数
    @Nullable
    public String merchant_id;
    @Nullable
    private String old_bank_id; // 买家拒绝卖家申请的时候的银行id
    @Nullable
    private String order_creat_info; // 滚动文案
    @Nullable
    private String order_id; //  订单号
    /**
     * Public and also read through getOrder_status, with no setter. Direct assignment is the only
     * way to change it.
     */
    public int order_status; //  订单状态
    @Nullable
    private ArrayList<String> order_timeline; // 订单时间轴
    private long order_timestamp;
    @Nullable
    private String origin; // 原产地
    @Nullable
    private String origin_cost; // 运费
    @Nullable
    private String origin_distance; // 距离
    private int price_unit; // 商品单价单位 0 kg,1 箱  2斤 3吨
    @Nullable
    private String product_img; // 商品图片
    @Nullable
    private String product_name; // 商品名称
    @Nullable
    private String product_spec; // 商品规格
    @Nullable
    public TraderLoactionInfoEntity recv; // 买家收货地址
    /**
     * Both refund fields are ints that start at 0 until filled.
     */
    private int refund_id; // 退款单
    private int refund_status; // 退款状态
    private double sell_fees;//卖家手续费
    /**
     * Holds the fee as text beside the numeric sell_fees. Neither setter keeps the two in step.
     */
    @Nullable
    private String sell_fees_detail;//卖家手续费
    @Nullable
    private ArrayList<String> sell_fees_imgs;//卖家截图列表
    private double sell_price; // 商品实际金额
    private double sell_volume; // 卖家卖出的产品数量
    @Nullable
    private String seller_avatar; // 卖家头像
    private long seller_id; // 卖家ymt id
    @Nullable
    private String seller_name; // 卖家name
    @Nullable
    private OrderLogisticsEntity send; // 承运人信息
    @Nullable
    private OrderListEntity.ActionEntity sub_action; // 订单详情状态button
    private long trading_info_id; // 求购单id
    private int trading_info_type; // 订单类型
    /**
     * Public like order_status, read through getTrans_category, and has no setter.
     */
    public int trans_category; // 订单状态页面可以显示的操作
    private int volume_unit; // 购买的产品商品数量单位 0 kg,1 箱  2斤 3吨

    /**
     * Stays 0 until setUser_type is called. Because 0 matches neither USER_TYPE constant, a reader
     * can tell an unset role from buyer or seller.
     */
    private int user_type = 0;

    /**
     * This getter appears before its field. action_tip has no setter in this class.
     */
    @Nullable
    public String getAction_tip() {
        return action_tip;
    }

    @Nullable
    private String action_tip;

    /**
     * Returns detail_actions itself, not a copy, so edits to the returned list change this order.
     * getOrder_timeline and getSell_fees_imgs behave the same way.
     */
    @Nullable
    public ArrayList<OrderListEntity.ActionEntity> getActions() {
        return detail_actions;
    }

    @Nullable
    public OrderActivityEntity getActivity() {
        return activity;
    }

    public long getBuy_price() {
        return buy_price;
    }

    public double getBuy_volume() {
        return buy_volume;
    }

    @Nullable
    public String getBuyer_avatar() {
        return buyer_avatar;
    }

    public long getBuyer_id() {
        return buyer_id;
    }

    @Nullable
    public String getBuyer_name() {
        return buyer_name;
    }

    @Nullable
    public String getBuyer_remark() {
        return buyer_remark;
    }

    @Nullable
    public CallInfoEntity getCall_info() {
        return call_info;
    }

    public double getCost() {
        return cost;
    }

    @Nullable
    public String getCoupon_amt() {
        return coupon_amt;
    }

    @Nullable
    public String getDeliever_info() {
        return deliever_info;
    }

    @Nullable
    public String getDetail_titile_text() {
        return detail_titile_text;
    }

    @Nullable
    public FavorInfoEntity getFavor_info() {
        return favor_info;
    }

    @Nullable
    public String getMerchant_id() {
        return merchant_id;
    }

    @Nullable
    public String getOld_bank_id() {
        return old_bank_id;
    }

    @Nullable
    public String getOrder_creat_info() {
        return order_creat_info;
    }

    @Nullable
    public String getOrder_id() {
        return order_id;
    }

    public int getOrder_status() {
        return order_status;
    }

    @Nullable
    public ArrayList<String> getOrder_timeline() {
        return order_timeline;
    }

    public long getOrder_timestamp() {
        return order_timestamp;
    }

    @Nullable
    public String getOrigin() {
        return origin;
    }

    @Nullable
    public String getOrigin_cost() {
        return origin_cost;
    }

    @Nullable
    public String getOrigin_distance() {
        return origin_distance;
    }

    public int getPrice_unit() {
        return price_unit;
    }

    @Nullable
    public String getProduct_img() {
        return product_img;
    }

    @Nullable
    public String getProduct_name() {
        return product_name;
    }

    @Nullable
    public String getProduct_spec() {
        return product_spec;
    }

    @Nullable
    public TraderLoactionInfoEntity getRecv() {
        return recv;
    }

    public int getRefund_id() {
        return refund_id;
    }

    public int getRefund_status() {
        return refund_status;
    }

    public double getSell_fees() {
        return sell_fees;
    }

    @Nullable
    public String getSell_fees_detail() {
        return sell_fees_detail;
    }

    @Nullable
    public ArrayList<String> getSell_fees_imgs() {
        return sell_fees_imgs;
    }

    public double getSell_price() {
        return sell_price;
    }

    public double getSell_volume() {
        return sell_volume;
    }

    @Nullable
    public String getSeller_avatar() {
        return seller_avatar;
    }

    public long getSeller_id() {
        return seller_id;
    }

    @Nullable
    public String getSeller_name() {
        return seller_name;
    }

    @Nullable
    public OrderLogisticsEntity getSend() {
        return send;
    }

    @Nullable
    public OrderListEntity.ActionEntity getSub_action() {
        return sub_action;
    }

    public long getTrading_info_id() {
        return trading_info_id;
    }

    public int getTrading_info_type() {
        return trading_info_type;
    }

    public int getTrans_category() {
        return trans_category;
    }

    /**
     * Returns 0 unless setUser_type ran earlier.
     */
    public int getUser_type() {
        return user_type;
    }

    public int getVolume_unit() {
        return volume_unit;
    }

    /**
     * Setters exist for only eleven fields. None of them validates its argument, and
     * setSell_fees_imgs keeps the caller's list reference.
     */
    public void setActivity(OrderActivityEntity activity) {
        this.activity = activity;
    }

    public void setBuy_price(long buy_price) {
        this.buy_price = buy_price;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public void setCoupon_amt(String coupon_amt) {
        this.coupon_amt = coupon_amt;
    }

    public void setFavor_info(FavorInfoEntity favor_info) {
        this.favor_info = favor_info;
    }

    public void setOrigin_cost(String origin_cost) {
        this.origin_cost = origin_cost;
    }


    public void setSell_fees(double sell_fees) {
        this.sell_fees = sell_fees;
    }

    public void setSell_fees_detail(String sell_fees_detail) {
        this.sell_fees_detail = sell_fees_detail;
    }

    public void setSell_fees_imgs(ArrayList<String> sell_fees_imgs) {
        this.sell_fees_imgs = sell_fees_imgs;
    }


    public void setSell_price(double sell_price) {
        this.sell_price = sell_price;
    }

    /**
     * Stores any int. Pass USER_TYPE_BUYER or USER_TYPE_SELLER so that later reads match those
     * constants.
     */
    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }
}
