/*
 * Serializable feed entry extending YaTrackEntity with author, media, counts, tags, comments and a
 * nested forward list; equals and hashCode both use the dynamic_id in plain decimal form, so the
 * two stay consistent.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class TreasureListEntity extends YaTrackEntity implements Serializable {

    /**
     * Starts as "0" so getDynamicId has numeric text to parse before a real id is set.
     */
    public String dynamic_id = "0";//朋友圈详情ID

    @Nullable
    public String customer_id;

    public int shop_level = -1;

    @Nullable
    public String icon_url; //icon_url

    @Nullable
    public String avatar_url;

    @Nullable
    public String nick_name; //名字

    @Nullable
    public String location_target_url; //是否跳转

    public int height;

    public int width;

    @Nullable
    public String location;

    @Nullable
    public String style;

    @Override
    public boolean equals(Object obj) {
        // Only the normalized dynamic ids are compared; no other field takes part.
        TreasureListEntity listEntity = (TreasureListEntity) obj;

        return getDynamicId().equals(listEntity.getDynamicId());
    }

    public String getDynamicId() {
        // BigDecimal normalizes numeric text, so "1E+3" becomes "1000", while "1000.0" stays
        // "1000.0" and does not match "1000"; a null or non-numeric dynamic_id throws instead.
        return new BigDecimal(dynamic_id).toPlainString();
    }

    @Override
    public int hashCode() {
        return getDynamicId().hashCode();
    }

    public int collect;

    @Nullable
    public String content;

    @Nullable
    public VideoLiveInfoEntity live_info;

    @Nullable
    public List<VideoPicUploadEntity> video;

    @Nullable
    public String title;

    @Nullable
    public List<String> img;

    @Nullable
    public String pic;

    public int is_buy;//是否购买 0：未买 1：买了

    public int is_buyout;// 是否售罄 0：未售罄 1：售罄

    @Nullable
    public String time;

    @Nullable
    public String read_count;

    public int support;//鲜花数

    public int share_num;//分享数

    @Nullable
    public String desc;

    public int check_time;

    @Nullable
    public List<Integer> shop_marker_tags; //商铺标签

    @Nullable
    public BusinessIconEntity business_icon; // 业务icon

    @Nullable
    public BusinessIconEntity channel_icon; // 频道角标资源

    public int is_praise;

    @Nullable
    public String target_url;

    @Nullable
    public String target_text;

    @Nullable
    public String tag_name;

    @Nullable
    public String tag_icon;

    public int info_user_count;

    public int comment_num;

    @Nullable
    public List<TreasureCommentEntity> info_list;

    @Nullable
    public List<TreasureTagItemEntity> tag_list;

    /**
     * Holds entries of this same type, so a forward list can nest further forwards.
     */
    @Nullable
    public List<TreasureListEntity> list; //转发列表

    @Nullable
    public ApkDownLoadEntity download_info;//不为空是新app下载的弹窗

}
