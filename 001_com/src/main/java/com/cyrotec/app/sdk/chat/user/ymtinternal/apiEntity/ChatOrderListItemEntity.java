/*
 * Describes one order for display in a chat: ids, amounts, product and SKU details, status and
 * creation time, logistics number, buyer and seller profiles, and a main action plus extra
 * actions. Every field is private and reached only through accessor methods. No method validates
 * or derives anything, so each getter returns exactly what was last stored. Reference fields start
 * as null, and primitive fields start as 0 or false. Because the class is Serializable, writing an
 * instance out also needs OrderActivityEntity, OrderAction, TraderLoactionInfoEntity and
 * OrderLogisticsEntity to be serializable whenever those fields are set.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.entity.OrderActivityEntity;
import com.cyrotec.app.plugin.common.entity.OrderLogisticsEntity;
import com.cyrotec.app.plugin.common.entity.TraderLoactionInfoEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A primitive field that was never set reads as 0 or false, the same as a real zero value, so
 * callers cannot tell the two apart from the value alone.
 */
public class ChatOrderListItemEntity implements Serializable {
    @Nullable
    private String order_id;            // 订单id
    /**
     * Held as an int while the two totals below are longs, so this value is limited to the int
     * range.
     */
    private int order_price;                //单价
    /**
     * order_money and origin_cost are stored separately, and nothing here computes one from the
     * other or compares them.
     */
    private long order_money;          //实际金额
    private long origin_cost;          //原总价
    @Nullable
    private String order_from;          // 产品来源
    @Nullable
    private String old_bank_id; 	    //旧系统产品id
    @Nullable
    private String merchant_id; 	    //产品对应的customer
    @Nullable
    private String product_name;
    @Nullable
    private String product_img;
    @Nullable
    private String product_location;
    /**
     * An integer unit code that sits beside volume, which is free text, so a shown quantity needs
     * both fields read together.
     */
    private int volume_unit;
    @Nullable
    private String volume;
    @Nullable
    private String product_desc;
    @Nullable
    private String order_status_text;       // 订单状态说明
    @Nullable
    private String order_create_time;       // 下单时间
    /**
     * An integer code paired with order_price, and this class holds no mapping from code to unit
     * name.
     */
    private int price_unit;                 // 价格单位
    private int trading_info_id;               //交易主体类型
    /**
     * Defaults to 0 until setRefund_id is called.
     */
    private int refund_id;                   //退款id
    private int trans_category;            // 交易品类
    @Nullable
    private String sku_name;                // sku名称
    @Nullable
    private String logistics_number;        // 物流单号
    @Nullable
    private OrderActivityEntity activity;   // 活动
    /**
     * Set through setMain_actions, whose name differs from the getter getMain_action.
     */
    @Nullable
    private OrderAction main_action;             // 主action
    /**
     * May be null rather than an empty list, so check it before iterating.
     */
    @Nullable
    private List<OrderAction> other_actions;     // 额外action
    @Nullable
    private TraderLoactionInfoEntity recv;         // 收件人信息
    @Nullable
    private OrderLogisticsEntity send;             // 寄件人信息
    /**
     * Defaults to false, and its getter is named getHas_extras.
     */
    private boolean has_extras;
    /**
     * Customer ids are held as long values, unlike the int refund_id and trading_info_id.
     */
    private  long buyer_customer_id;         //买家customerId
    private  long  seller_customer_id;         //卖家customerId
    /**
     * Buyer and seller each have a location, name, tag and avatar string, and any of them may be
     * null.
     */
    @Nullable
    private String buyer_user_location;        //买家
    @Nullable
    private String buyer_user_name;        //买家
    @Nullable
    private String buyer_user_tag;         //买家
    @Nullable
    private String buyer_avatar;     //买家头像
    @Nullable
    private String seller_user_location;     //卖家
    @Nullable
    private String seller_user_name;     //卖家
    @Nullable
    private String seller_user_tag;     //卖家
    @Nullable
    private String seller_avatar;     //卖家头像
    /**
     * Image list kept beside the single product_img, and the getter and setter share this exact
     * list object.
     */
    @Nullable
    private  ArrayList<String> product_img_list;

