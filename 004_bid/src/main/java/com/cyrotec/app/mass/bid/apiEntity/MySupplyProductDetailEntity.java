/*
 * Serializable holder for one supply listing's detail data: product and price fields, the seller's
 * profile and credit display, media lists, the seller's other listings and the buy-now state, with
 * no logic of its own. Both nested classes are inner (non-static), so creating one with new needs
 * an enclosing MySupplyProductDetailEntity instance.
 */
package com.cyrotec.app.mass.bid.apiEntity;

import com.cyrotec.app.mass.apiEntity.CommonPopupEntity;
import com.cyrotec.app.plugin.common.entity.VideoPreviewEntity;

import java.io.Serializable;
import java.util.List;

public class MySupplyProductDetailEntity implements Serializable {

    public long product_id;
    public String product_name;
    public int location_id;
    public String location;
    public String distance;//距离 1.5km
    public String time_str;//1分钟前
    public long customer_id;
    public String customer_name;
    /**
     * customer_avatar here, and customer_comment and customer_app_age below, start as an empty
     * string or zero rather than null, and keep that value while nothing assigns them.
     */
    public String customer_avatar = "";
    public long breed_id;
    public String breed_name;//品种
    public String user_tags;//是否在线标签
    public List<String> product_img;

    public int price_type; //0: 一口价，无可用字段； 1：起售价；2：区间价；
    public double product_price; //价格点，单位元
    public int price_unit; //计价单位
    public int in_stock;//当有起售量时，表示库存；当有计价单位（单者）时，表示起售量

    public String supply_location;//位置
    public int user_type;//卖家类型，0:养殖户；1：种植户 2：专业分销商 3：经纪人 4：原料贸易商
    public int start_date;//有效期
    public int view_count;//商品的浏览量
    public int order_count;//商品的订单数
    public int customer_comment = 0;//商品评论数
    public String customer_app_age = "";//卖方app使用年限
    public int score;//卖方icon分数
    public List<VideoPreviewEntity> product_video;
    public String properties = "";
    public String additional; //商品详情
    public String show_score5;     //信用等级显示数值
    public int show_star5;      //星级显示，0:空星,5:130分以上,4:120~129分,3:110~119分,2:100~109分,1:100分以下
    public List<MyProductListEntity> other_supply_list;
    public SupplyDetailBuyNowEntity supply_status;  //立即购买

    /**
     * A trimmed entry for other_supply_list, carrying supply_id, price, unit, stock, name, images
     * and breed.
     */
    public class MyProductListEntity implements Serializable {
        public double product_price; //价格点，单位元
        public int price_unit; //计价单位
        public int in_stock;
        public long supply_id;
        public String product_name;
        public List<String> product_img;
        public String breed_name;

    }

    public class SupplyDetailBuyNowEntity implements Serializable {
        /**
         * Defaults to 1, so buy-now counts as allowed unless 0 is assigned.
         */
        public int can_buy_now = 1;          //是否能立即购买，1：可以（按钮亮），0：不可以（按钮置灰）
        public CommonPopupEntity click_popup;   //立即购买时弹的popup
    }

}
