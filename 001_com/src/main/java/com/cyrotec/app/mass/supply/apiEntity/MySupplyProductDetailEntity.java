/*
 * Serializable detail record of a supply product. It holds product and breed ids and names, the
 * seller's name, avatar and rating fields, location, images, videos, stock, price and counts, a
 * list of the seller's other supply items and a buy-now status. Because it is Serializable it can
 * be passed in a Bundle or Intent as one object, and the two inner types are Serializable so the
 * nested lists and status can travel with it.
 */
package com.cyrotec.app.mass.supply.apiEntity;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.entity.VideoPreviewEntity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class MySupplyProductDetailEntity implements Serializable {
    public long product_id;

    public long customer_id;

    @Nullable
    public String customer_name;

    /**
     * Starts as an empty string instead of null, as do customer_app_age and properties, so these
     * can be read without a null check unless something later assigns null.
     */
    public String customer_avatar = "";

    public int customer_comment = 0;

    @Nullable
    public String product_name;

    public long breed_id;

    @Nullable
    public String breed_name;
    public int location_id;
    @Nullable
    public String location;

    @Nullable
    public String additional;
    public int price_unit;
    @Nullable
    public List<String> product_img;

    @Nullable
    public List<VideoPreviewEntity> product_video;

    public int view_count;

    public int order_count;

    public int in_stock;

    public double product_price;

    public int price_type;

    @Nullable
    public String time_str;

    public String customer_app_age = "";
    public int start_date;

    @Nullable
    public String distance;

    @Nullable
    public String supply_location;

    public int score;

    @Nullable
    public String user_tags;

    public int show_star5;

    @Nullable
    public String show_score5;

    public String properties = "";    //属性
    public int user_type;

    @Nullable
    public List<MyProductListEntity> other_supply_list; // 商家其他货源列表

    @Nullable
    public SupplyDetailBuyNowEntity supply_status;

    /**
     * Non-static inner class for one entry in other_supply_list, so each instance is tied to an
     * enclosing detail object.
     */
    public class MyProductListEntity implements Serializable {
        public long supply_id;          // 供应信息 id
        @Nullable
        public String product_name;     // 标题 商品名称 带品种名称
        @Nullable
        public String source_tag;       // 广告标签
        @Nullable
        public String breed_name;       // 品种名称
        @Nullable
        public List<String> product_img; // 商品图片

        public int price_unit;          // 单位（吨/千克）

        public int in_stock;           // 是否有货 1=有货, 0=无货

        @Nullable
        public Map<String, String> stag;
        //价格
        public double product_price;        // 最底价格 （单位 元）,如果 有货且商家有定价数量 则大于0, 否则为0, 前端无需额外作特殊判断
    }

    /**
     * can_buy_now is 1 until something assigns another value.
     */
    public class SupplyDetailBuyNowEntity implements Serializable {
        public int can_buy_now = 1;
        @Nullable
        public String click_popup;
    }

}