    @Nullable
    private String product_video_img;


    /**
     * Returns the stored list itself, so adding to it or removing from it changes this entity.
     */
    @Nullable
    public ArrayList<String> getProduct_img_list() {
        return product_img_list;
    }

    /**
     * Stores the caller's list reference rather than a copy.
     */
    public void setProduct_img_list(@Nullable ArrayList<String> product_img_list) {
        this.product_img_list = product_img_list;
    }

    @Nullable
    public String getProduct_video_img() {
        return product_video_img;
    }

    public void setProduct_video_img(@Nullable String product_video_img) {
        this.product_video_img = product_video_img;
    }

    @Nullable
    public String getBuyer_user_name() {
        return buyer_user_name;
    }

    public void setBuyer_user_name(@Nullable String buyer_user_name) {
        this.buyer_user_name = buyer_user_name;
    }

    @Nullable
    public String getBuyer_user_tag() {
        return buyer_user_tag;
    }

    public void setBuyer_user_tag(@Nullable String buyer_user_tag) {
        this.buyer_user_tag = buyer_user_tag;
    }

    @Nullable
    public String getSeller_user_name() {
        return seller_user_name;
    }

    public void setSeller_user_name(@Nullable String seller_user_name) {
        this.seller_user_name = seller_user_name;
    }

    @Nullable
    public String getSeller_user_tag() {
        return seller_user_tag;
    }

    public void setSeller_user_tag(@Nullable String seller_user_tag) {
        this.seller_user_tag = seller_user_tag;
    }

    public int getRefund_id() {
        return refund_id;
    }

    public void setRefund_id(int refund_id) {
        this.refund_id = refund_id;
    }

    @Nullable
    public String getBuyer_user_location() {
        return buyer_user_location;
    }

    public void setBuyer_user_location(@Nullable String buyer_user_location) {
        this.buyer_user_location = buyer_user_location;
    }

    @Nullable
    public String getSeller_user_location() {
        return seller_user_location;
    }

    public void setSeller_user_location(@Nullable String seller_user_location) {
        this.seller_user_location = seller_user_location;
    }

    public long getBuyer_customer_id() {
        return buyer_customer_id;
    }

    public void setBuyer_customer_id(long buyer_customer_id) {
        this.buyer_customer_id = buyer_customer_id;
    }

    /**
     * Returns the long id held in seller_customer_id, or 0 if it was never set.
     */
    public long getSeller_customer_id() {
        return seller_customer_id;
    }

    public void setSeller_customer_id(int seller_customer_id) {
        this.seller_customer_id = seller_customer_id;
    }

    @Nullable
    public String getBuyer_avatar() {
        return buyer_avatar;
    }

    public void setBuyer_avatar(@Nullable String buyer_avatar) {
        this.buyer_avatar = buyer_avatar;
    }

    @Nullable
    public String getSeller_avatar() {
        return seller_avatar;
    }

    public void setSeller_avatar(@Nullable String seller_avatar) {
        this.seller_avatar = seller_avatar;
    }

    public boolean getHas_extras() {
        return has_extras;
    }

    public void setHas_extras(boolean has_extras) {
        this.has_extras = has_extras;
    }

    /**
     * May return null, because nothing here supplies a default id.
     */
    @Nullable
    public String getOrder_id() {
        return order_id;
    }

    public int getOrder_price() {
        return order_price;
    }

    public long getOrder_money() {
        return order_money;
    }

    public long getOrigin_cost() {
        return origin_cost;
    }

    @Nullable
    public String getOrder_from() {
        return order_from;
    }

