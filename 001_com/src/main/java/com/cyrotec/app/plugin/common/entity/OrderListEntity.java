/*
 * Order list row carrying buyer, seller, product, price and status fields, plus an array of nested
 * ActionEntity buttons; it has no behavior. The outer class does not implement Serializable, while
 * its nested ActionEntity and the referenced OrderActivityEntity do.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.io.Serializable;

/**
 * 订单列表实体
 */

public class OrderListEntity {
    public boolean has_extras;
    @Nullable
    public String order_from;
    @Nullable
    public String order_id;
    public int buyer_customer_id;
    public int seller_customer_id;
    /**
     * order_price is a double and order_money is a long; nothing here converts between them.
     */
    public double order_price;
    public int price_unit; // 价格单位：分/斤
    public int trans_category;// 产品类型 分类
    @Nullable
    public String product_name; //商品名称
    public long order_money;

    public long order_created_time;

    public int volume_unit; // 数量单位：斤/kg
    @Nullable
    public String product_img; // 商品图片URL
    @Nullable
    public String buyer_avatar;
    @Nullable
    public String seller_avatar;
    @Nullable
    public String old_bank_id;
    @Nullable
    public String product_desc;
    @Nullable
    public OrderActivityEntity activity;

    public int refund_id;

    @Nullable
    public ActionEntity[] actions; // 订单操作项

    /**
     * 买家数据相关文案字段
     */
    @Nullable
    public String buyer_user_tag;
    @Nullable
    public String buyer_user_name;
    /**
     * The buyer and seller location strings start empty, not null, unlike the other nullable text
     * fields.
     */
    public String buyer_user_location = "";
    @Nullable
    public String volume; // 订单总量
    @Nullable
    public String order_status_text; // 订单状态
    @Nullable
    public String product_location; // 产品源头产地

    /**
     * 卖家数据相关文案字段
     */
    @Nullable
    public String seller_user_tag;
    @Nullable
    public String seller_user_name;
    public String seller_user_location = "";

    /**
     * Each action pairs display text, an int action code, a style (0 for the primary button, 1 for
     * the secondary) and an optional target link.
     */
    public static class ActionEntity implements Serializable{
        @Nullable
        public String text;
        public int action;
        public int style; //0主按钮样式 buttons的style值为0，1次按钮样式,buttons的style值为1
        @Nullable
        public String target; //指定跳转的链接，可能有多种情况需要跳转,比如买家/卖家看到的样式文案一致， 但是按钮跳转的链接不一致
    }
}
