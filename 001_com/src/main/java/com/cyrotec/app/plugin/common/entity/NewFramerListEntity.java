/*
 * Feed entry extending YaTrackEntity whose identity is its numeric id alone. equals compares
 * getDynamicId strings and hashCode hashes the decimal id string, so entries with the same id are
 * equal and hash alike, whatever else differs.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class NewFramerListEntity extends YaTrackEntity implements Serializable {
    public long id;//动态id

    @Nullable
    public String avatar_url;//头像

    @Nullable
    public String nick_name;//昵称

    @Nullable
    public String add_focus;//是否已经关注

    public long comment_num; //评论数

    public long share_num; //分享数

    public long customer_id; //用户id

    @Nullable
    public String v_tag_url; //牛人标识url

    @Nullable
    public String target_url; //跳转的url

    @Nullable
    public String cover_img; //缩略图

    @Nullable
    public String content; //内容

    public long created_time; //创建时间

    @Nullable
    public List<VideoPicUploadEntity> video; //视频

    public long img_width; //缩略图的宽

    public long img_height; //缩略图的高

    public long is_video; //是否是视频

    public ImageUrlEntity niuren_tag_url; //是否是牛人

    public long clap_num; //拍手数

    public long collect; //收藏

    @Nullable
    public String usercard_url; //用户名片连接

    @Nullable
    public String location; //位置

    @Nullable
    public String style; //0已关注  1未关注  2自己

    @Override
    public boolean equals(Object object) {
        // The instanceof test also rejects null, so equals(null) returns false.
        if (!(object instanceof NewFramerListEntity)) {
            return false;
        }
        NewFramerListEntity newFramerListEntity = (NewFramerListEntity) object;
        return getDynamicId().equals(newFramerListEntity.getDynamicId());
    }

    @Override
    public int hashCode() {
        // String.valueOf(id) and the BigDecimal plain string give the same digits, e.g. 42 gives
        // "42" both ways, which keeps hashCode consistent with equals.
        return String.valueOf(id).hashCode();
    }

    public float distance;//距离
    public long show_count; //评论展示的个数
    public long clap_count;

    public String getDynamicId() {
        // A BigDecimal built from a long has scale 0, so toPlainString yields plain digits, with a
        // leading minus for negatives and never exponent notation.
        return new BigDecimal(id).toPlainString();
    }
}