    @Nullable
    public String getOld_bank_id() {
        return old_bank_id;
    }

    @Nullable
    public String getMerchant_id() {
        return merchant_id;
    }

    @Nullable
    public String getProduct_name() {
        return product_name;
    }

    @Nullable
    public String getProduct_img() {
        return product_img;
    }

    @Nullable
    public String getProduct_location() {
        return product_location;
    }

    public int getVolume_unit() {
        return volume_unit;
    }

    @Nullable
    public String getVolume() {
        return volume;
    }

    @Nullable
    public String getProduct_desc() {
        return product_desc;
    }

    @Nullable
    public String getOrder_status_text() {
        return order_status_text;
    }

    @Nullable
    public String getOrder_create_time() {
        return order_create_time;
    }

    public int getPrice_unit() {
        return price_unit;
    }

    public int getTrading_info_id() {
        return trading_info_id;
    }

    public int getTrans_category() {
        return trans_category;
    }

    @Nullable
    public String getSku_name() {
        return sku_name;
    }

    @Nullable
    public String getLogistics_number() {
        return logistics_number;
    }

    @Nullable
    public OrderActivityEntity getActivity() {
        return activity;
    }

    /**
     * Returns null until setMain_actions stores a value.
     */
    @Nullable
    public OrderAction getMain_action() {
        return main_action;
    }

    /**
     * Returns the same list reference that was given to setOther_actions, or null.
     */
    @Nullable
    public List<OrderAction> getOther_actions() {
        return other_actions;
    }

    /**
     * recv and send are separate objects of different types, and either may be null.
     */
    @Nullable
    public TraderLoactionInfoEntity getRecv() {
        return recv;
    }

    @Nullable
    public OrderLogisticsEntity getSend() {
        return send;
    }

    /**
     * Stores the argument as given, so passing null makes getOrder_id return null.
     */
    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setOrder_price(int order_price) {
        this.order_price = order_price;
    }

    /**
     * Stores the amount unchanged, and no check ties it to origin_cost or order_price.
     */
    public void setOrder_money(long order_money) {
        this.order_money = order_money;
    }

    public void setOrigin_cost(long origin_cost) {
        this.origin_cost = origin_cost;
    }

    public void setOrder_from(String order_from) {
        this.order_from = order_from;
    }

    public void setOld_bank_id(String old_bank_id) {
        this.old_bank_id = old_bank_id;
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setProduct_img(String product_img) {
        this.product_img = product_img;
    }

    public void setProduct_location(String product_location) {
        this.product_location = product_location;
    }

    public void setVolume_unit(int volume_unit) {
        this.volume_unit = volume_unit;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public void setProduct_desc(String product_desc) {
        this.product_desc = product_desc;
    }

    public void setOrder_status_text(String order_status_text) {
        this.order_status_text = order_status_text;
    }

    public void setOrder_create_time(String order_create_time) {
        this.order_create_time = order_create_time;
    }

    public void setPrice_unit(int price_unit) {
        this.price_unit = price_unit;
    }

    public void setTrans_category(int trans_category) {
        this.trans_category = trans_category;
    }

    public void setSku_name(String sku_name) {
        this.sku_name = sku_name;
    }

    public void setLogistics_number(String logistics_number) {
        this.logistics_number = logistics_number;
    }

    public void setActivity(OrderActivityEntity activity) {
        this.activity = activity;
    }

    /**
     * Sets the field that getMain_action reads.
     */
    public void setMain_actions(OrderAction main_action) {
        this.main_action = main_action;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through
     * getOther_actions.
     */
    public void setOther_actions(List<OrderAction> other_actions) {
        this.other_actions = other_actions;
    }

    public void setRecv(TraderLoactionInfoEntity recv) {
        this.recv = recv;
    }

    /**
     * Replaces the sender object, and passing null clears it.
     */
    public void setSend(OrderLogisticsEntity send) {
        this.send = send;
    }
}
