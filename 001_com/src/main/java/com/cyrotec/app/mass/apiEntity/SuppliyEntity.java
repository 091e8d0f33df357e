/*
 * Serializable supply listing: id, breed, title, price range, unit, address, properties, images,
 * videos, comment and trade counts. Flag fields are held as ints and exposed as booleans that are
 * true only for 1. Prices are raw longs, with string views built by StringUtil.formatPrice.
 */
package com.cyrotec.app.mass.apiEntity;

import com.cyrotec.app.plugin.common.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class SuppliyEntity implements Serializable {
    /**
     * Fixed value, so serialized forms stay readable across compatible class changes.
     */
    private static final long serialVersionUID = -5676590158878104385L;
    private long supply_id;
    private BreedEntity breed_info;
    private String title;
    /**
     * Raw value; getPrice and getPriceWithMax format it, and getLongPrice returns it as is.
     */
    private long price;
    private int unit;
    private String addr;
    private ArrayList<PropertyEntity> properties;// 商品属性
    private String main_property; //主属性
    private int is_favorite; //收藏状态， 1：已收藏，0：未收藏
    private int is_current;//当前详情页对应的supply
    private String[] img_url; //商品图片路径
    private String supply_date;
    private long max_price;
    private ArrayList<VideoPreviewEntity> video_url;//视频预览图

    private String distance;
    private String comment_date;
    private String comment;
    private int trader_checked;//是否认证，0无，1有
    /**
     * Defaults to a non-empty placeholder text, unlike total_sell_cnt.
     */
    private String total_order_cnt = "暂无";//发布日期内的成交量
    private String total_sell_cnt = "";//总的成交量

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setComment_date(String date) {
        this.comment_date = date;
    }

    public String getDistance() {
        return distance;
    }

    public String getComment_date() {
        return comment_date;
    }

    public long getSupply_id() {
        return supply_id;
    }

    public String getMain_property() {
        return main_property;
    }

    public void setMain_property(String main_property) {
        this.main_property = main_property;
    }

    public void setSupply_id(long supply_id) {
        this.supply_id = supply_id;
    }

    /**
     * True only when the stored value is exactly 1.
     */
    public boolean getTrader_checked() {
        return trader_checked == 1;
    }

    public boolean getIs_current() {
        return is_current == 1;
    }

    /**
     * Stores 1 for true and 0 for false, which is what getIs_current reads back.
     */
    public void setIs_current(boolean is_current) {
        this.is_current = (is_current ? 1 : 0);
    }

    public BreedEntity getBreed_info() {
        return breed_info;
    }

    public void setBreed_info(BreedEntity breed_info) {
        this.breed_info = breed_info;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the price formatted by StringUtil.formatPrice. getLongPrice gives the raw value.
     */
    public String getPrice() {
        return StringUtil.formatPrice(this.price);
    }

    /**
     * Shows one price when max equals price, the price alone when max is 0, and "price~max"
     * otherwise. Example: price 100 with max 100 or max 0 gives formatPrice(100); with max 150 it
     * gives formatPrice(100) + "~" + formatPrice(150).
     */
    public String getPriceWithMax() {
        long maxPrice = getMax_price();
        return (maxPrice == price ? StringUtil.formatPrice(this.price)
                        : StringUtil.formatPrice(this.price) + ((maxPrice == 0) ? "" : "~" + StringUtil.formatPrice(maxPrice)));
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public long getLongPrice() {
        return this.price;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public String getTotal_order_cnt() {
        return total_order_cnt;
    }

    public void setTotal_order_cnt(String total_order_cnt) {
        this.total_order_cnt = total_order_cnt;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    /**
     * Returns the stored list itself, which stays null until set.
     */
    public ArrayList<PropertyEntity> getProperties() {
        return properties;
    }

    /**
     * Joins the name, option value and unit of each property with no gap between them and a space
     * after each, so a non-empty result ends with a space; a null list gives "". Example: parts A,
     * B, C then D, E, F give "ABC DEF ".
     */
    public String getPropertiesStr() {
        String propertiesStr = "";
        if (properties != null) {
            for (PropertyEntity entity : properties) {

                propertiesStr += entity.getProperty_name() + entity.getOption_value() + entity.getUnit() + " ";
            }
        }
        return propertiesStr;
    }

    public void setProperties(ArrayList<PropertyEntity> properties) {
        this.properties = properties;
    }

    public boolean getIs_favorite() {
        return is_favorite == 1;
    }

    public void setIs_favorite(boolean is_favorite) {
        this.is_favorite = (is_favorite ? 1 : 0);
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public String[] getImg_url() {
        return img_url;
    }

    public void setImg_url(String[] img_url) {
        this.img_url = img_url;
    }

    public String getSupply_date() {
        return supply_date;
    }

    public void setSupply_date(String supply_date) {
        this.supply_date = supply_date;
    }

    public long getMax_price() {
        return max_price;
    }

    public void setMax_price(long max_price) {
        this.max_price = max_price;
    }

    public ArrayList<VideoPreviewEntity> getVideo_url() {
        return video_url;
    }

    public void setVideo_url(ArrayList<VideoPreviewEntity> video_url) {
        this.video_url = video_url;
    }

    public String getTotal_sell_cnt() {
        return total_sell_cnt;
    }

    public void setTotal_sell_cnt(String total_sell_cnt) {
        this.total_sell_cnt = total_sell_cnt;
    }

}
