/*
 * Detail view of one supply product: the owner's profile and rating fields, product and breed
 * identity, location, price with its unit and type, properties, pictures, videos, listing state,
 * and a list of the same user's other supplies. Only properties starts as an empty list. The media
 * lists and other_supply_list stay null until something sets them.
 */
package com.cyrotec.app.mass.apiEntityV5;

import com.cyrotec.app.mass.apiEntity.PropertyItemEntity;
import com.cyrotec.app.mass.apiEntity.VideoPreviewEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 供源详情  个人中心 > 我的
 */
public class MySupplyProductDetailEntity {


    public String customer_name;
    public String customer_avatar = "";
    public int customer_comment = 0;
    public String customer_app_age = "";
    //交易记录
    public int order_count;
    //+点击量
    public int view_count;

    //供源
    public long customer_id;
    public int start_date;
    public String product_name;
    //品种
    public long breed_id;
    public String breed_name;
    public int location_id;
    public int show_star5;
    public String show_score5;
    public int score;
    public String additional;
    public String time_str;
    public String distance;
    //规格
    public List<PropertyItemEntity> properties = new ArrayList<>();
    //当前用户
    public List<MyProductListEntity> other_supply_list;
    public int user_type;//身份 0--普通个人用户 2--普通个人证件用户 3--认证个人用户 4--认证企业用户

    public String user_tags;
    //价格
    public double product_price;
    public int price_unit;
    //供源判断
    public long product_id;
    public List<VideoPreviewEntity> product_video;
    public List<String> product_img;
    public int in_stock;//0--未上架，1--已上架，2--未审核，3--审核失败，4--新品待审核，5--新品审核失败
    public int price_type;//1-固定价 2-区间价

    /**
     * This is an inner class, not a static one, so each instance needs an enclosing
     * MySupplyProductDetailEntity, and direct creation takes the form outer.new
     * MyProductListEntity().
     */
    public class MyProductListEntity {
        public String breed_name;
        public int in_stock;
        public int price_unit;
        public List<String> product_img;
        public String product_name;
        public double product_price;
        public long supply_id;
    }
}
