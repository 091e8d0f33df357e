/*
 * Data holder for one row of an order list. It has seller and buyer identity, price and volume,
 * creation time, product details and the array of allowed ActionEntity operations.
 */
package com.cyrotec.app.mass.order.entity;

import java.io.Serializable;

/**
 * 订单列表实体类.
 */
public class OrderListEntity {
    public boolean has_extras;
    /**
     * A String here, while OrderDetailEntity keeps order_id as a long.
     */
    public String order_id;
    public String order_status_text;
    public String order_from;
    public int seller_customer_id;
    public String seller_user_name;
    public String seller_user_tag;
    public String seller_avatar;
    /**
     * Starts as an empty string, like buyer_user_location, so location text is non-null on a new
     * instance.
     */
    public String seller_user_location = "";
    public int buyer_customer_id;
    public String buyer_user_name;
    public String buyer_user_tag;
    public String buyer_avatar;
    public String buyer_user_location = "";
    public double order_price;//双方确认的物品的价格
    public String volume;//双方确认交易的物品的数量，可能为浮点型数据
    public int volume_unit;//数量的单位
    public int price_unit;//价格的单位
    public long order_created_time;//该订单创立时间
    public long order_money;//支付金额
    /**
     * A plain array, while OrderDetailEntity and OrderDetailTextBoxEntity hold ActionEntity in
     * ArrayLists.
     */
    public ActionEntity[] actions;//可以进行的操作数组
    public String product_img;//商品图片
    public String product_name;//商品名字
    public String product_location;//产地
    public String product_desc;//描述
    public int refund_id;//售后id
    public int trans_category;

    public String old_bank_id;

    /**
     * 可用操作实体类.
     */
    public static class ActionEntity implements Serializable {
        /**
         * ActionEntity is static and Serializable, so it can live inside the Serializable detail
         * entities without an outer OrderListEntity, which is not itself Serializable.
         */
        public String text;
        public int action;
        public String target;
        public int style;
    }
}
