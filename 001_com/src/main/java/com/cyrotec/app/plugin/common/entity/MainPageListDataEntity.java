/*
 * Holds one item of a main-page list as plain public fields: the general card layout (title,
 * icons, texts, images), a shop card, several tag groups, nested title and marketing entries, and
 * a set of text slots. It is Serializable, so an item can be stored or passed whole. It extends
 * YaTrackEntity, and getAd_id and setId keep that class's ad_id in step with id.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;

public class MainPageListDataEntity extends YaTrackEntity implements Serializable{
    public String title = "";
    public long id;
    @Nullable
    public String tag;
    //1为普通，2为大图，3为文字+图片左右
    public int show_type;
    @Nullable
    public String list_type;
    public String icon_url = "";
    public String target_url = "";
    @Nullable
    public String img;
    public String left_text = "";
    public String right_text = "";
    @Nullable
    public String red_num;
    public String hint = "";
    public String alert_tag = "";
    //是否浏览过
    public boolean is_browed = false;

    public boolean is_inEyeArea = false;

    /**
     * Copies id into ad_id before returning it. The tracking id read through this getter therefore
     * always equals id, even when id was assigned directly to the public field.
     */
    @Override
    public long getAd_id() {
        this.ad_id = id;
        return this.ad_id;
    }

    /**
     * Sets id and ad_id together from an int, which is widened to long for both fields.
     */
    public void setId(int id) {
        this.id = id;
        this.ad_id = id;
    }

    public long common_id;
    public int show = 0;

    public int red_type;
    @Nullable
    public String logid;
    public long related_id;
    @Nullable
    public String away_type;
    public int seq;
    @Nullable
    public ArrayList<AverageAreaEntity> item;
    public int is_show_icon;
    @Nullable
    public String business_line;
    @Nullable
    public String text;
    @Nullable
    public String bg;
    public int img_type;

    //榜单的左上角图标
    @Nullable
    public String left_img;
    @Nullable
    public ArrayList<ImageInfoEntity> img_list;

    public int shop_id;
    @Nullable
    public String shop_img;
    @Nullable
    public String shop_img_tag;
    @Nullable
    public String shop_name;
    @Nullable
    public String shop_range;
    @Nullable
    public String shop_address;

    @Nullable
    public String shop_activity;
    public int jump_type;
    public int shop_star;
    @Nullable
    public ArrayList<TagGroupTypeId> business_tags;
    @Nullable
    public ArrayList<TagGroupTypeId> operation_tags;
    @Nullable
    public ArrayList<TagGroupTypeId> tags_up;
    @Nullable
    public ArrayList<TagGroupTypeId> tags_bottom;

    @Nullable
    public ArrayList<TagWithText> tags_with_text;

    @Nullable
    public ArrayList<MainPageListTitleEntity> list_title;

    @Nullable
    public ArrayList<MarketOperationEntity> market_operation;

    @Nullable
    public String top_text;

    @Nullable
    public String middle_text_left_icon;
    @Nullable
    public String middle_text_left_1;
    @Nullable
    public String middle_text_left_2;
    @Nullable
    public String middle_text_left_3;

    @Nullable
    public String middle_text_right;

    @Nullable
    public String bottom_text;
    @Nullable
    public ArrayList<String> bottom_text_group;

    @Nullable
    public String text_bg_color;

    @Nullable
    public String top_text_right;
    public String right_img;
}
