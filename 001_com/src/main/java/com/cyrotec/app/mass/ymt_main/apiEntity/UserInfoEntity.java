/*
 * Profile data for the user center: identity, counts of follows, fans and comments, ad positions,
 * introduction media, location and status tags, credit score and an optional auth-verify block.
 * Strings such as nickname and avatar_url start as empty strings rather than null, while the
 * nullable fields may be absent.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

import androidx.annotation.Nullable;

import com.cyrotec.app.location.entity.City;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.entity.VideoPicUploadEntity;

import java.io.Serializable;
import java.util.List;

public class UserInfoEntity implements Serializable{

    @Nullable
    public String identity_title;
    public String nickname = "";
    public String shoot_icon ;
    public String avatar_url = "";
    public String edit_url = "";
    public int identity_type;
    public int bind_info; //是否绑定用户手机号，微信号
    public int follow_num;  //关注的用户数
    public int fans_num;    //粉丝数
    public int cnt_comment;
    public int cnt_be_commented;
    public int new_fans_num;
    public int bottom_ad_pos_id;
    /**
     * Ad position ids for the bottom and top slots, 0 when not set.
     */
    public int top_ad_pos_id;
    @Nullable
    public List<VideoPicPreviewEntity> introduce_video;//视频播放连接
    @Nullable
    public List<String> introduce_img;//图片连接地址，用于缩小时没视频，显示图片
    public boolean is_name_auth ;//实名认证状态
    public int introduce_limit ; //可填写的长度
    @Nullable
    public String introduce ;// 简介
    @Nullable
    public List<VideoPicUploadEntity> video_img ;//视频连接和图片连接上传用
    @Nullable
    public List<City> location_info ;//省市名称标签
    @Nullable
    public StatusTagEntity status_tags ;//会员认证标签
    @Nullable
    public String  credit_score ;//信用分值
    public long last_time_modify_usertag ;//最后标签修改时间
    public long merchant_id ;/// 商家id
    public int modify_usertag_time_conf ;//修改时间间隔
    public int uinfo_complete ;//个人信息完整度是否达标
    public int custom_type;
    @Nullable
    public AuthVerifyEntity auth_verify;
    public int is_open_brand = 0;
    public String huiyuan_default_img  = "";
    /**
     * A static nested class, so it can be created without a UserInfoEntity; buss_status is 0 when
     * absent.
     */
    public static class AuthVerifyEntity {
        public int buss_status;
        @Nullable
        public String buss_title;
        @Nullable
        public String full_title;
    }

}
