/*
 * Article card extending YaTrackEntity with ids, title, images, video previews, link, author name,
 * an untyped stag and two int counters.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.util.List;

public class UserBusinessCircleArticleListEntity extends YaTrackEntity {

    @Nullable
    public String id;

    @Nullable
    public String dynamic_id;

    @Nullable
    public String title;

    @Nullable
    public List<String> img;

    @Nullable
    public List<VideoPicPreviewEntity> video;

    @Nullable
    public String target_url;

    @Nullable
    public String nick_name;

    /**
     * Typed as Object, so readers must check its type before use.
     */
    @Nullable
    public Object stag;

    public int check_time;

    public int comment_num;
}
