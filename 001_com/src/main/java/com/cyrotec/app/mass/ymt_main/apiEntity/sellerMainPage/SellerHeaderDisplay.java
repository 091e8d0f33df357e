/*
 * Carries the header area of the seller page. This covers background images with a link, a
 * right-hand title with text, link and badge, and a left-hand title with icon and link. It also
 * holds shop type and rank data plus several image and link fields. Most fields have both a getter
 * and a setter; backgroundTargetUrl has neither, while rank_list and target_url have getters only.
 * Most strings start as "" and the ints as 0 or -1, so most unset values read as empty rather than
 * null.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage;

import com.cyrotec.app.plugin.common.entity.ImageUrlEntity;

import java.util.List;

public class SellerHeaderDisplay extends BaseDisplay {

    /**
     * backgroundImgs, backgroundTargetUrl and rank_list are never initialized, so they stay null
     * until assigned. Callers of getBackgroundImgs and getRankList must handle null.
     */
    private List<String> backgroundImgs;
    /**
     * No getter or setter in this class.
     */
    private String backgroundTargetUrl;

    private String title_right_text = "";
    private String title_right_targeturl = "";
    private String title_right_red_content = "";
    /**
     * Defaults to -1 until set, unlike the rank ids below, which default to 0.
     */
    private int title_right_red_interval = -1;


    private String shop_type_img = "";
    /**
     * The rank ids default to 0, and the rank number is kept as a string, so getUser_rank_num
     * returns it unparsed.
     */
    private int user_rank_type_id = 0;
    private int user_rank_group_id = 0;
    // 等级分
    private String user_rank_num = "";
    private String user_rank_text = "";

    private String shop_type_targeturl = "";
    /**
     * Getter only, named getRankList rather than after the field.
     */
    private List<ImageUrlEntity> rank_list;

    /**
     * business_grade_targeturl and face_pay_url are plain strings defaulting to "", each with a
     * getter and a setter.
     */
    private String business_grade_targeturl = "";
    private String face_pay_url = "";

    /**
     * Read through getTargetUrl; this class has no setter for it.
     */
    private String target_url = "";

    private String title_left_targeturl = "";

    private String area_left_icon = "";
    private String title_left_icon = "";
    private String title_left_text = "";

    /**
     * The cattle effect image and its target URL are separate strings with separate setters, so
     * either can be set without the other.
     */
    private String cattle_effect_img = "";
    private String cattle_effect_target_url = "";


    public String getArea_left_icon() {
        return area_left_icon;
    }

    public List<String> getBackgroundImgs() {
        return backgroundImgs;
    }

    public String getBusiness_grade_targeturl() {
        return business_grade_targeturl;
    }

    public String getCattle_effect_img() {
        return cattle_effect_img;
    }

    public String getCattle_effect_target_url() {
        return cattle_effect_target_url;
    }

    public String getFace_pay_url() {
        return face_pay_url;
    }

    /**
     * Returns the stored list itself or null, and changes made through it alter this object.
     */
    public List<ImageUrlEntity> getRankList() {
        return rank_list;
    }

    public String getShop_type_img() {
        return shop_type_img;
    }

    public String getShop_type_targeturl() {
        return shop_type_targeturl;
    }

    public String getTargetUrl() {
        return target_url;
    }

    public String getTitle_left_icon() {
        return title_left_icon;
    }

    public String getTitle_left_targeturl() {
        return title_left_targeturl;
    }

    public String getTitle_left_text() {
        return title_left_text;
    }

    public String getTitle_right_red_content() {
        return title_right_red_content;
    }

    public int getTitle_right_red_interval() {
        return title_right_red_interval;
    }

    public String getTitle_right_targeturl() {
        return title_right_targeturl;
    }

    public String getTitle_right_text() {
        return title_right_text;
    }

    public int getUser_rank_group_id() {
        return user_rank_group_id;
    }

    public String getUser_rank_num() {
        return user_rank_num;
    }

    public String getUser_rank_text() {
        return user_rank_text;
    }

    public int getUser_rank_type_id() {
        return user_rank_type_id;
    }

    /**
     * Setters store whatever they are given, null included, replacing the "" default.
     */
    public void setArea_left_icon(String area_left_icon) {
        this.area_left_icon = area_left_icon;
    }

    public void setBackgroundImgs(List<String> backgroundImgs) {
        this.backgroundImgs = backgroundImgs;
    }

    public void setBusiness_grade_targeturl(String business_grade_targeturl) {
        this.business_grade_targeturl = business_grade_targeturl;
    }

    public void setCattle_effect_img(String cattle_effect_img) {
        this.cattle_effect_img = cattle_effect_img;
    }

    public void setCattle_effect_target_url(String cattle_effect_target_url) {
        this.cattle_effect_target_url = cattle_effect_target_url;
    }

    public void setFace_pay_url(String face_pay_url) {
        this.face_pay_url = face_pay_url;
    }

    public void setShop_type_img(String shop_type_img) {
        this.shop_type_img = shop_type_img;
    }

    public void setShop_type_targeturl(String shop_type_targeturl) {
        this.shop_type_targeturl = shop_type_targeturl;
    }

    public void setTitle_left_icon(String title_left_icon) {
        this.title_left_icon = title_left_icon;
    }

    public void setTitle_left_targeturl(String title_left_targeturl) {
        this.title_left_targeturl = title_left_targeturl;
    }

    public void setTitle_left_text(String title_left_text) {
        this.title_left_text = title_left_text;
    }

    public void setTitle_right_red_content(String title_right_red_content) {
        this.title_right_red_content = title_right_red_content;
    }

    public void setTitle_right_red_interval(int title_right_red_interval) {
        this.title_right_red_interval = title_right_red_interval;
    }

    public void setTitle_right_targeturl(String title_right_targeturl) {
        this.title_right_targeturl = title_right_targeturl;
    }

    public void setTitle_right_text(String title_right_text) {
        this.title_right_text = title_right_text;
    }

    public void setUser_rank_group_id(int user_rank_group_id) {
        this.user_rank_group_id = user_rank_group_id;
    }

    public void setUser_rank_num(String user_rank_num) {
        this.user_rank_num = user_rank_num;
    }

    public void setUser_rank_text(String user_rank_text) {
        this.user_rank_text = user_rank_text;
    }

    public void setUser_rank_type_id(int user_rank_type_id) {
        this.user_rank_type_id = user_rank_type_id;
    }
}
