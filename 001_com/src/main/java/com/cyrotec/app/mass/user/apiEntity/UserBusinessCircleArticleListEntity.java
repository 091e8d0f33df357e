/*
 * Holds one list entry's ids, title, counters and media lists on top of whatever YaTrackEntity
 * carries; every reference field may be null.
 */
package com.cyrotec.app.mass.user.apiEntity;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.entity.YaTrackEntity;

import java.util.List;

public class UserBusinessCircleArticleListEntity extends YaTrackEntity {

    @Nullable
    public String target_url;
    @Nullable
    public String id;
    @Nullable
    public String dynamic_id;
    public int check_time;
    @Nullable
    public String title;
    /**
     * Typed as Object, so readers must check its runtime type before using it.
     */
    @Nullable
    public Object stag;

    public @Nullable
    List<String> img;
    @Nullable
    public List<VideoPicPreviewEntity> video;
    public int comment_num;
    public @Nullable
    String nick_name;
}
