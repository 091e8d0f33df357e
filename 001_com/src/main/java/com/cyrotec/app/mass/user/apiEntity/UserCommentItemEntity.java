/*
 * Serializable record of one comment with its media lists; pic and video are declared as ArrayList
 * rather than List, so callers can rely on that concrete type.
 */
package com.cyrotec.app.mass.user.apiEntity;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class UserCommentItemEntity implements Serializable {

    public long id;
    public long related_id;
    @Nullable
    public String commenter_name;
    @Nullable
    public String commenter_from;
    @Nullable
    public String content;
    @Nullable
    public String created_time;
    @Nullable
    public String cost;
    /**
     * show_star5, commented and unit are primitives and read as 0 when unset.
     */
    public int show_star5;
    public int commented; // 是否已评论
    @Nullable
    public String amount;
    public int unit;
    @Nullable
    public String supply_spec;
    @Nullable
    public ArrayList<String> pic;
    @Nullable
    public ArrayList<VideoPicPreviewEntity> video;
}
