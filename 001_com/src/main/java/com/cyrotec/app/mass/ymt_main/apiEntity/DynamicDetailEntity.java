/*
 * Carries one moment's detail: its author, content, media, location, counters, card URL and source
 * entity. getStag combines the app-wide current stag from StagManager with this entity's own stag
 * object. The other fields are plain data, and most of them may be null.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

import androidx.annotation.Nullable;

import com.cyrotec.app.internet.StagManager;
import com.cyrotec.app.plugin.common.entity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.util.JsonHelper;

import java.util.List;

public class DynamicDetailEntity {
    public long customer_id;//动态发布者的customer_id
    public long id;//动态的id
    public @Nullable
    String nick_name;//基地的称呼，例如xxx的基地
    public @Nullable
    String avatar_url;//头像地址
    public @Nullable
    String content;//动态内容
    public @Nullable
    List<String> img;//图片数组
    /**
     * Image list with ImgEntity items, kept alongside the plain URL list img.
     */
    public @Nullable
    List<UserBusinessCircleEntity.ImgEntity> img_new;//图片数组
    public @Nullable
    List<VideoPicPreviewEntity> video;//视频封面图
    public @Nullable
    String time;//发表动态时间
    public @Nullable
    String target_url;
    public @Nullable
    String location;//发布的地点
    public @Nullable
    String address;//详细的地址
    public @Nullable
    String buss_title;//商拓中公司名称
    public @Nullable
    String add_focus;//关注度
    public int comment_num;//评论数
    public @Nullable
    String show_count;//曝光数量
    public int collect;//收藏数量
    public @Nullable
    String usercard_url;//名片url
    /**
     * Source entity of the moment, reusing UserBusinessCircleEntity; may be null.
     */
    public @Nullable
    UserBusinessCircleEntity source_info;
    public @Nullable
    Object stag;

    /**
     * When stag is null, returns StagManager's current stag unchanged. Otherwise stag is
     * serialized with JsonHelper.toJson3 and merged with the current stag through
     * StagManager.mergeStag. The result therefore depends on the global current stag at call time,
     * not only on this entity.
     */
    public String getStag() {
        if (stag == null) {
            return StagManager.getCurrentStag();
        } else {
            return StagManager.mergeStag(StagManager.getCurrentStag(), JsonHelper.toJson3(stag));
        }
    }
}
