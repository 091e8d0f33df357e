/*
 * Holds one article entry of a business-circle item: nullable ids, URL, title, author name, image
 * URLs and video previews, plus two int counts. It extends YaTrackEntity and keeps a raw stag
 * object, which can be of any type.
 */
package com.cyrotec.app.mass.user_auth.apiEntity;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.entity.YaTrackEntity;

import java.util.List;

public class UserBusinessCircleArticleListEntity extends YaTrackEntity {
    public @Nullable
    String dynamic_id;
    public @Nullable
    String target_url;
    public @Nullable
    String id;
    public @Nullable
    List<String> img;
    public @Nullable
    List<VideoPicPreviewEntity> video;
    public @Nullable
    String title;
    public @Nullable
    String nick_name;
    public int comment_num;
    public int check_time;
    public @Nullable
    Object stag;
}
