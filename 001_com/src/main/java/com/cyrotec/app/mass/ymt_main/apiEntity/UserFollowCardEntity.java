/*
 * Extends the business-circle user entity with card data: title, tags, avatar, follow, chat and
 * call texts, card image and buttons, praise list and service tags. Most strings and lists may be
 * null, while primitives and boolean flags start at 0 or false.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.entity.ButtonEntity;
import com.cyrotec.app.plugin.common.entity.MainPageStructEntity;
import com.cyrotec.app.plugin.common.entity.UserBusinessCircleEntity;

import java.util.ArrayList;
import java.util.List;

public class UserFollowCardEntity extends UserBusinessCircleEntity {
    @Nullable
    public String buss_title;
    @Nullable
    public List<UserTag> user_tags;
    @Nullable
    public String head_img;
    @Nullable
    public String add_focus;
    @Nullable
    public String im_text;
    @Nullable
    public String call_text;
    /**
     * A primitive long can't be null, so object_id reads 0 when unset; the same holds for the ints
     * rank and unread_num.
     */
    @Nullable
    public long object_id;
    @Nullable
    public String more;
    @Nullable
    public String address;
    @Nullable
    public String recommend_title;
    @Nullable
    public String recommend_icon;
    @Nullable
    public ButtonEntity privacy_agreement;
    @Nullable
    public ButtonEntity user_agreement;
    @Nullable
    public String rank_img;
    @Nullable
    public String ad_tag;
    @Nullable
    public String subtitle;
    /**
     * right_top_tags and golden_service_tags have no default, so they stay null until set.
     */
    public ArrayList<UserTag> right_top_tags;
    @Nullable
    public ArrayList<UserSimpleEntity> praise_list;

    @Nullable
    public String card_img;
    @Nullable
    public String card_target_url;
    @Nullable
    public String card_img_tag;
    @Nullable
    public String card_content;
    @Nullable
    public String card_button;
    @Nullable
    public String card_button_url;
    @Nullable
    public String button;
    @Nullable
    public String button_url;
    @Nullable
    public String more_target_url;

    public String shoot_icon;
    public int agreement_switch = 0;
    public int finish_follow = 0;

    public MainPageStructEntity structEntity;
    public boolean finish_focus = false;
    public boolean isTelescopic = false;
    @Nullable
    public int rank=0;
    @Nullable
    public int unread_num=0;
    public ArrayList<BusinessTag> golden_service_tags;
    public BusinessTag golden_service_banner;
    public String show_count;
    @Nullable
    public String usercard_url;


    /**
     * UserTag and BusinessTag are inner classes, not static ones, so each instance keeps a
     * reference to an enclosing UserFollowCardEntity and can only be created through one.
     */
    public class UserTag {
        public String url;
        public int height;
        public int width;
    }

    public class BusinessTag {
        public String type;
        public String url;
        public String color;
        /**
         * Width is held as a string here, unlike the int sizes in UserTag.
         */
        public String width;
        public String desc;
        public String target_url;
    }


}
