/*
 * Serializable data model for a supply product's detail: product, price, media and seller fields,
 * plus a list of the seller's other products and a buy-now status with an optional popup. The
 * fields carry no logic, and both nested classes are non-static inner classes.
 */
package com.cyrotec.app.mass.purchase.apiEntity;

import com.cyrotec.app.plugin.common.entity.VideoPreviewEntity;

import java.io.Serializable;
import java.util.List;

public class MySupplyProductDetailEntity implements Serializable {

    public long product_id;
    public String product_name;
    public long breed_id;
    public String breed_name;
    public double product_price;
    public List<String> product_img;
    public List<VideoPreviewEntity> product_video;
    public int price_unit;
    public int view_count;
    public int in_stock;
    public long customer_id;
    public String customer_name;
    /**
     * Initialized to empty rather than null, as are customer_app_age and properties, so these
     * start non-null in instances built by the constructor.
     */
    public String customer_avatar = "";
    public String additional;
    public String supply_location;
    public int order_count;
    public String time_str;
    public String distance;
    public int start_date;
    public int location_id;
    public String location;
    public int price_type;

    public int customer_comment = 0;
    public List<MyProductListEntity> other_supply_list;
    public String customer_app_age = "";
    public int score;
    public String show_score5;
    public int show_star5;

    public String properties = "";
    public int user_type;
    public String user_tags;
    public SupplyDetailBuyNowEntity supply_status;

    /**
     * Being non-static, each instance holds a reference to an enclosing
     * MySupplyProductDetailEntity, and Java serialization writes that enclosing object too.
     */
    public class SupplyDetailBuyNowEntity implements Serializable {
        /**
         * Starts at 1 until a value is assigned.
         */
        public int can_buy_now = 1;
        public CommonPopupEntity click_popup;
    }

    public class MyProductListEntity implements Serializable {
        public String product_name;
        public double product_price;
        public int price_unit;
        public int in_stock;
        public List<String> product_img;
        public long supply_id;
        public String breed_name;

        public MyProductListEntity() {

        }
    }

}
